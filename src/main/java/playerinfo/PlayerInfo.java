/*
 * Holds gender and age per player name in in-memory maps that this code never loads or saves. The
 * gender, age and reset commands update the maps and then rebuild the display name through
 * datenAuslesen. A listener, given this instance, reads the same public maps on join.
 */
package playerinfo;

import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerInfo extends JavaPlugin {
	

	
	@Override
	public void onEnable(){
		PluginManager pm = getServer().getPluginManager();
		// The listener gets this instance so it can read the maps below.
		pm.registerEvents(new PlayerInfoListener(this), this);
		
		
	}
	
	
	public HashMap<String, String> geschlecht = new HashMap<String, String>();
	/**
	 * Age is kept as the raw argument string, so any text is accepted.
	 */
	public HashMap<String, String> alter = new HashMap<String, String>();

	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		
		if(sender instanceof Player){
		      Player spieler = (Player) sender;
		      spieler.getDisplayName();
		      
		      if (label.equalsIgnoreCase("gender") && (args.length == 0)) {
				// No return follows, so this case still ends in return false.
				spieler.sendMessage("Dis shit works!");
		      } else if ((args.length == 1) && label.equalsIgnoreCase("gender")) {
		    	  if (args[0].equalsIgnoreCase("male")){
		    		  geschlecht.put(spieler.getName(), "m");
		    		  datenAuslesen(spieler);
		    		  return true;
			      } 
			      if (args[0].equalsIgnoreCase("female")){
			    	  geschlecht.put(spieler.getName(), "w");
			    	  datenAuslesen(spieler);
			    	  return true;
			      }
		      } else if ((args.length == 1) && label.equalsIgnoreCase("age")){
		    	  // Stored unchecked, so "/age abc" later shows "(abc)Name".
		    	  alter.put(spieler.getName(), args[0]);
		    	  datenAuslesen(spieler);
		    	  return true;
		      } else if ((args.length == 0) && label.equalsIgnoreCase("reset")){
		    	  alter.remove(spieler.getName());
		    	  geschlecht.remove(spieler.getName());
		    	  spieler.sendMessage("test du wichser!");
		    	  datenAuslesen(spieler);
		    	  return true;
		      }
		      
		      
		}
		
		return false;
	}
	
	public void datenAuslesen(Player spieler){
		   //Auslesen der Daten
		  String spielername = spieler.getName();
	      //Spieler hat ein Geschlecht, aber kein alter:
		  if (geschlecht.containsKey(spielername) && !alter.containsKey(spielername)){
			  // == compares references. It matches because the command stores the same interned
			  // "m" literal, and any other value takes the else branch.
			  if (geschlecht.get(spielername) == "m"){
				  spieler.setDisplayName("(\u2642)" + spielername);
			  } else {
				  spieler.setDisplayName("(\u2640)" + spielername);
			  }
		  //Spieler hat kein Geschlecht, aber ein alter:
		  } else if (!geschlecht.containsKey(spielername) && alter.containsKey(spielername)){
			  spieler.setDisplayName("(" + alter.get(spielername) + ")" + spielername);
		  //Spieler hat beides: Geschlecht und Alter
		  } else if (geschlecht.containsKey(spielername) && alter.containsKey(spielername)){
			  String g = ""; // Geschlecht
			  if (geschlecht.get(spielername) == "m"){
				  g = "(\u2642,";
			  } else {
				  g = "(\u2640,";
			  }
			  spieler.setDisplayName(g + alter.get(spielername) + ")" + spieler.getName());
		  //Spieler hat weder Geschlecht noch Alter	  
		  } else if(!geschlecht.containsKey(spielername) && !alter.containsKey(spielername)){
			  spieler.setDisplayName(spieler.getName());
		  }
	   }
}
