// Stand-in for Bukkit's Player: the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();

	String getDisplayName();

	void setDisplayName(String name);

	boolean hasPermission(String name);
}
