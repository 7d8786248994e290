/*
 * Rebuilds a joining player's display name from the plugin's public gender and age maps. It
 * repeats the plugin's prefix logic as three independent checks. When neither map has the player,
 * the name is left unchanged.
 */
package playerinfo;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerInfoListener implements Listener {
	
	/**
	 * Source of the shared maps, set once by the constructor.
	 */
	private PlayerInfo plugin;
		
	public PlayerInfoListener(PlayerInfo instance){
		plugin = instance;
	}
	   @EventHandler
	   public void spielerJoint(PlayerJoinEvent event){
		   Player spieler = event.getPlayer();
		   datenAuslesen(spieler);
	   }
		   
	   public void datenAuslesen(Player spieler){
		   //Auslesen der Daten
		  String spielername = spieler.getName();
	      //Spieler hat ein Geschlecht, aber kein alter:
		  if (plugin.geschlecht.containsKey(spielername) && !plugin.alter.containsKey(spielername)){
			  // Reference comparison against the interned "m" literal. Any other value gets the
			  // other symbol.
			  if (plugin.geschlecht.get(spielername) == "m"){
				  spieler.setDisplayName("(\u2642)" + spielername);
			  } else {
				  spieler.setDisplayName("(\u2640)" + spielername);
			  }
		  //Spieler hat kein Geschlecht, aber ein alter:
		  } 
		  if (!plugin.geschlecht.containsKey(spielername) && plugin.alter.containsKey(spielername)){
			  spieler.setDisplayName("(" + plugin.alter.get(spielername) + ")" + spielername);
		  //Spieler hat beides: Geschlecht und alter
		  } 
		  // With both entries, for example "m" and "30", the name becomes the symbol, then ",30)",
		  // then the player name.
		  if (plugin.geschlecht.containsKey(spielername) && plugin.alter.containsKey(spielername)){
			  String g = ""; // Geschlecht
			  if (plugin.geschlecht.get(spielername) == "m"){
				  g = "(\u2642,";
			  } else {
				  g = "(\u2640,";
			  }
			  spieler.setDisplayName(g + plugin.alter.get(spielername) + ")" + spieler.getName());
		  } 
	   }
}
