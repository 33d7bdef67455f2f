/*
 * Stand-in for the Bukkit API: an online player with its permissions, its location, the players it
 * can't see and the messages it was sent. Each change is printed as the stand-in server's output.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;

public class StandInPlayer implements Player
{
    private final String name;
    private final Set<String> permissions;
    private final Set<Player> hidden = new HashSet<>();
    private Location location;
    public final List<String> messages = new ArrayList<>();

    public StandInPlayer(String name, Location location, Set<String> permissions)
    {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
    }

    public String getName()
    {
        return name;
    }

    public boolean hasPermission(String permission)
    {
        return permissions.contains(permission);
    }

    public void sendMessage(String message)
    {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public Location getLocation()
    {
        return location;
    }

    /**
     * This stub's teleport always succeeds and fires no event, unlike Bukkit, where a cancelled
     * PlayerTeleportEvent makes teleport return false.
     */
    public boolean teleport(Location location)
    {
        this.location = location;
        System.out.println(name + " teleported to " + location);
        return true;
    }

    public void hidePlayer(Player player)
    {
        if (player != this && hidden.add(player))
        {
            System.out.println(name + " can no longer see " + player.getName());
        }
    }

    public void showPlayer(Player player)
    {
        if (hidden.remove(player))
        {
            System.out.println(name + " can see " + player.getName() + " again");
        }
    }

    public boolean canSee(Player player)
    {
        return !hidden.contains(player);
    }
}
