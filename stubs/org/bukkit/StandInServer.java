/*
 * Stand-in for the game server: loads the plugin that plugin.yml names, enables it, and passes it
 * joins, quits, reloads and typed commands, one per line of standard input:
 *   join NAME [PERMISSION ...] | quit NAME | reload | NAME /COMMAND [ARG ...]
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.StandInPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.StandInPluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer
{
    static StandInServer current;

    final Map<String, Player> online = new LinkedHashMap<>();
    StandInPluginManager pluginManager = new StandInPluginManager();
    private String main;
    private final Set<String> commands = new HashSet<>();
    private JavaPlugin plugin;
    private int joins;
    public final List<String> consoleMessages = new ArrayList<>();

    /** The console holds every permission. */
    private final CommandSender console = new CommandSender()
    {
        public boolean hasPermission(String permission)
        {
            return true;
        }

        public void sendMessage(String message)
        {
            consoleMessages.add(message);
            System.out.println("[console] " + message);
        }
    };

    /** Reads main and the names under commands: from plugin.yml, then enables the plugin. */
    public StandInServer() throws Exception
    {
        current = this;
        String section = "";
        String yml = new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes());
        for (String line : yml.split("\\R"))
        {
            if (!line.startsWith(" "))
            {
                section = line;
                main = line.startsWith("main:") ? line.substring(5).trim() : main;
            }
            else if (section.startsWith("commands:") && line.matches("  \\S.*"))
            {
                commands.add(line.substring(0, line.indexOf(':')).trim());
            }
        }
        enable();
    }

    private void enable() throws ReflectiveOperationException
    {
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public StandInPlayer join(String name, String... permissions) throws ReflectiveOperationException
    {
        joins++;
        StandInPlayer player = new StandInPlayer(name, new Location(10 * joins, 64, 0), Set.of(permissions));
        online.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) throws ReflectiveOperationException
    {
        pluginManager.callEvent(new PlayerQuitEvent(online.get(name)));
        online.remove(name);
    }

    /** As a server reload: listeners are dropped and a new plugin instance is enabled. */
    public void reload() throws ReflectiveOperationException
    {
        // Unlike a Bukkit reload, which disables each plugin and calls its onDisable before
        // enabling it again, this stub never disables the old instance; it only swaps the plugin
        // manager so the old listeners stop getting events.
        pluginManager = new StandInPluginManager();
        enable();
    }

    public void run(String line) throws ReflectiveOperationException
    {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        if (words[0].equals("join"))
        {
            join(words[1], rest);
        }
        else if (words[0].equals("quit"))
        {
            quit(words[1]);
        }
        else if (words[0].equals("reload"))
        {
            reload();
        }
        else if (words.length > 1)
        {
            CommandSender sender = words[0].equals("console") ? console : online.get(words[0]);
            String label = words[1].substring(1);
            if (commands.contains(label.toLowerCase()))
            {
                // Bukkit sends the command's usage text when onCommand returns false; this stub
                // ignores the returned value.
                plugin.onCommand(sender, new Command(label), label, rest);
            }
            else
            {
                sender.sendMessage("Unknown command.");
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        StandInServer server = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            server.run(line);
        }
    }
}
