// Stand-in for Paper's org.bukkit.command.Command.
package org.bukkit.command;

public class Command {}
