/*
 * Stand-in for the Bukkit API: registers a plugin's listeners.
 */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager
{
    void registerEvents(Listener listener, Plugin plugin);
}
