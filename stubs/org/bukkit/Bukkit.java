/*
 * Stand-in for the Bukkit API: the static calls answer from the running StandInServer.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
    public static Collection<Player> getOnlinePlayers()
    {
        return StandInServer.current.online.values();
    }

    public static PluginManager getPluginManager()
    {
        return StandInServer.current.pluginManager;
    }
}
