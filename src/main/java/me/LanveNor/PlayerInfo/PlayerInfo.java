/*
 * Keeps each player's gender and age in two maps keyed by player name, loads them from files in
 * the data folder at load time and saves them at disable. The gender, age and resetme commands
 * change these maps and then rebuild the player's display name through datenAuslesen, which also
 * runs on every join. Message texts come from the config, where every "&" is turned into a Bukkit
 * colour code before sending. Chat messages get the same "&" colour translation.
 */
package me.LanveNor.PlayerInfo;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerInfo extends JavaPlugin implements Listener {
	public static Economy economy = null;
	/**
	 * Gender per player name, holding "m" or "w" when set by command.
	 */
	public HashMap<String, String> geschlecht = new HashMap<String, String>();
	/**
	 * Age per player name; the age command only stores values from 11 to 59.
	 */
	public HashMap<String, Integer> alter = new HashMap<String, Integer>();
	
	/**
	 * Runs before onEnable. A map whose load failed keeps its empty initial value.
	 */
	public void onLoad() {
		System.out.println("PlayerInfo 1.1 has been loaded!");
		try {
			this.geschlecht = ((HashMap<String, String>)HashTagController.load(getDataFolder() + File.separator + "geschlechter.bin"));
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		try {
			this.alter = ((HashMap<String, Integer>)HashTagController.load(getDataFolder() + File.separator + "alter.bin"));
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		System.out.println("PlayerInfo 1.1 has been enabled!");
		// Runs after listener registration. Defaults plus copyDefaults(true) make saveConfig write
		// any missing message keys, while values already in the file are kept.
		loadConfig();
	}

	public void onDisable() {
		System.out.println("PlayerInfo 1.1 has been disabled");
		try {
			// Both saves share one try, so if the first throws, the age map is not saved.
			HashTagController.save(this.geschlecht, getDataFolder() + File.separator + "geschlechter.bin");
			HashTagController.save(this.alter, getDataFolder() + File.separator + "alter.bin");
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	public void loadConfig() {
		getConfig().options().copyDefaults(true);
  
		getConfig().addDefault("messages.hint", "&eUse &a/gender male &eor &afemale &eto set your gender. Use &a/age *yourAge* &eto set your age!");
		getConfig().addDefault("messages.setAge", "&eYou set your age to &a<age>&e!");
		getConfig().addDefault("messages.setGender", "&eYou set your gender to &a<gender>&e!");
		getConfig().addDefault("messages.resetYourInfo", "&eYou resetted all your information!");
		getConfig().addDefault("messages.ChatPrefix", "&b«&6PlayerInfo&b» ");
  
		saveConfig();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if ((sender instanceof Player)) {
			Player spieler = (Player)sender;
			String spielername = spieler.getName();
			if ((label.equalsIgnoreCase("playerinfo")) && (args.length == 0)) {
				// replaceAll swaps every "&" for "§", the colour-code prefix, so "&eUse" is sent
				// as yellow text.
				String prefix = getConfig().getString("messages.ChatPrefix").replaceAll("&", "§");
				spieler.sendMessage(prefix + getConfig().getString("messages.hint").replaceAll("&", "§"));
				return true;
			}
			// Without the permission, or with an argument other than male or female, control falls
			// through to return false, which makes Bukkit show the usage text.
			if ((label.equalsIgnoreCase("gender")) && (args.length == 1) && (spieler.hasPermission("playerinfo.setgender"))) {
				String prefix = getConfig().getString("messages.ChatPrefix").replaceAll("&", "§");
				if (args[0].equalsIgnoreCase("male")) {
					this.geschlecht.put(spielername, "m");
					// The placeholder gets the argument as typed, so "/gender MALE" shows "MALE"
					// while "m" is stored.
					spieler.sendMessage(prefix + getConfig().getString("messages.setGender").replaceAll("&", "§").replaceAll("<gender>", args[0]));
					datenAuslesen(spieler);
					return true;
				}
				if (args[0].equalsIgnoreCase("female")) {
					this.geschlecht.put(spielername, "w");
					spieler.sendMessage(prefix + getConfig().getString("messages.setGender").replaceAll("&", "§").replaceAll("<gender>", args[0]));
					datenAuslesen(spieler);
					return true;
				}
			}
			if ((label.equalsIgnoreCase("age")) && (args.length == 0) && (spieler.hasPermission("playerinfo.setage"))) {
				// Returning false makes Bukkit print the command's usage.
				return false;
			}
			if ((label.equalsIgnoreCase("age")) && (args.length == 1) && (spieler.hasPermission("playerinfo.setage"))) {
				String prefix = getConfig().getString("messages.ChatPrefix").replaceAll("&", "§");
				// Accepts an optional minus, any leading zeros and then 1 to 9 digits, so parseInt
				// cannot overflow. For example, "0042" parses to 42, and "1234567890" is rejected.
				boolean isInteger = Pattern.matches("^-?0*\\d{1,9}$", args[0]);
				if (isInteger) {
					int jahre = Integer.parseInt(args[0]);
					// Both bounds are exclusive, so 10 and 60 fall through to return false. The
					// message uses the raw argument, so "025" is shown while 25 is stored.
					if ((jahre > 10) && (jahre < 60)) {
						this.alter.put(spielername, jahre);
						spieler.sendMessage(prefix + getConfig().getString("messages.setAge").replaceAll("&", "§").replaceAll("<age>", args[0]));
						datenAuslesen(spieler);
						return true;
					}
				}
			}
			// Matches any number of arguments.
			if ((label.equalsIgnoreCase("resetme")) && (spieler.hasPermission("playerinfo.resetme"))) {
				String prefix = getConfig().getString("messages.ChatPrefix").replaceAll("&", "§");
				this.geschlecht.remove(spielername);
				this.alter.remove(spielername);
				// Set directly because datenAuslesen changes nothing when a player has neither
				// entry.
				spieler.setDisplayName(spieler.getName());
				spieler.sendMessage(prefix + getConfig().getString("messages.resetYourInfo").replaceAll("&", "§"));
				return true;
			}
		}
		return false;
	}

	/**
	 * Three separate checks cover gender only, both, and age only. With neither, the display name
	 * stays as it is. The gender-only case sets a name only for exactly "m" or "w". The both case
	 * tests "m" ignoring case, and any other value gets the female symbol. Example: "m" with age
	 * 25 for Alex gives "(♂,25)Alex".
	 */
	public void datenAuslesen(Player spieler) {
		String spielername = spieler.getName();
		if ((this.geschlecht.containsKey(spielername)) && (!this.alter.containsKey(spielername))) {
			if (this.geschlecht.get(spielername).equals("m")) {
				spieler.setDisplayName("(♂)" + spielername);
			}
			if (this.geschlecht.get(spielername).equals("w")) {
				spieler.setDisplayName("(♀)" + spielername);
			}
		}
		if ((this.geschlecht.containsKey(spielername)) && (this.alter.containsKey(spielername))) {
			if (this.geschlecht.get(spielername).equalsIgnoreCase("m")) {
				spieler.setDisplayName("(♂," + this.alter.get(spielername) + ")" + spieler.getName());
			} else {
				spieler.setDisplayName("(♀," + this.alter.get(spielername) + ")" + spieler.getName());
			}
		}
		if ((!this.geschlecht.containsKey(spielername)) && (this.alter.containsKey(spielername))) {
			spieler.setDisplayName("(" + this.alter.get(spielername) + ")" + spielername);
		}
	}

	@EventHandler
	public void spielerJoint(PlayerJoinEvent e) {
		Player spieler = e.getPlayer();
		// Reapplies the stored prefix each time a player joins.
		datenAuslesen(spieler);
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		// Turns "&" codes in every chat message into colours, so "&aHi" shows in green.
		String nachricht = ChatColor.translateAlternateColorCodes('&', e.getMessage());
		e.setMessage(nachricht);
	}
}
