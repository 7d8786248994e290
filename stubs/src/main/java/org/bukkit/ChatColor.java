// Stand-in for Bukkit's ChatColor: only the colour code translation.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	/** The given char followed by a colour or format code becomes § and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
	}
}
