/* Stand-in for Bukkit's Command: the plugin declares none. */
package org.bukkit.command;

public class Command {
}
