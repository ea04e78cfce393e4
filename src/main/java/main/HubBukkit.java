/*
 * Keeps named teleport points ("hubs") in the plugin config under hubs.<lowercased name>, each
 * holding a world name, x, y, z, yaw and pitch, and lets players set, delete, list and use them.
 * onCommand handles every command by name, writing hubs with saveConfig and reading them back into
 * Locations to teleport players. The event handlers reuse the same keys: a "§c[hub]" sign or the
 * configured item starts a delayed teleport, joining can send a player to the primary hub, and
 * joining, quitting and dropping apply the item and inventory settings. Config values come partly
 * from getConfig() and partly from the cfg field, which /hub reload takes again.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Suppresses warnings for deprecated Bukkit calls used below, such as getTypeId.
 */
@SuppressWarnings("deprecation")
public class HubBukkit extends JavaPlugin implements Listener{
/**
 * Prefix put before every chat message the plugin sends; the "§" pairs are Minecraft colour codes.
 */
String px = "§7[§cHubTeleport§7] ";
	
	/**
	 * reloadConfig() makes getConfig() return a new object, so /hub reload takes this reference
	 * again, and handlers reading this field see reloaded values too.
	 */
	public FileConfiguration cfg = getConfig();
	
	/**
	 * Only logs to standard output; it saves nothing, because each command that changes hubs
	 * already calls saveConfig itself.
	 */
	public void onDisable() {
		System.out.println("[HubTeleport] The plugin is now deactivated!");
	}
	
	
	public void onEnable() {
		loadConfig();
		System.out.println("[HubTeleport] The plugin is now activated!");
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Branches on cmd.getName() rather than the typed label, so aliases behave like the main
	 * command. Each branch turns away a console sender before using p, and every path returns
	 * true, so Bukkit never prints the usage text from the plugin description.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// p is null for a console sender; each command block returns early in that case, so no
		// later line calls a method on a null p.
		Player p = sender instanceof Player ? (Player) sender : null;
	        if (cmd.getName().equalsIgnoreCase("sethub")) {
	        	if (!(sender instanceof Player)) {
	        		System.out.println("[HubTeleport] Only a player can set the hub!");
	        		return true;
	        	}
	        	if (sender instanceof Player){
	        				// The argument counts tested here (0, 1, more than 1) exclude each
	        				// other, so the usage message is the only thing sent for zero
	        				// arguments even without a return.
	        				if (args.length == 0) { 
		        				p.sendMessage(px + ChatColor.AQUA + "Usage: /sethub [name]");
		        			}
	        				if (args.length == 1) {
        		       				if (p.hasPermission("serverhub.sethub")) {
        		       					FileConfiguration cfg = getConfig();
        		       					String n= p.getLocation().getWorld().getName();
        		       					double x = p.getLocation().getX();
                    					double y = p.getLocation().getY();
                    					double z = p.getLocation().getZ();
                    					double yaw = p.getLocation().getYaw();
                    					double pitch = p.getLocation().getPitch();
                    					// The name is lowercased before it becomes part of the
                    					// key, so "/sethub Spawn" and "/hub spawn" use the same
                    					// hubs.spawn section. Yaw and pitch are floats on the
                    					// Location and are widened to double here.
                    					cfg.set("hubs."+(args[0].toLowerCase())+".world", n);
                    					cfg.set("hubs."+(args[0].toLowerCase())+".x", x);
                    					cfg.set("hubs."+(args[0].toLowerCase())+".y", y);
                    					cfg.set("hubs."+(args[0].toLowerCase())+".z", z);
                    					cfg.set("hubs."+(args[0].toLowerCase())+".yaw", yaw);
                    					cfg.set("hubs."+(args[0].toLowerCase())+".pitch", pitch);
                    					// Writes the config file at once, so the new hub survives
                    					// a restart without any other save.
                    					saveConfig();
                    					p.sendMessage(px + ChatColor.AQUA + "Succesfully set the hub " + ChatColor.GREEN+""+ args[0]);
        		       				} else {
        		       					p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
        		       				}
	        				}
		        			// With one argument this runs after the block above. "/sethub primary"
		        			// has therefore already written hubs.primary there if the sender has
		        			// serverhub.sethub. Without serverhub.primary, the denial below is
		        			// sent for "primary" only.
		        			if (args.length == 1) {
		        					if (args[0].equalsIgnoreCase("primary")) {
		        						if (p.hasPermission("serverhub.primary")) {
		        							FileConfiguration cfg = getConfig();
		        							String n = p.getLocation().getWorld().getName();
	    		       					double x = p.getLocation().getX();
	    		       					double y = p.getLocation().getY();
	    		       					double z = p.getLocation().getZ();
	    		       					double yaw = p.getLocation().getYaw();
	    		       					double pitch = p.getLocation().getPitch();
	    		       					cfg.set("hubs.primary.world", n);
	    		       					cfg.set("hubs.primary.x", x);
	    		       					cfg.set("hubs.primary.y", y);
	    		       					cfg.set("hubs.primary.z", z);
	    		       					cfg.set("hubs.primary.yaw", yaw);
	    		       					cfg.set("hubs.primary.pitch", pitch);
	    		       					saveConfig();
	    		       					p.sendMessage(px + "§b§lSuccesfully set the primary hub ");
	
		        					} else {
		        						p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
		        					}
	    		       					}
		        		       		}
		        		       		// Any second argument rejects the whole command, and no hub is
		        		       		// written.
		        		       		if (args.length > 1) {
		        		       				p.sendMessage(px + "§cToo many arguments!");
		        		       		}
		        		}
		        }
		      // Deletes one hub. A missing name prints usage and returns; more than one argument
		      // only prints an error.
		      if (cmd.getName().equalsIgnoreCase("delhub")) {
		    	  if (!(sender instanceof Player)) {
		    		  System.out.println("[HubTeleport] Only a player can delete a hub!");
		    		  return true;
		    	  }
			       if (args.length == 0) {
			    	   	p.sendMessage(px + "§bUsage: /delhub [hubname]");
			    	   	return true;
			       }
			       if (args.length == 1) {
			    	   if (p.hasPermission("serverhub.delhub")) {
					    		FileConfiguration cfg = getConfig();
					    		// A hub counts as existing only when its x key is present; a
					    		// hubs.<name> section without x is reported as never set.
					    		if (!(cfg.get("hubs."+(args[0].toLowerCase())+".x") == null)) {
					    			// Setting the section itself to null removes all six keys of
					    			// the hub in one call, and saveConfig then writes the removal
					    			// to disk.
					    			cfg.set("hubs."+(args[0].toLowerCase()), null);
					    			saveConfig();
					    			 p.sendMessage(px + "§bSuccessfully deleted hub " + "§6" +  (args[0].toLowerCase()) + " §b" + "!");
					    		} else {
					    			p.sendMessage(px + "§cCan't delete hub " + "§b" +  (args[0].toLowerCase()) + " §cbecause you don't have set this hub yet!");
					    		}
			    	   } else {
						    	   p.sendMessage(px + "§cYou don't have permissions!");
						    	   }
			       }
			       if (args.length > 1) {
			    	   p.sendMessage(px + "§cToo many arguments!");
			       }
			}
		      // With no argument this teleports to the primary hub, with "reload" it reloads the
		      // config, and with any other single word it teleports to that hub.
		      if (cmd.getName().equalsIgnoreCase("hub")) {
		        	if (!(sender instanceof Player)) {
		        		System.out.println("[HubTeleport] Only a player can be teleported to the hub!");
		        		return true;
		        	}
		        	if (sender instanceof Player) {
		        		if (args.length == 0) {
		                    FileConfiguration cfg = getConfig();
		                    // This test looks at the whole hubs.primary section, while the sign,
		                    // item and join handlers test hubs.primary.x.
		                    if (cfg.get("hubs.primary") == null) {
		                    	p.sendMessage(px + "§cYou don't have set a primary hub yet!");
		                    	p.sendMessage(px + "§cIf you want to set this hub type §b/sethub primary");
		                    	return true;
		                    } else {
		                    	double x = cfg.getDouble("hubs.primary.x");
		                    	double y = cfg.getDouble("hubs.primary.y");
		                    	double z = cfg.getDouble("hubs.primary.z");
		                    	double yaw = cfg.getDouble("hubs.primary.yaw");
		                    	double pitch = cfg.getDouble("hubs.primary.pitch");
		                    	String n = cfg.getString("hubs.primary.world");
		                    	World world = Bukkit.getWorld(n);
		                    	Location hub = new Location(world, x, y, z);
		                    	// The three-coordinate Location constructor leaves yaw and pitch
		                    	// at zero, so the stored facing is set afterwards, cast back to
		                    	// float.
		                    	hub.setYaw((float) yaw);
		                    	hub.setPitch((float) pitch);
		                    	p.teleport(hub);
		                    	}
		                }
		                	// "reload" in any casing reloads. This branch only needs
		                	// serverhub.reload, not serverhub.hub.
		                	if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
		                		if (p.hasPermission("serverhub.reload")) {
		                		reloadConfig();
		                		cfg = getConfig();
		                		p.sendMessage(px + ChatColor.GREEN + "Config reloadet!");
		                		} else {
		                	       	p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
		                       }
		                	}
		        		// A single argument of "reload" also matches this test, so the early
		        		// return stops it being looked up as a hub after the reload branch above
		        		// has run. A hub saved under the name "reload" can therefore not be
		        		// reached with /hub.
		        		if (args.length == 1) {
	    	       				 if (args[0].equalsIgnoreCase("reload")) {
	    	       					 return true;
	    	       				 }
	    	       			// Named hubs need serverhub.hub, while the no-argument primary
	    	       			// teleport above checks no permission.
	    	       			if (p.hasPermission("serverhub.hub")) {
		    	       			 FileConfiguration cfg = getConfig();
				                 	// Lookup uses the lowercased name and the x key, as /sethub
				                 	// and /delhub do.
				                 	if (cfg.get("hubs."+(args[0].toLowerCase())+".x") == null) {
				                    p.sendMessage(px + "§cHub §b" +(args[0].toLowerCase())+ " §cdoes not exist!");
				                    return true;
				                    } else {	
					                    	double x = cfg.getDouble("hubs."+(args[0].toLowerCase())+".x");
											double y = cfg.getDouble("hubs."+(args[0].toLowerCase())+".y");
											double z = cfg.getDouble("hubs."+(args[0].toLowerCase())+".z");
											double yaw = cfg.getDouble("hubs."+(args[0].toLowerCase())+".yaw");
											double pitch = cfg.getDouble("hubs."+(args[0].toLowerCase())+".pitch");
											String n = cfg.getString("hubs."+(args[0].toLowerCase())+".world");
											World world = Bukkit.getWorld(n);
											Location hub = new Location(world, x, y, z);
											hub.setYaw((float) yaw);
											hub.setPitch((float) pitch);
											p.teleport(hub);
				                    	}
	    	       			  } else {
		    	       				  p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
				    	       	}
		                    }
		                	if (args.length> 1) {
		                		p.sendMessage(px + "§cToo many arguments!");
		                }
		                }
		        	}
		     // Sends every online player to one named hub. The permission is checked after the
		     // config is fetched, but before the hub's existence is tested.
		     if (cmd.getName().equalsIgnoreCase("huball")) {
		    	 if (!(sender instanceof Player)) {
		    		 System.out.println("[HubTeleport] Only a player can teleport all players to the hub!");
		    		 return true;
		    	 }
		    	 if (sender instanceof Player) {
		    		 if (args.length == 0) {
		    			 p.sendMessage(px + ChatColor.AQUA + "Usage: /huball [hubname]");
		    		 }
		    		 if (args.length == 1) {
	    	   			 FileConfiguration cfg = getConfig();
	    	   			 if (p.hasPermission("serverhub.huball")) {
		    	       			 if (cfg.get("hubs."+(args[0].toLowerCase())+".x") == null) {
			                    	p.sendMessage(px + "§cHub §b" +(args[0].toLowerCase())+ " §cdoes not exist!");
			                    	p.sendMessage(px + "§cIf you want to set this hub type §b/sethub " + args[0].toLowerCase());
			                    	return true;
			                    } else {
		    	       					// Each online player, the sender included, is sent to a
		    	       					// Location built from the same six keys, so all of them
		    	       					// arrive at one spot with the stored facing.
		    	       					for (Player online : Bukkit.getOnlinePlayers()) {
		    	       						double x = cfg.getDouble("hubs."+(args[0].toLowerCase())+".x");
		                    				double y = cfg.getDouble("hubs."+(args[0].toLowerCase())+".y");
		                    				double z = cfg.getDouble("hubs."+(args[0].toLowerCase())+".z");
		                    				double yaw = cfg.getDouble("hubs."+(args[0].toLowerCase())+".yaw");
		                    				double pitch = cfg.getDouble("hubs."+(args[0].toLowerCase())+".pitch");
		                    				String n = cfg.getString("hubs."+(args[0].toLowerCase())+".world");
		                    				World world = Bukkit.getWorld(n);
		                    				Location hub = new Location(world, x, y, z);
		                    				hub.setYaw((float) yaw);
		                    				hub.setPitch((float) pitch);
		                    				online.teleport(hub);
		                    			}
		                    				// Sent only to the command's sender, once, after the
		                    				// loop has teleported everyone.
		                    				p.sendMessage(px + ChatColor.AQUA + "Successfully teleported everyone to the hub " + ChatColor.GREEN + (args[0].toLowerCase()));
		    	       					
		                    }
	    	   			} else {
		    	       		p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
		    	   			}
		    	       }
	                	if (args.length> 1) {
	                		p.sendMessage(px + "§cToo many arguments!");
	                	}
	                }
	        }
		     
		       // Kicks the sender with the text stored under QuitCommandMessage; any argument is
		       // rejected instead.
		       if (cmd.getName().equalsIgnoreCase("quit")) {
		        	if (!(sender instanceof Player)) {
		        		System.out.println("[HubTeleport] Only a player can quit the server!");
		        		return true;
		        	}
		        	if (sender instanceof Player) {
			        	if (args.length == 0) {
		                    if (p.hasPermission("serverhub.quit")) {
		                   	 String msg = getConfig().getString("QuitCommandMessage");
		                   	 p.kickPlayer(msg);
		                    } else {
		    	       			 p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
		                   }
		                }
		                	if (args.length > 0) {
		                		p.sendMessage(px + "§cToo many arguments!");
		               }
		                }
		                }
		       // Lists hub names on one line, read through the cfg field, which /hub reload
		       // updates.
		       if (cmd.getName().equalsIgnoreCase("hubs")) {
		    	   if (!(sender instanceof Player)) {
		    		   System.out.println("[HubTeleport] Only a player can list the hubs!");
		    		   return true;
		    	   }
		    	   if (args.length == 0) {
		    		   if (p.hasPermission("serverhub.hubs")) {
		    			   // Each name is followed by a white comma and a space, so the line ends
		    			   // with a trailing ", ". With hubs primary and spawn it reads "Hubs:
		    			   // primary, spawn, ".
		    			   String str = px + "§6§lHubs: §b";
                             if (cfg.getConfigurationSection("hubs") != null) {
                             // getKeys(false) gives only the direct children of hubs, which are
                             // the hub names, not their coordinate keys.
                             for (String hub: cfg.getConfigurationSection("hubs").getKeys(false)) {
                            	 str+=hub+"§f,"+"§b ";
                             }
                             }
                             // After every hub has been deleted, the hubs section can still exist
                             // but be empty. That counts as no hubs too.
                             if (cfg.getConfigurationSection("hubs") == null || cfg.getConfigurationSection("hubs").getKeys(false).isEmpty()) {
                            	 p.sendMessage(px + "§cThere are no hubs!");
                             } else if (cfg.getConfigurationSection("hubs") != null) {
                            	 p.sendMessage(str);
                             	}
		    		} else {
		    			p.sendMessage(px + "§cYou don't have permissions!");
                        	 
		    		}
		    	   }
		    	   if (args.length > 0) {
		    		   p.sendMessage(px + "§cToo many arguments!");
		    	   }
		       }
		       
		       // Prints a fixed help text, with the sender needing serverhub.hubhelp. Any argument
		       // is rejected.
		       if (cmd.getName().equalsIgnoreCase("hubhelp")) {
		    	   if (!(sender instanceof Player)) {
		  				System.out.println("[HubTeleport] Only a player can execute this command!");
		  				return true;
		  		}
				if (sender instanceof Player) {
						 if (args.length == 0) {
							if (p.hasPermission("serverhub.hubhelp")) {
						       p.sendMessage(px +"§a*******************************************************************************************");
						       p.sendMessage(px + "§b§lHere's a list of available commands:");
						       p.sendMessage(px + "§6/sethub [name] §c| to set a hub which has got the name [name]");
						       p.sendMessage(px + "§6/sethub primary §c| to set the primary hub");
						       p.sendMessage(px + "§6/delhub [name] §c| to delete the hub [name] if the hub exists");
						       p.sendMessage(px + "§6/hub §c| to get teleported to the primary hub if the hub exists");
						       p.sendMessage(px + "§6/hub [name] §c| to get teleported to the hub [name] if the hub exists");
						       p.sendMessage(px + "§6/hubs §c| to get a list of existing hubs");
						       p.sendMessage(px + "§6/huball [hubname] §c| to teleport all online players to the hub [hubname] if the hub exists");
						       p.sendMessage(px + "§6/hub reload §c| to reload the config");
						       p.sendMessage(px + "§6/quit §c| to quit the server with a command");
						       p.sendMessage(px + "§6/hubhelp §c| to get this menu");
						       p.sendMessage(px +"§a*******************************************************************************************");
						   } else {
	  				        	p.sendMessage(px + ChatColor.RED + "You don't have permissions!");
	  				   }
	  				}
					if (args.length> 0) {
						p.sendMessage(px + "§cToo many arguments!");	
					}
					}
				}
		     
		        return true;

	}
	
	/**
	 * Sign teleport. It runs at HIGH priority, and onPlayerInteractWithItemTpItem also runs for
	 * the same event, so a right-click on a hub sign while holding the teleport item schedules
	 * both teleports.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent e) {
		final Player p = e.getPlayer();
		// The delay is in seconds; it is multiplied by 20 into server ticks when scheduled, so
		// SignTeleportDelay 3 gives 60 ticks.
		int delay = cfg.getInt("SignTeleportDelay");
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
          if (e.getClickedBlock().getState() instanceof Sign){
          Sign s = (Sign)  e.getClickedBlock().getState();
          // getLine is zero-based, so the marker must be on the second line, red code included,
          // and the hub name is read from the third line and lowercased to match the stored key.
          if (s.getLine(1).equalsIgnoreCase("§c[hub]")) {
        	  if (p.hasPermission("serverhub.signtp")) {
        	  // The hub must have an x key; without it the player is told the hub does not exist
        	  // and nothing is scheduled.
        	  if (!(cfg.getString("hubs."+(s.getLine(2).toLowerCase())+".x") == null)) {
        	  double x = cfg.getDouble("hubs."+(s.getLine(2).toLowerCase())+".x");
        	  double y = cfg.getDouble("hubs."+(s.getLine(2).toLowerCase())+".y");
        	  double z = cfg.getDouble("hubs."+(s.getLine(2).toLowerCase())+".z");
        	  double yaw = cfg.getDouble("hubs."+(s.getLine(2).toLowerCase())+".yaw");
        	  double pitch = cfg.getDouble("hubs."+(s.getLine(2).toLowerCase())+".pitch");
        	  String n = cfg.getString("hubs."+(s.getLine(2).toLowerCase())+".world");
        	  final World world = Bukkit.getWorld(n);
        	  // This constructor takes yaw and pitch directly, unlike the command paths that set
        	  // them after construction.
        	  final Location hub = (new Location(world, x, y, z, (float) yaw, (float) pitch));
        	  p.sendMessage(px + "§6Teleporting ...");
        	  // The sync task runs on the main server thread after the delay. p and hub are
        	  // final so the anonymous Runnable can capture them.
        	  Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
        		 
        	    // Runs on the main thread after the delay. The Location was built at click time,
        	    // so changing or deleting the hub in between does not change the destination.
        	    public void run() {
        	        p.teleport(hub);

        	    }
        	}, delay * 20);
        	  
        	  } else {
        	        p.sendMessage(px + "§cHub §b" + s.getLine(2).toLowerCase() + "§c does not exist!");
        	          }
        	  } else {
						p.sendMessage(px + ChatColor.RED + "You don't have permissions!");
               }
        	  }
          } 
         }
	}

	 
	/**
	 * Runs at HIGHEST priority, so it comes after onPlayerJoin (NORMAL), and any teleport on join
	 * has already happened when the item is placed.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoinGiveTeleportItem(PlayerJoinEvent e) {
			Player p = e.getPlayer();	
			String mat = getConfig().getString("TeleportItem");
		    int slot = getConfig().getInt("TeleportItemSlot");
			boolean giveItem = getConfig().getBoolean("GetTeleportItemOnJoin");
			// TeleportItem must hold a material name that Material.getMaterial accepts. The item
			// is built before the GetTeleportItemOnJoin flag is checked.
			ItemStack item = new ItemStack(Material.getMaterial(mat));
			ItemMeta meta = item.getItemMeta();
			// This display name is only set here; the click and drop handlers compare the material
			// alone, so any stack of that material acts as the teleport item.
			meta.setDisplayName("§aBack to hub");
			item.setItemMeta(meta);

 			if (giveItem == true) {
			// setItem replaces whatever was in that slot, so the slot number from TeleportItemSlot
			// must be a valid index in the player's inventory.
			p.getInventory().setItem(slot, item);
         } else if (giveItem == false) {
        	 return;
         }
	}
	/**
	 * Right-clicking in the air or on a block while holding the configured material schedules a
	 * delayed teleport to the primary hub.
	 */
	@EventHandler
	public void onPlayerInteractWithItemTpItem(PlayerInteractEvent e)  {
		final Player p = e.getPlayer();
		String material = getConfig().getString("TeleportItem");
		int delay = getConfig().getInt("ItemTeleportDelay");
	 // The single | on two booleans still gives a plain OR; both sides are evaluated, which
	 // changes nothing here.
	 if (e.getAction() == Action.RIGHT_CLICK_AIR   | e.getAction() == Action.RIGHT_CLICK_BLOCK)  {
			  // getItem() is null for an empty hand, so the null test comes first; only the
			  // material is compared, not the display name.
			  if (e.getItem() != null && e.getItem().getType().equals(Material.getMaterial(material))) {
				  if (p.hasPermission("serverhub.itemtp")) {
                	 FileConfiguration cfg = getConfig();
                	 // The primary hub is considered set only when its x key exists, the same rule
                	 // /delhub and /hub name use.
                	 if (cfg.get("hubs.primary.x") == null) {
                		 p.sendMessage(px + "§cYou don't have set a primary hub yet!");
                         return;
                     } else {
            			 double x = cfg.getDouble("hubs.primary.x");
            			 double y = cfg.getDouble("hubs.primary.y");
            			 double z = cfg.getDouble("hubs.primary.z");
            			 double yaw = cfg.getDouble("hubs.primary.yaw");
                		 double pitch = cfg.getDouble("hubs.primary.pitch");
                		 String n = cfg.getString("hubs.primary.world");
                		 World world = Bukkit.getWorld(n);
                		 final Location hub = new Location(world, x, y, z);
                		 hub.setYaw((float) yaw);
                		 hub.setPitch((float) pitch);
                        	p.sendMessage(px + ChatColor.GOLD + "Teleporting ...");
                            // ItemTeleportDelay is in seconds and becomes ticks by the factor of
                            // 20, the same conversion as the sign handler.
                            Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
               			 
           	        	    public void run() {
           	        	        p.teleport(hub);
           	        	    }
           	        	}, delay * 20);
                    }} else {
    	       			 p.sendMessage(px+ ChatColor.RED + "You don't have permissions!");
    	       		 
    	       		 }
   }
	}
}
	      /**
	       * Sends a joining player to the primary hub when TeleportOnJoinToPrimaryHub is true and
	       * hubs.primary.x exists.
	       */
	      @EventHandler(priority = EventPriority.NORMAL)
	      public void onPlayerJoin(PlayerJoinEvent e) {
	              Player p = e.getPlayer();
	              // The join flag comes from the field, taken again on /hub reload, while the
	              // coordinates come from getConfig().
	              boolean join = this.cfg.getBoolean("TeleportOnJoinToPrimaryHub");
	    		  FileConfiguration cfg = getConfig();
	            // The empty branch means a server without a primary hub does nothing on join,
	            // whatever the flag says.
	            if (cfg.get("hubs.primary.x") == null) {
                } else {
                     if (join == true) {
                     double x = cfg.getDouble("hubs.primary.x");
                     double y = cfg.getDouble("hubs.primary.y");
                     double z = cfg.getDouble("hubs.primary.z");
                     double yaw = cfg.getDouble("hubs.primary.yaw");
                     double pitch = cfg.getDouble("hubs.primary.pitch");
                     String n = cfg.getString("hubs.primary.world");
                     World world = Bukkit.getWorld(n);
                     Location hub = new Location(world, x, y, z);
                     hub.setYaw((float) yaw);
                     hub.setPitch((float) pitch);
                     p.teleport(hub);
                     } else if (join == false) {
                             return;
                     }
                     }
                     }
	      
	      /**
	       * Clears the leaving player's whole inventory when ClearInventoryOnQuit is true, reading
	       * the flag through the cfg field.
	       */
	      @EventHandler(priority = EventPriority.NORMAL)
	    	public void onPlayerQuit(PlayerQuitEvent e) {
	    		Player p = e.getPlayer();
	    		boolean leave = (cfg.getBoolean("ClearInventoryOnQuit"));
	    		if (leave == true) {
	    			p.getInventory().clear();
	    		} if (leave == false) {
	    			return;
	    		}
	    	}
	      
	       /**
	        * Matches the dropped stack against the configured item by numeric type id, so any
	        * stack of that material counts, renamed or not.
	        */
	       @EventHandler
	      public void onItemDrop(PlayerDropItemEvent e) {
	        	int dropid = e.getItemDrop().getItemStack().getTypeId();
	            	String mat = cfg.getString("TeleportItem");
	    			int itemid = (new ItemStack(Material.getMaterial(mat))).getTypeId();
	    			if (dropid == itemid) {
	    				if (getConfig().getBoolean("CanDropTeleportItem") == true) {
	    					// Setting cancelled to false on purpose lets the drop go ahead even if
	    					// a handler at a lower priority had cancelled it.
	    					e.setCancelled(false);
	    					} else if (getConfig().getBoolean("CanDropTeleportItem") == false) {
	    						// Cancelling keeps the item in the player's inventory.
	    						e.setCancelled(true);
	    			     	}
	    		    }
        	
	      }
	      
	      /**
	       * copyDefaults(true) copies every default value into the live config, and saveConfig
	       * writes them out, so the saved file holds each setting the handlers read even when the
	       * server owner never added it.
	       */
	      public void loadConfig() {
	          FileConfiguration cfg = getConfig();

	          cfg.options().copyDefaults(true);

	          saveConfig();
	      }
}
