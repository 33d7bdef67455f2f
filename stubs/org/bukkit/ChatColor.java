/*
 * Stand-in for the Bukkit API: chat formats, written into text as the section sign and a code.
 */
package org.bukkit;

public enum ChatColor
{
    GREEN('a'), DARK_GREEN('2'), RED('c'), BOLD('l'), ITALIC('o');

    private final char code;

    ChatColor(char code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "\u00A7" + code;
    }
}
