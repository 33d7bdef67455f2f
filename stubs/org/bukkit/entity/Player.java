/*
 * Stand-in for the Bukkit API: an online player.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
    String getName();

    Location getLocation();

    boolean teleport(Location location);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);
}
