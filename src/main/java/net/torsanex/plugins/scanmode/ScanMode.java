/*
 * A Bukkit plugin that lets players with scanmode.use cycle through online players by teleporting
 * to them, while they stay hidden from anyone lacking scanmode.showhidden. Three shared
 * collections hold the state: players is the scannable list, users holds who is scanning, and
 * userposition holds each scanner's index into players. Join, quit and reload keep players and the
 * hiding in step with who is online. The /scanmode command toggles scanning, which starts at index
 * 0, and next/previous step through the list with wrap-around.
 */
package net.torsanex.plugins.scanmode;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ScanMode extends JavaPlugin implements Listener
{
    /**
     * Scannable players, meaning those without scanmode.exempt, kept in the order they were added;
     * positions in userposition are indexes into this list.
     */
    public ArrayList<Player> players = new ArrayList<Player>();
    /**
     * Players currently in scan mode, who are hidden from viewers without scanmode.showhidden.
     */
    public ArrayList<Player> users = new ArrayList<Player>();
    /**
     * Each user's current index into players; toggleScanMode adds an entry together with users,
     * and quitting or toggling off removes both together.
     */
    public HashMap<Player, Integer> userposition = new HashMap<Player, Integer>();

    public void onEnable()
    {
        for (Player p : Bukkit.getOnlinePlayers())
        {
            if (!p.hasPermission("scanmode.exempt"))
            {
                players.add(p);
            }

            if (!p.hasPermission("scanmode.showhidden"))
            {
                for (Player pl : users)
                {
                    p.hidePlayer(pl);
                }
            }
        }

        // Registering after the lists are filled means later joins and quits are tracked by this
        // same instance.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        Player p = e.getPlayer();

        if (!p.hasPermission("scanmode.exempt"))
        {
            players.add(p);
        }

        // A newcomer without showhidden must hide every current scanner, because scanners hid
        // themselves only from players who were online when they toggled on.
        if (!p.hasPermission("scanmode.showhidden"))
        {
            for (Player pl : users)
            {
                p.hidePlayer(pl);
            }
            return;
        }
  }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e)
    {
        Player p = e.getPlayer();

        // Removing from players shifts every later entry down one index, so a scanner's stored
        // position then refers to whichever player now sits at that index.
        if (players.contains(p))
        {
            players.remove(p);
        }

        // Scan-mode state and hiding are dropped on quit, so a player who rejoins starts out of
        // scan mode and visible.
        if (users.contains(p))
        {
            for (Player pl: Bukkit.getOnlinePlayers())
            {
                pl.showPlayer(p);
            }

            users.remove(p);
            userposition.remove(p);
        }
    }

    public void toggleScanMode(Player p)
    {
        if (users.contains(p))
        {


            // Showing the player to everyone, regardless of permission, undoes the hidePlayer
            // calls made when scanning was enabled.
            for (Player pl: Bukkit.getOnlinePlayers())
            {
                pl.showPlayer(p);
            }

            users.remove(p);
            userposition.remove(p);
            p.sendMessage(ChatColor.GREEN + "Scan Mode has been disabled.");
        }
        else
        {
            // At least one scannable player is needed because enabling teleports straight to index
            // 0; a non-exempt scanner counts as one and may land on themselves.
            if (players.size() >= 1)
            {
                for (Player pl: Bukkit.getOnlinePlayers())
                {
                    if (!pl.hasPermission("scanmode.showhidden"))
                    {
                        pl.hidePlayer(p);
                    }
                }

                users.add(p);
                userposition.put(p, 0);
                p.sendMessage(ChatColor.GREEN + "Scan Mode has been enabled.");
                // userposition was just set to 0, so this goes to the first entry in players.
                p.teleport(players.get(userposition.get(p)).getLocation());
            }
            else
            {
                p.sendMessage(ChatColor.RED + "There are no scannable players online.");
            }
        }
    }

    public void teleportNext(Player p)
    {
        // Steps forward and wraps at the end; with 3 players, position 1 becomes 2, and position 2
        // (>= 3-1) resets to 0.
        if (!(userposition.get(p) >= players.size()-1))
        {
            userposition.put(p, userposition.get(p)+1);
        }
        else
        {
            userposition.put(p, 0);
        }
        p.teleport(players.get(userposition.get(p)).getLocation());
    }

        public void teleportPrevious(Player p)
    {
        // Steps back and wraps at the start; with 3 players, position 0 becomes 2, and position 2
        // becomes 1.
        if (!(userposition.get(p) <= 0))
        {
            userposition.put(p, Math.min(userposition.get(p), players.size())-1);
        }
        else
        {
            userposition.put(p, players.size()-1);
        }
        p.teleport(players.get(userposition.get(p)).getLocation());
    }

    /**
     * Returns true for every scanmode invocation so Bukkit shows no usage text, and false for any
     * other command name.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
    {
        if (cmd.getName().equalsIgnoreCase("scanmode"))
        {
            if (!sender.hasPermission("scanmode.use"))
            {
                sender.sendMessage(ChatColor.RED + "You are not permitted to use this command.");
                return true;
            }

            if (args.length < 1)
            {
                if (!(sender instanceof Player))
                {
                    sender.sendMessage(ChatColor.RED + "This command can only be executed in-game.");
                    return true;
                }

                Player p = (Player)sender;
                toggleScanMode(p);
            }
            else if (args[0].equalsIgnoreCase("next") || args[0].equalsIgnoreCase("n") || args[0].equalsIgnoreCase("previous") || args[0].equalsIgnoreCase("p"))
            {
                if (!(sender instanceof Player))
                {
                    sender.sendMessage(ChatColor.RED + "This command can only be executed in-game.");
                    return true;
                }

                Player p = (Player)sender;
                // Only users have an entry in userposition; the navigation methods unbox its
                // value, so non-users must be stopped here.
                if (users.contains(p) && players.isEmpty())
                {
                    p.sendMessage(ChatColor.RED + "There are no scannable players online.");
                }
                else if (users.contains(p))
                {
                    if (args[0].equalsIgnoreCase("next") || args[0].equalsIgnoreCase("n"))
                    {
                       teleportNext(p);
                    }

                    if (args[0].equalsIgnoreCase("previous") || args[0].equalsIgnoreCase("p"))
                    {
                        teleportPrevious(p);
                    }
                }
                else
                {
                    p.sendMessage(ChatColor.RED + "You are not in Scan Mode.");
                }
            }
            else if (args[0].equalsIgnoreCase("list"))
            {
                // Listing has no in-game check, so the console can use it as well.
                if (users.size() > 0)
                {
                    sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Players in Scan Mode: ");
                    
                    for (Player p : users)
                    {
                        sender.sendMessage(ChatColor.GREEN + "" + p.getName());
                    }
                }
                else
                {
                    sender.sendMessage(ChatColor.RED + "There are currently no players in Scan Mode.");
                    return true;
                }
            }
            else if (args[0].equalsIgnoreCase("reload"))
            {
                // Reload needs scanmode.reload in addition to the scanmode.use checked above.
                if (!sender.hasPermission("scanmode.reload"))
                {
                    sender.sendMessage(ChatColor.RED + "You are not permitted to use this command.");
                    return true;
                }

                // Rebuild the scannable list from scratch
                players.clear();

                // First every player is shown to every player to clear old hiding, then exemption
                // and hiding are applied again as on join; users and their stored positions are
                // kept and now index the rebuilt list.
                for (Player p : Bukkit.getOnlinePlayers())
                {
                    for (Player pl : Bukkit.getOnlinePlayers())
                    {
                        p.showPlayer(pl);
                    }

                    if (!p.hasPermission("scanmode.exempt"))
                    {
                        players.add(p);
                    }

                    if (!p.hasPermission("scanmode.showhidden"))
                    {
                        for (Player pl : users)
                        {
                            p.hidePlayer(pl);
                        }
                    }
                }

                sender.sendMessage(ChatColor.GREEN + "ScanMode reloaded.");
            }
            else 
            {
                // Any first argument not matched above, including "help", shows this page.
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "ScanMode Help");
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "/scanmode" + ChatColor.DARK_GREEN + " - " + ChatColor.GREEN + "Toggle your Scan Mode");
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "/scanmode next" + ChatColor.DARK_GREEN + " - " + ChatColor.GREEN + "Teleport to the next player");
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "/scanmode previous" + ChatColor.DARK_GREEN + " - " + ChatColor.GREEN + "Teleport to the previous player");
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "/scanmode list" + ChatColor.DARK_GREEN + " - " + ChatColor.GREEN + "View players in Scan Mode");
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "/scanmode reload" + ChatColor.DARK_GREEN + " - " + ChatColor.GREEN + "Reload the plugin");
                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "/scanmode help" + ChatColor.DARK_GREEN + " - " + ChatColor.GREEN + "Get this help page");
            }
            return true;
        }
        return false;
    }
}
