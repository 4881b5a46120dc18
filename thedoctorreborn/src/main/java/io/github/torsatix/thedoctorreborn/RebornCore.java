/*
 * Bukkit plugin that gives each player a count of "regenerations" kept in a SQLite file. When
 * damage leaves a player at 5 health or less, onDamageEvent starts a timed regeneration: it
 * freezes the player, shows flames and later heals them and raises the stored count. The three
 * UUID collections link that handler with its scheduled tasks and with onDeath and onPlayerMove.
 * Join and quit keep a timelords row and a linked preferences row per player, which the /reborn
 * and /rebornadmin commands read and change. Every database path needs the single connection that
 * onEnable opens, and each one checks for null before using it.
 */
package io.github.torsatix.thedoctorreborn;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.github.torsatix.thedoctorreborn.commands.inventories.RebornAdminGiveInventory;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The plugin class is also the event listener: onEnable registers this same instance for events,
 * and reload unregisters it before registering it again.
 */
public class RebornCore extends JavaPlugin implements Listener{
	/**
	 * The admin "version" command splits this value at "-" and needs exactly two parts:
	 * "0.1.0-BETA" gives "0.1.0" and "BETA", while a value with a second hyphen takes the
	 * internal-format error branch.
	 */
	String TDRVersion = "0.1.0-BETA";
	/**
	 * Base address of the three remote pages (plugin.html, rassilon.html, version.html), set with
	 * the system property tdr.site.
	 */
	String TDRSite = System.getProperty("tdr.site", "https://tdr-site.example/TheDoctorReborn/api/");
	/**
	 * Created at the start of onEnable and handed to DependencyLoader and RecipeLoader. onDisable
	 * also hands it to RecipeLoader, so it has to be set before any disable runs.
	 */
	private ConsoleLoader myLogger;
	/**
	 * The one connection shared by every query in the class. Null means closed: each database path
	 * tests it before use, and closeSQL resets it to null so that openSQL can open it again on
	 * reload.
	 */
	private Connection conn = null;
	/**
	 * Set by checkIfDatabaseExist and read by openSQL to build the JDBC URL, so
	 * checkIfDatabaseExist has to run first.
	 */
	private File databaseFile;
	/**
	 * These three hold players by UUID, so one player's regeneration or death leaves the others
	 * alone. The moves of a player in freezeDuringRegeneration are pulled back.
	 */
	private Set<UUID> freezeDuringRegeneration = new HashSet<UUID>();
	/**
	 * The completion task of each regeneration still pending, set when it starts and removed when
	 * it completes. onDeath cancels it when the player dies first.
	 */
	private Map<UUID, Integer> playerRegenerated = new HashMap<UUID, Integer>();
	/**
	 * Gates the flame effect in the repeating task, which cancels itself once its player is gone
	 * from here.
	 */
	private Set<UUID> regenerationEffect = new HashSet<UUID>();
	
	/**
	 * Opens the connection only while conn is null, so a repeated call keeps the open one and just
	 * logs it. If opening fails, conn stays null and every later database path reports that the
	 * connection must be opened.
	 */
	public void openSQL(){
		try{
		    if(conn == null){
		        // File's toString gives its path, so the URL is "jdbc:sqlite:" followed by the
		        // data folder path and "tdr.db".
		        String url = "jdbc:sqlite:" + databaseFile;
		        conn = DriverManager.getConnection(url);
		        System.out.println("[TheDoctorReborn] Connection opened!");
		    }
		    else{
		        System.out.println("[TheDoctorReborn] Connection already opened!");
		    }
		}
		catch(SQLException e){
		    System.out.println("[TheDoctorReborn] Error while opening the database!");
		    System.out.println("[TheDoctorReborn] " + e.getMessage());
		}
	}
	
	/**
	 * Closes the connection and then clears the reference, so the null checks across the class
	 * treat the database as closed. If close throws, conn keeps its old reference.
	 */
	public void closeSQL(){
		try{
		    if(conn != null){
		        conn.close();
		        conn = null;
		        System.out.println("[TheDoctorReborn] Connection closed!");
		    }
		    else{
                System.out.println("[TheDoctorReborn] Connection already closed!");
            }
		}
		catch(SQLException e){
		    System.out.println("[TheDoctorReborn] Error while closing the database!");
		    System.out.println("[TheDoctorReborn] " + e.getMessage());
		}
	}
	
	/**
	 * Returns true when at least one timelords row has this player's UUID in mid, duplicates
	 * included. It returns false for an unknown player, a closed connection and a query error
	 * alike. onPlayerJoin calls it before checkIftimelordExist adds the row, so on a first join it
	 * reports false and the greeting is sent.
	 */
	public boolean isKnownTimeLord(Player player){
	    //new time lord detection
        try{
            if(conn != null){
                Statement stmtPlayer = conn.createStatement();
                // The mid column is matched against the UUID in its standard string form, the same
                // form checkIftimelordExist writes with String.valueOf.
                ResultSet rsPlayer = stmtPlayer.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() +"';");
                int playerCount = 0;
                while(rsPlayer.next()){
                    playerCount++;
                }
                rsPlayer.close();
                stmtPlayer.close();
                if(playerCount > 0){
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
                return false;
            }
        }
        catch(SQLException e){
            System.out.println("[TheDoctorReborn] Error while welcoming time lord " + player.getName() + ": " + e.getMessage());
            return false;
        }
	    //end of new player detection
	}
	
	/**
	 * Fetches a player name from a remote page and returns true when it matches this player's
	 * name, ignoring case, and the player holds TheDoctorReborn.admin here, so the page alone grants
	 * no one anything. Every call makes a new request. All response lines are joined without
	 * separators, so a response split across lines is compared as one string. Any exception,
	 * including network failure, yields false.
	 */
	public boolean isRassilon(Player player){
        try{
            URL RassilonURL = new URL(TDRSite + "rassilon.html");
            URLConnection RassilonConnector = RassilonURL.openConnection();
            // All three remote requests (rassilon, plugin and version pages) send this same
            // User-Agent header and read the body as UTF-8.
            RassilonConnector.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
            RassilonConnector.connect();
            BufferedReader RassilonReader = new BufferedReader(new InputStreamReader(RassilonConnector.getInputStream(), Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = RassilonReader.readLine()) != null){
                sb.append(line);
            }
            RassilonReader.close();
            if(sb.toString() != null){
                if(sb.toString().equalsIgnoreCase(player.getName()) && player.hasPermission("TheDoctorReborn.admin")){
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                return false;
            }
        }
        catch(Exception e){
            System.out.println("[TheDoctorReborn] Rassilon error: " + e.getMessage());
            return false;
        }
        //end of rassilon
    }
	
	/**
	 * Copies the tdr.db bundled in the plugin jar into the data folder only when no file exists
	 * there yet. The tables therefore come from the shipped file and no SQL here creates them.
	 * With replace set to false, an existing database is never overwritten, and
	 * getParentFile().mkdirs() creates the data folder first.
	 */
	public void checkIfDatabaseExist(){
		databaseFile = new File(getDataFolder(), "tdr.db");
		if(!databaseFile.exists()){
			System.out.println("[TheDoctorReborn] Database file not found! Creating a new one...");
			databaseFile.getParentFile().mkdirs();
			saveResource("tdr.db", false);
		}
		else{
			System.out.println("[TheDoctorReborn] Database file found!");
		}
	}
	
	/**
	 * Keeps one timelords row and one preferences row per player. It counts the rows for this
	 * UUID: with none it inserts both rows, with one it updates name and online and adds a missing
	 * preferences row, and with several it only logs. shouldSetOffline maps to the online column:
	 * true (from quit) writes 0 and false (from join) writes 1. A null player or a closed
	 * connection changes nothing.
	 */
	public void checkIftimelordExist(Player player, boolean shouldSetOffline){
	    try{
	        if(conn != null){
	            if(player != null){
	                Statement stmtCheck = conn.createStatement();
	                // Three counts are taken before any change: rows for this UUID (count), all
	                // timelords rows (countRows) and all preferences rows (countPrefs). The last
	                // two are the bases for the new ids below.
	                ResultSet rsCheck = stmtCheck.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
	                
	                Statement stmtCheckRows = conn.createStatement();
                    ResultSet rsCheckRows = stmtCheckRows.executeQuery("SELECT * FROM timelords;");
                    
                    Statement stmtPrefsCheck = conn.createStatement();
                    ResultSet rsPrefsCheck = stmtPrefsCheck.executeQuery("SELECT * FROM preferences;");
	                
	                int count = 0;
	                int countPrefs = 0;
	                int countRows = 0;
	                
	                while(rsCheck.next()){
	                    count++;
	                }
	                while(rsPrefsCheck.next()){
	                    countPrefs++;
	                }
                    while(rsCheckRows.next()){
                        countRows++;
                    }
	                // Stored as a string column value; the admin info command later reads it with
	                // getInt and compares it with 1.
	                int shouldBeOnline;
	                if(shouldSetOffline == true){
	                    shouldBeOnline = 0;
	                }
	                else{
	                    shouldBeOnline = 1;
	                }
                    // Zero rows means first sight of this UUID, so both rows are created here,
                    // timelords first, because the preferences row needs its id.
                    if(count == 0){//no time lord with that UUID
                        System.out.println("[TheDoctorReborn] Time lord " + player.getUniqueId() + " not found!");
                        System.out.println("[TheDoctorReborn] Creating time lord " + player.getUniqueId() + "...");
                        PreparedStatement stmtInsert = conn.prepareStatement("INSERT INTO timelords (id, mid, name, online) VALUES (?, ?, ?, ?)");
                        // The new id is the row count plus one: with 5 timelords rows already
                        // stored, the player gets id "6".
                        stmtInsert.setString(1, String.valueOf(countRows + 1));
                        stmtInsert.setString(2, String.valueOf(player.getUniqueId()));
                        stmtInsert.setString(3, player.getName());
                        stmtInsert.setString(4, String.valueOf(shouldBeOnline));
                        stmtInsert.executeUpdate();                        
                        System.out.println("[TheDoctorReborn] Time lord " + player.getName() + " created!");
                        
                        Statement stmt = conn.createStatement();
                        // The row is read back so that the id actually stored can be copied into
                        // the preferences row.
                        ResultSet rs = stmt.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
                        
                        System.out.println("[TheDoctorReborn] Preferences for time lord " + rs.getString("name") + " not found! Creating a new preference file...");
                        
                        //create preferences
                        Statement stmtPrefsInsert = conn.createStatement();
                        // pid follows the same rule as the timelords id: with 3 preferences rows,
                        // the new one gets pid '4'. Its id column links it to the timelords row
                        // just inserted.
                        stmtPrefsInsert.executeUpdate("INSERT INTO preferences (pid, id) VALUES('" + (countPrefs + 1) + "', '" + rs.getInt("id") + "');");
                        System.out.println("[TheDoctorReborn] Preferences for time lord " + rs.getString("name") + " created!");
                        
                        stmtPrefsInsert.close();
                        rs.close();
                        stmt.close();
                        stmtInsert.close();
                        //end of create preferences
                    }
                    else if(count <= 1){//time lord exists
                        Statement stmt = conn.createStatement();
                        ResultSet rs = stmt.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
                        System.out.println("[TheDoctorReborn] Time lord " + player.getUniqueId() + " found!");
                        System.out.println("[TheDoctorReborn] Time lord " + player.getUniqueId() + " is known as " + rs.getString("name") + ".");
                        System.out.println("[TheDoctorReborn] Updating time lord " + rs.getString("name") + "...");
                        
                        // Storing the current name matters because /reborn info, /reborn lock and
                        // the admin commands look players up by name, not UUID. Joining under a
                        // new name makes those lookups find the row again.
                        PreparedStatement stmtUpdate = conn.prepareStatement("UPDATE timelords SET name = ?, online = ? WHERE id = ?;");
                        stmtUpdate.setString(1, player.getName());
                        stmtUpdate.setString(2, String.valueOf(shouldBeOnline));
                        stmtUpdate.setString(3, String.valueOf(rs.getInt("id")));
                        stmtUpdate.executeUpdate();
                        System.out.println("[TheDoctorReborn] Time lord updated from " + rs.getString("name") + " (old) to " + player.getName() + " (new)! [Please, ignore this!]");
                        
                        //check if player has a registered preferences row
                        Statement stmtPrefsCheck2 = conn.createStatement();
                        // Counts preferences rows linked to this time lord's id, to tell a missing
                        // row from a single one from duplicates.
                        ResultSet rsPrefsCheck2 = stmtPrefsCheck2.executeQuery("SELECT * FROM preferences WHERE id = '" + rs.getInt("id") + "';");
                        int countPrefs2 = 0;
                        
                        while(rsPrefsCheck2.next()){
                            countPrefs2++;
                        }
                        if(countPrefs2 == 0){
                            Statement stmt2 = conn.createStatement();
                            // The row is queried again only to log the name and read the id for
                            // the insert below.
                            ResultSet rs2 = stmt2.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");

                            System.out.println("[TheDoctorReborn] Preferences for time lord " + rs2.getString("name") + " not found! Creating a new preference file...");
                            
                            //create row in preferences
                            Statement stmtPrefsInsert = conn.createStatement();
                            // The pid comes from countPrefs, the total taken at the start of the
                            // method, so it follows the same "rows plus one" rule as on first
                            // insert.
                            stmtPrefsInsert.executeUpdate("INSERT INTO preferences (pid, id) VALUES('" + (countPrefs + 1) + "', '" + rs2.getInt("id") + "');");
                            System.out.println("[TheDoctorReborn] Preferences for time lord " + rs2.getString("name") + " created!");
                            stmtPrefsInsert.close();
                            rs2.close();
                            stmt2.close();
                            //end of create row in preferences
                        }
                        else if(countPrefs2 > 1){
                            System.out.println("[TheDoctorReborn] There's more than one time lord preference file registered and attached to  " + player.getUniqueId() + ". This might cause several errors!");
                            System.out.println("[TheDoctorReborn] No change will be made!");
                        }
                        else{
                            System.out.println("[TheDoctorReborn] Preferences for time lord " + player.getUniqueId() + " were found!");
                        }
                        rsPrefsCheck2.close();
                        stmtPrefsCheck2.close();
                        //end of check if player has a registered preferences row
                        stmtUpdate.close();
                        rs.close();
                        stmt.close();
                    }
                    else{//more than one time lord with that UUID
                        // Several timelords rows with the same UUID: nothing is inserted or
                        // updated, and the online column keeps its old value.
                        System.out.println("[TheDoctorReborn] There's more than one time lord registered as " + player.getUniqueId() + ". This might cause several errors!");
                        System.out.println("[TheDoctorReborn] No change will be made!");
                    }
                    // The three opening result sets and statements are closed here, after
                    // whichever of the three branches ran.
                    rsPrefsCheck.close();
                    stmtPrefsCheck.close();
                    rsCheckRows.close();
                    stmtCheckRows.close();
	                rsCheck.close();
	                stmtCheck.close();
	            }
            }
            else{
                System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
            }
        }
        catch(SQLException e){
            System.out.println("[TheDoctorReborn] Error while checking if time lord exists!");
            System.out.println("[TheDoctorReborn] " + e.getMessage());
        }
	}
	
	/**
	 * Startup order matters here: the remote switch is checked first, then listeners are
	 * registered, then the database file is ensured before the connection is opened, then the
	 * dependency jars are installed, and finally the item recipes are added. The logger comes
	 * first, since the remote switch runs onDisable from inside onEnable.
	 */
	public void onEnable(){
		myLogger = new ConsoleLoader(this);
		getLogger().info("=+=+=+= The Doctor Reborn =+=+=+=");
		getLogger().info("Enabling regeneration cycles...");
		getLogger().info("May Rassilon be with you!");
		
		try{
		    // The body of the plugin page is read in full with its lines joined. The check below
		    // compares that whole string with "disabled".
		    URL allowedURL = new URL(TDRSite + "plugin.html");
	        URLConnection allowedConnector = allowedURL.openConnection();
	        allowedConnector.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
	        allowedConnector.connect();
	        BufferedReader allowedReader = new BufferedReader(new InputStreamReader(allowedConnector.getInputStream(), Charset.forName("UTF-8")));
	        StringBuilder sb = new StringBuilder();
	        String line;
	        while((line = allowedReader.readLine()) != null){
	            sb.append(line);
	        }
	        allowedReader.close();
	        // A remote response of "disabled" (any case) disables the plugin and ends startup. If
	        // the request fails, only a message is printed and startup continues.
	        if(sb.toString() != null){
    	        if(sb.toString().equalsIgnoreCase("disabled")){
    	            this.getServer().getPluginManager().disablePlugin(this);
    	            return;
    	        }
	        }
		}
		catch(Exception e){
		    System.out.println("[TheDoctorReborn] Erro na matriz: " + e.getMessage());
		}
		
		// Listeners are registered before the database opens, so an event arriving in between
		// finds conn null and takes the handlers' no-connection paths.
		getServer().getPluginManager().registerEvents(this, this);
		
		// The file must be in place before openSQL, since openSQL builds its URL from
		// databaseFile.
		checkIfDatabaseExist();
		openSQL();
		
		// A false result from the dependency loader is reported as newly installed jars that need
		// a server restart. Startup still continues to the recipes.
		if(!new DependencyLoader(this, myLogger).run()){
			myLogger.warning("New dependencies were installed. Please, restart the server to load them!");
		}
		
		// Recipes added here are removed again by onDisable, which reload also calls.
		new RecipeLoader(this, myLogger).createRecipes();
	}
	
	/**
	 * Runs on server shutdown, on disablePlugin from the remote switch in onEnable, and directly
	 * from /rebornadmin reload. Closing an already closed connection only logs a message.
	 */
	public void onDisable(){
		getLogger().info("=+=+=+= The Doctor Reborn =+=+=+=");
		getLogger().info("Disabling regeneration cycles...");
		closeSQL();
		new RecipeLoader(this, myLogger).removeRecipes();
	}
	
	/**
	 * Dispatches on the command name, then on args[0] ignoring case. The zero-argument case is
	 * checked first in each command, so args[0] is only read when it exists. Every path returns
	 * true, so Bukkit never prints the command's usage text. Messages go to the sender, and
	 * database errors go to the console.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(cmd.getName().equalsIgnoreCase("reborn")){
			// The use permission gates every /reborn subcommand, including the help list.
			if(sender.hasPermission("TheDoctorReborn.use")){
				if(args.length == 0){
					sender.sendMessage("=+=+=+= [The Doctor Reborn] =+=+=+=");
					sender.sendMessage("* /reborn - Show all commands for The Doctor Reborn.");
					sender.sendMessage("* /reborn version - Show plugin version.");
					sender.sendMessage("* /reborn info - Show your regeneration status.");
					sender.sendMessage("* /reborn force - Force your regeneration proccess.");
					sender.sendMessage("* /reborn lock [on/off] - Lock/unlock your regeneration ability.");
					sender.sendMessage("* /reborn support - In case you need support.");
					sender.sendMessage("* /reborn home - Define your home location.");
					sender.sendMessage("* /rebornadmin - Administration commands for The Doctor Reborn.");
					sender.sendMessage("* You can also use '/reborn' as '/rb'.");
				}
				else if(args[0].equalsIgnoreCase("version")){
				    // Each subcommand that takes no arguments rejects any extra word with a "Too
				    // many arguments" message.
				    if(args.length < 2){
	                    sender.sendMessage("The Doctor Reborn v"+ TDRVersion +", Minecraft 1.12 (Java 8, build 1.12-pre6-BETA).");
				    }
                    else{
                        sender.sendMessage("[TDR] Error: Too many arguments!");
                    }
				}
				else if(args[0].equalsIgnoreCase("info")){
				    if(args.length < 2){
				        if(sender instanceof Player){
	                        Player player = (Player) sender;				            
                            if(conn != null){
                                try{
                                    // Looked up by the sender's name, not UUID, so this relies on
                                    // the name column that checkIftimelordExist refreshes on join.
                                    PreparedStatement stmtGetInfo = conn.prepareStatement("SELECT * FROM timelords WHERE name = ?;");
                                    stmtGetInfo.setString(1, sender.getName());
                                    ResultSet rsGetInfo = stmtGetInfo.executeQuery();
                                    
                                    Statement stmtGetPrefs = conn.createStatement();
                                    // Preferences are found through the id of the time lord row
                                    // read above.
                                    ResultSet rsGetPrefs = stmtGetPrefs.executeQuery("SELECT * FROM preferences WHERE id = '" + rsGetInfo.getInt("id") + "'");
                                    
                                    sender.sendMessage("=+=+=+= [TDR] =+=+=+=");
                                    // A disabled player still sees the status when isRassilon
                                    // approves. Each isRassilon call makes a new remote request,
                                    // and this branch can make two.
                                    if(rsGetPrefs.getInt("enabled") == 1 || isRassilon(player)){
    									sender.sendMessage("Time lord: "+ rsGetInfo.getString("name") +".");
    									// Regenerations left is 12 minus the stored count: a count
    									// of 3 prints "3 (9 left)". The 12 is the same limit
    									// onDamageEvent enforces.
    									sender.sendMessage("Current regeneration number: "+ rsGetInfo.getInt("regeneration") +" ("+ (12 - rsGetInfo.getInt("regeneration")) +" left).");
    									String regenLocked = null;
    									if(rsGetPrefs.getInt("locked") == 1){
    									    regenLocked = "Yes";
    									}
    									else{
    									    regenLocked = "No";
    									}
                                        sender.sendMessage("Regeneration locked: "+ regenLocked +".");
                                        
                                        // Reached only by a disabled player let through by the
                                        // Rassilon check, who is then warned about the disabled
                                        // state.
                                        if(rsGetPrefs.getInt("enabled") == 0 && isRassilon(player)){
                                            sender.sendMessage("*ATENÇÃO: Um administrador está tentando desabilitar sua habilidade regenerativa!*");
                                        }
                                    }
                                    else{
                                        sender.sendMessage("Your regeneration ability was disabled by an admin.");
                                    }
                                    
                                    rsGetPrefs.close();
                                    stmtGetPrefs.close();
    									
                                    rsGetInfo.close();
                                    stmtGetInfo.close();
                                }
                                catch(SQLException e){
                                    System.out.println("[TheDoctorReborn] Error while getting account details for the time lord "+ sender.getName() +"!");
                                    System.out.println("[TheDoctorReborn] " + e.getMessage());
                                }
							}
							else{
							    System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
								sender.sendMessage("[TDR] Error while connecting to the database!");
							}
				        }
				        else{
				            sender.sendMessage("[TDR] You must be a player to do that!");
				        }
				    }
				    else{
				        sender.sendMessage("[TDR] Error: Too many arguments!");
				    }
				}
				else if(args[0].equalsIgnoreCase("force")){
				    if(args.length < 2){
				        if(sender instanceof Player){
				            Player player = (Player) sender;
                            // Nothing starts here. onDamageEvent reads health before the damage is
                            // applied, so at 4 the next damage of any kind, starvation included,
                            // takes the regeneration path. Food 0 makes that path print the hunger
                            // message.
                            player.setHealth(4D);
                            player.setFoodLevel(0);
                            player.sendMessage("[TDR] You forced your own regeneration proccess.");
                        }
                        else{
                            sender.sendMessage("[TDR] You must be a player to do that!");
                        }
				    }
				    else{
				        sender.sendMessage("[TDR] Error: Too many arguments!");
				    }
				}
				else if(args[0].equalsIgnoreCase("lock")){
				    // lock needs exactly one word after it: fewer is "not enough", more is "too
				    // many".
				    if(args.length < 2){
				        sender.sendMessage("[TDR] Error: Not enough arguments!");
                    }
                    else if(args.length < 3){
                        if(sender instanceof Player){
                            Player player = (Player) sender;
                            if(conn != null){
                                try{
                                    PreparedStatement stmtGetTimelord = conn.prepareStatement("SELECT * FROM timelords WHERE name = ?;");
                                    stmtGetTimelord.setString(1, sender.getName());
                                    ResultSet rsGetTimelord = stmtGetTimelord.executeQuery();
                                    
                                    Statement stmtGetPreferences = conn.createStatement();
                                    ResultSet rsGetPreferences = stmtGetPreferences.executeQuery("SELECT * FROM preferences WHERE id = '" + rsGetTimelord.getInt("id") + "';");
                                    
                                    // Same gate as info: enabled, or approved by the remote
                                    // Rassilon check.
                                    if(rsGetPreferences.getInt("enabled") == 1 || isRassilon(player)){
                                        if(args[1].equalsIgnoreCase("on")){
                                            // The row is written only when the state changes.
                                            // Otherwise the player is told it was already in that
                                            // state.
                                            if(rsGetPreferences.getInt("locked") == 0){
                                                Statement stmtUpdateTimelord = conn.createStatement();
                                                // locked = '1' is what onDamageEvent checks, where
                                                // any value other than 0 refuses to regenerate.
                                                stmtUpdateTimelord.executeUpdate("UPDATE preferences SET locked = '1' WHERE id = '"+ rsGetTimelord.getInt("id") +"';");
                                                stmtUpdateTimelord.close();
                                                sender.sendMessage("[TDR] Regeneration ability was locked.");
                                            }
                                            else{
                                                sender.sendMessage("[TDR] Regeneration ability is already locked.");
                                            }
                                        }
                                        else if(args[1].equalsIgnoreCase("off")){
                                            if(rsGetPreferences.getInt("locked") == 1){
                                                Statement stmtUpdateTimelord = conn.createStatement();
                                                // Writing '0' lets onDamageEvent start regenerations
                                                // again.
                                                stmtUpdateTimelord.executeUpdate("UPDATE preferences SET locked = '0' WHERE id = '"+ rsGetTimelord.getInt("id") +"';");
                                                stmtUpdateTimelord.close();
                                                sender.sendMessage("[TDR] Regeneration ability was unlocked.");
                                            }
                                            else{
                                                sender.sendMessage("[TDR] Regeneration ability is already unlocked.");
                                            }
                                        }
                                        else{
                                            sender.sendMessage("[TDR] Invalid arguments! Try: on/off.");
                                        }                                        
                                    }
                                    else{
                                        sender.sendMessage("Your regeneration ability was disabled by an admin.");
                                    }
                                    
                                    rsGetPreferences.close();
                                    stmtGetPreferences.close();
                                    rsGetTimelord.close();
                                    stmtGetTimelord.close();
                                }
                                catch(SQLException e){
                                    System.out.println("[TheDoctorReborn] Error while getting account details for the time lord "+ sender.getName() +"!");
                                    System.out.println("[TheDoctorReborn] " + e.getMessage());
                                }
                            }
                            else{
                                System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
                                sender.sendMessage("[TDR] Error while connecting to the database!");
                            }
                        }
                        else{
                            sender.sendMessage("[TDR] You must be a player to do that!");
                        }
                    }
                    else{
                        sender.sendMessage("[TDR] Error: Too many arguments!");
                    }
				}
				else if(args[0].equalsIgnoreCase("support")){
				    if(args.length < 2){
				        sender.sendMessage("=+=+=+= [The Doctor Reborn :: Support] =+=+=+=");
				        sender.sendMessage("* If you need support, please visit: https://tdr-site.example/TheDoctorReborn/");
				        sender.sendMessage("* Twitter: @tdr_author_example");
				        sender.sendMessage("* Project page: https://dev.bukkit.org/projects/the-doctor-reborn");
				    }
				    else if(args[1].equalsIgnoreCase("key")){
				        if(args.length < 3){
    				        sender.sendMessage("=+=+=+= [The Doctor Reborn :: Support] =+=+=+=");
    				        sender.sendMessage("[TDR :: Admin] You are running a beta. This feature isn't available at the moment.");
				        }
				        else{
				            sender.sendMessage("[TDR :: Admin] You are running a beta. This feature isn't available at the moment.");
				        }
				    }
				    else{
				        sender.sendMessage("[TDR] Invalid argument!");
				    }
				}
				else if(args[0].equalsIgnoreCase("home")){
				    // Every home form needs a player, because both teleporting and setting read
				    // the player's world and position.
				    if(sender instanceof Player){
				        final Player player = (Player) sender;
				        if(args.length < 2){
				            try{
				                if(conn != null){
    				                Statement stmtGetTimeLord = conn.createStatement();
                                    ResultSet rsGetTimeLord = stmtGetTimeLord.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
                                    
                                    Statement stmtGetHome = conn.createStatement();
                                    // The home is stored in the preferences row linked to the
                                    // player's time lord id, found by UUID here rather than by
                                    // name.
                                    ResultSet rsGetHome = stmtGetHome.executeQuery("SELECT * FROM preferences WHERE id = '"+ rsGetTimeLord.getInt("id") +"';");
                                    
                                    // An empty value (left by "home del") and the literal
                                    // "homeloc" both count as no home, and the help text is shown
                                    // instead.
                                    if((!rsGetHome.getString("home_location").equalsIgnoreCase("")) && (!rsGetHome.getString("home_location").equalsIgnoreCase("homeloc"))){
                                        String locationTo = rsGetHome.getString("home_location");
	                                    // The value is world,x,y,z as written by "home set". For
	                                    // example "world,100.5,64.0,-20.3" splits into 4 parts. A
	                                    // world name containing a comma gives more parts and takes
	                                    // the invalid-format branch.
	                                    String[] locationToTeleport = locationTo.split(",");
	                                    if(locationToTeleport.length == 4){
	                                        // Exact double equality, so the message appears only
	                                        // when standing on precisely the saved coordinates.
	                                        // Any other spot in that world teleports.
	                                        if((player.getWorld().getName().equalsIgnoreCase(locationToTeleport[0])) && (player.getLocation().getX() == Double.parseDouble(locationToTeleport[1])) && (player.getLocation().getY() == Double.parseDouble(locationToTeleport[2])) && (player.getLocation().getZ() == Double.parseDouble(locationToTeleport[3]))){
	                                            sender.sendMessage("[TDR] You are at your home location.");
	                                        }
	                                        else{
	                                            sender.sendMessage("[TDR] BETA version. Debug mode on.");
	                                            // The world name is printed only when the home is in
	                                            // a different world from the player.
	                                            if(player.getWorld().getName().equalsIgnoreCase(locationToTeleport[0])){
	                                                sender.sendMessage("[TDR] X: "+ locationToTeleport[1] +", Y: "+ locationToTeleport[2] +", Z: "+ locationToTeleport[3] +".");
	                                            }
	                                            else{
	                                                sender.sendMessage("[TDR] World: "+ locationToTeleport[0] +", X: "+ locationToTeleport[1] +", Y: "+ locationToTeleport[2] +", Z: "+ locationToTeleport[3] +".");
	                                            }
	                                            sender.sendMessage("[TDR] Teleporting in 4 seconds...");
	                                            // The target is read into final locals now, so the
	                                            // delayed task teleports to the home as read at this
	                                            // moment.
	                                            final World homeWorld = this.getServer().getWorld(locationToTeleport[0]);
	                                            final double homeX = Double.parseDouble(locationToTeleport[1]);
	                                            final double homeY = Double.parseDouble(locationToTeleport[2]);
	                                            final double homeZ = Double.parseDouble(locationToTeleport[3]);
	                                            
	                                            (this.getServer().getWorld(player.getWorld().getName())).playSound(player.getLocation(), Sound.BLOCK_PORTAL_TRIGGER, 2f, 1f);
	                                            
	                                            // 80 ticks is 4 seconds at 20 ticks per second,
	                                            // matching the message. The player may move
	                                            // meanwhile; the task still runs.
	                                            this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
                                                    @Override
                                                    public void run(){
                                                        (RebornCore.this.getServer().getWorld(player.getWorld().getName())).playSound(player.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 2f, 1f);
                                                        
                                                        // teleport returns false when the teleport did not
                                                        // happen, which is reported to the sender.
                                                        boolean isTeleporting = player.teleport(new Location(homeWorld, homeX, homeY, homeZ));
                                                        if(!isTeleporting){
                                                            sender.sendMessage("[TDR] Unknown error!");
                                                        }
                                                    }
                                                }, 80L);
	                                        }
	                                    }
	                                    else{
	                                        System.out.println("[TheDoctorReborn] Error while teleporting the player "+ sender.getName() +" to it's home location: The location format is invalid!");
	                                        sender.sendMessage("[TDR] Error while teleporting you to your home location!");
	                                    }
                                    }
                                    else{
    				                    sender.sendMessage("=+=+=+= [The Doctor Reborn :: Time Lord's Home] =+=+=+=");
    				                    sender.sendMessage("* You don't have a home set!");
    				                    sender.sendMessage("* /reborn home - Teleport you to your home location (when it's set).");
    				                    sender.sendMessage("* /reborn home set - Set your home location.");
    				                    sender.sendMessage("* /reborn home del - Delete your home location.");
                                    }
                                    rsGetHome.close();
                                    stmtGetHome.close();
                                    rsGetTimeLord.close();
                                    stmtGetTimeLord.close();
				                }
				                else{
				                    System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
				                    sender.sendMessage("[TDR] Error while connecting to the database!");
				                }
				            }
				            catch(SQLException e){
				                System.out.println("[TheDoctorReborn] Error while getting home location details for the time lord "+ sender.getName() +"!");
                                System.out.println("[TheDoctorReborn] " + e.getMessage());
				            }
				        }
				        else if(args.length < 3){
				            if(args[1].equalsIgnoreCase("set")){
				                try{
				                    if(conn != null){
				                        Statement stmtGetTimeLord = conn.createStatement();
		                                ResultSet rsGetTimeLord = stmtGetTimeLord.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
		                                
		                                // Writes the player's exact current position, world first,
		                                // in the comma format that the plain "home" branch parses.
		                                PreparedStatement stmtSetHome = conn.prepareStatement("UPDATE preferences SET home_location = ? WHERE id = ?;");
		                                String homeWorld = player.getWorld().getName();
		                                double homeX = player.getLocation().getX();
		                                double homeY = player.getLocation().getY();
		                                double homeZ = player.getLocation().getZ();
		                                // Doubles are joined with their Java string form, giving
		                                // for example "world,100.5,64.0,-20.3".
		                                String newHomeLocation = homeWorld +","+ homeX +","+ homeY +","+ homeZ;
		                                stmtSetHome.setString(1, newHomeLocation);
		                                stmtSetHome.setString(2, String.valueOf(rsGetTimeLord.getInt("id")));
		                                stmtSetHome.executeUpdate();
		                                sender.sendMessage("[TDR] New home location set!");
		                                
		                                stmtSetHome.close();
		                                rsGetTimeLord.close();
		                                stmtGetTimeLord.close();
                                    }
                                    else{
                                        System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
                                        sender.sendMessage("[TDR] Error while connecting to the database!");
                                    }
				                }
				                catch(SQLException e){
				                    System.out.println("[TheDoctorReborn] Error while setting home location for the time lord "+ sender.getName() +"!");
	                                System.out.println("[TheDoctorReborn] " + e.getMessage());
				                }
					        }
					        else if(args[1].equalsIgnoreCase("del")){
					            try{
                                    if(conn != null){
                                        Statement stmtGetTimeLord = conn.createStatement();
                                        ResultSet rsGetTimeLord = stmtGetTimeLord.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
                                        
                                        Statement stmtDelHome = conn.createStatement();
                                        // Stores the empty string, which the plain "home" branch
                                        // treats as no home.
                                        stmtDelHome.executeUpdate("UPDATE preferences SET home_location = '' WHERE id = '"+ rsGetTimeLord.getInt("id") +"';");
                                        sender.sendMessage("[TDR] Home location deleted!");
                                        
                                        stmtDelHome.close();
                                        rsGetTimeLord.close();
                                        stmtGetTimeLord.close();
                                    }
                                    else{
                                        System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
                                        sender.sendMessage("[TDR] Error while connecting to the database!");
                                    }
                                }
                                catch(SQLException e){
                                    System.out.println("[TheDoctorReborn] Error while deleting home location for the time lord "+ sender.getName() +"!");
                                    System.out.println("[TheDoctorReborn] " + e.getMessage());
                                }
					        }
					        else if(args[1].equalsIgnoreCase("where")){
					            sender.sendMessage("[TDR :: Admin] You are running a beta. This feature isn't available at the moment.");
					        }
					        else{
					            sender.sendMessage("[TDR] Invalid arguments! Try: set/del/where.");
					        }
				        }
				        else{
				            sender.sendMessage("[TDR] Error: Too many arguments!");
				        }
				    }
				    else{
				        sender.sendMessage("[TDR] You must be a player to do that!");
				    }
				}
				else{
				    sender.sendMessage("[TDR] Invalid command! Type '/reborn' to see all available commands.");
				}
			}
			else{
				sender.sendMessage("[TDR] You can't do that! You don't have permission.");
				getLogger().info(sender.getName() +" don't have permission [TheDoctorReborn.use].");
			}
		}
		else if(cmd.getName().equalsIgnoreCase("rebornadmin")){
			// Admin commands need both permissions: use first, then admin, each with its own
			// refusal message.
			if(sender.hasPermission("TheDoctorReborn.use")){
				if(sender.hasPermission("TheDoctorReborn.admin")){
					if(args.length == 0){
						sender.sendMessage("=+=+=+= [The Doctor Reborn :: Admin] =+=+=+=");
						sender.sendMessage("* /rebornadmin - Administration commands for The Doctor Reborn.");
						sender.sendMessage("* /rebornadmin version - Check for new updates.");
						sender.sendMessage("* /rebornadmin info [player] - Show the regeneration status of a player.");
						sender.sendMessage("* /rebornadmin force [player] - Force a player to regenerate. (Please, use this with caution!)");
						sender.sendMessage("* /rebornadmin give - Open the Admin's Fast Giver.");
						sender.sendMessage("* /rebornadmin reload - Reload all database connections. (Don't use it while someone is regenerating. If it happens, you may need to restart the server!)");
						sender.sendMessage("* You can also use '/rebornadmin' as '/rba'.");
						sender.sendMessage("* ATTENTION: Use case sensitive when entering the player's name.");
					}
					else if(args[0].equalsIgnoreCase("version")){
					    if(args.length < 2){
                            try{
                                // The remote version page is read whole. Both strings are split at
                                // "-" and shown side by side; nothing compares them, and the admin
                                // decides.
                                URL newUpdateURL = new URL(TDRSite + "version.html");
                                URLConnection newUpdateConnector = newUpdateURL.openConnection();
                                newUpdateConnector.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
                                newUpdateConnector.connect();
                                BufferedReader newUpdateReader = new BufferedReader(new InputStreamReader(newUpdateConnector.getInputStream(), Charset.forName("UTF-8")));
                                StringBuilder sb = new StringBuilder();
                                String line;
                                while((line = newUpdateReader.readLine()) != null){
                                    sb.append(line);
                                }
                                newUpdateReader.close();
                                if(sb.toString() != null){
                                    // For example "0.1.0-BETA" against a remote "0.2.0-BETA"
                                    // prints both numbers with their labels. A remote value
                                    // without exactly one hyphen takes the external-format error
                                    // branch.
                                    String[] runningVersion = TDRVersion.split("-");
                                    String[] foundVersion = sb.toString().split("-");
                                    if(runningVersion.length == 2){
                                        if(foundVersion.length == 2){
                                            sender.sendMessage("[TDR :: Admin] The server is running a "+ runningVersion[1] +": v"+ runningVersion[0] +". The updater found a "+ foundVersion[1] +": v"+ foundVersion[0] +". Now it's up to you to decide if the version you are running is up to date!");
                                        }
                                        else{
                                            sender.sendMessage("[TDR :: Admin] Error while checking for new updates: Incorrect version format (external).");
                                        }
                                    }
                                    else{
                                        sender.sendMessage("[TDR :: Admin] Error while checking for new updates: Incorrect version format (internal).");
                                    }
                                }
                                else{
                                    sender.sendMessage("[TDR :: Admin] Error while checking for new updates: Server did not respond correctly.");
                                }
                                // Returns early after the check. A failed request drops to the
                                // catch, and from there to the final return true.
                                return true;
                            }
                            catch(Exception e){
                                System.out.println("[TheDoctorReborn] Error while checking for new updates: " + e.getMessage());
                                sender.sendMessage("[TDR :: Admin] Error while checking for new updates.");
                            }
					    }
					    else{
                            sender.sendMessage("[TDR :: Admin] Error: Too many arguments!");
                        }
					}
					else if(args[0].equalsIgnoreCase("info")){
					    if(args.length < 2){
                            sender.sendMessage("[TDR :: Admin] Error: You must specify a time lord!");
                        }
                        else if(args[1].equalsIgnoreCase(sender.getName())){
                            sender.sendMessage("[TDR :: Admin] If you want to see your own regeneration status, please use '/reborn info'.");
                        }
					    else if(args.length < 3){
					        if(conn != null){
					            try{
    					            // The same query is run twice. The count loop moves rsGetPlayerCount
    					            // past every row, while rsGetInfo is left untouched to read
    					            // the first match. Names are compared by SQLite's default
    					            // exact match, hence the case-sensitivity note in the admin
    					            // help.
    					            PreparedStatement stmtGetPlayerCount = conn.prepareStatement("SELECT * FROM timelords WHERE name = ?;");
    					            stmtGetPlayerCount.setString(1, args[1]);
    					            ResultSet rsGetPlayerCount = stmtGetPlayerCount.executeQuery();
					                PreparedStatement stmtGetInfo = conn.prepareStatement("SELECT * FROM timelords WHERE name = ?;");
					                stmtGetInfo.setString(1, args[1]);
					                ResultSet rsGetInfo = stmtGetInfo.executeQuery();
		                            int playerCount = 0;
		                            // Only the counting result set is advanced. rsGetInfo is read
		                            // afterwards at its first matching row.
		                            while(rsGetPlayerCount.next()){
		                                playerCount++;
		                            }
		                            if(playerCount > 0){
		                                // Duplicate names only add a warning, and the first
		                                // matching row is still shown.
		                                if(playerCount > 1){
		                                    sender.sendMessage("[TDR :: Admin] More than one time lord was found with that username. This might cause several errors!");
		                                }
		                                
		                                Statement stmtGetPrefs = conn.createStatement();
	                                    ResultSet rsGetPrefs = stmtGetPrefs.executeQuery("SELECT * FROM preferences WHERE id = '" + rsGetInfo.getInt("id") + "'");
	                                    
		                                sender.sendMessage("=+=+=+= [TDR :: Admin] =+=+=+=");
		                                sender.sendMessage("Time lord: "+ rsGetInfo.getString("name") +".");
		                                sender.sendMessage("Minecraft UUID: "+ rsGetInfo.getString("mid") +".");
		                                String playerOnline = null;
		                                // online is 1 after a join and 0 after a quit, as written
		                                // by checkIftimelordExist.
		                                if(rsGetInfo.getInt("online") == 1){
		                                    playerOnline = "Yes";
                                        }
                                        else{
                                            playerOnline = "No";
                                        }
		                                sender.sendMessage("Online: "+ playerOnline +".");
		                                // Same arithmetic as /reborn info: a stored 12 shows "12
		                                // (0 left)".
		                                sender.sendMessage("Current regeneration number: "+ rsGetInfo.getInt("regeneration") +" ("+ (12 - rsGetInfo.getInt("regeneration")) +" left).");
		                                String regenEnabled = null;
		                                if(rsGetPrefs.getInt("enabled") == 1){
		                                    regenEnabled = "Yes";
		                                }
		                                else{
		                                    regenEnabled = "No";
		                                }
		                                sender.sendMessage("Regeneration enabled: "+ regenEnabled +".");
		                                String regenLocked = null;
		                                if(rsGetPrefs.getInt("locked") == 1){
                                            regenLocked = "Yes";
                                        }
                                        else{
                                            regenLocked = "No";
                                        }
		                                sender.sendMessage("Regeneration locked: "+ regenLocked +".");
		                                
		                                rsGetPrefs.close();
		                                stmtGetPrefs.close();
		                            }
		                            else{
		                                sender.sendMessage("[TDR :: Admin] Error: The specified time lord wasn't found!");
		                            }
    	                            rsGetInfo.close();
    					            stmtGetInfo.close();
    	                            rsGetPlayerCount.close();
    					            stmtGetPlayerCount.close();
    					            return true;
                                }
                                catch(SQLException e){
                                    System.out.println("[TheDoctorReborn] Error while getting account details for the time lord "+ sender.getName() +"!");
                                    System.out.println("[TheDoctorReborn] " + e.getMessage());
                                }
                            }
                            else{
                                System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
                                sender.sendMessage("[TDR :: Admin] Error while connecting to the database!");
                            }
					    }
					    else{
					        sender.sendMessage("[TDR :: Admin] Error: Too many arguments!");
					    }
					}
					else if(args[0].equalsIgnoreCase("force")){
					    if(args.length < 2){
					        sender.sendMessage("[TDR :: Admin] Error: You must specify a time lord!");
					    }
					    else if(args[1].equalsIgnoreCase(sender.getName())){
                            sender.sendMessage("[TDR :: Admin] If you want to force yourself to regenerate, please use '/reborn force'.");
                        }
					    else if(args.length < 3){
					        if(conn != null){
                                try{
                                    // Counts matches first and closes that query; a second query
                                    // then reads the row that is used.
                                    PreparedStatement stmtGetPlayerCount = conn.prepareStatement("SELECT * FROM timelords WHERE name = ?;");
                                    stmtGetPlayerCount.setString(1, args[1]);
                                    ResultSet rsGetPlayerCount = stmtGetPlayerCount.executeQuery();
                                    
                                    int playerCount = 0;
                                    while(rsGetPlayerCount.next()){
                                        playerCount++;
                                    }
                                    rsGetPlayerCount.close();
                                    stmtGetPlayerCount.close();
                                    
                                    if(playerCount > 0){
                                        PreparedStatement stmtGetPlayer = conn.prepareStatement("SELECT * FROM timelords WHERE name = ?;");
                                        stmtGetPlayer.setString(1, args[1]);
                                        ResultSet rsGetPlayer = stmtGetPlayer.executeQuery();
                                        
                                        // Needs both the online column kept by the join and quit
                                        // handlers and a live player of exactly that name, since
                                        // the column stays 1 after a crash.
                                        Player player = this.getServer().getPlayerExact(args[1]);
                                        if(rsGetPlayer.getInt("online") == 1 && player != null){
                                            // Same effect as /reborn force, applied to the named
                                            // player: the next damage event starts the
                                            // regeneration.
                                            player.setHealth(4D);
                                            player.setFoodLevel(0);
                                            sender.sendMessage("[TDR :: Admin] You forced "+ rsGetPlayer.getString("name") +" to regenerate.");
                                            player.sendMessage("[TDR] "+ sender.getName() +" is forcing you to regenerate.");
                                        }
                                        else{
                                            sender.sendMessage("[TDR :: Admin] Error: The time lord "+ rsGetPlayer.getString("name") +" isn't online!");
                                        }
                                        
                                        rsGetPlayer.close();
                                        stmtGetPlayer.close();
                                    }
                                    else{
                                        sender.sendMessage("[TDR :: Admin] Error: The specified time lord wasn't found!");
                                    }
                                    return true;
                                }
                                catch(SQLException e){
                                    System.out.println("[TheDoctorReborn] Error while forcing a time lord to regenerate!");
                                    System.out.println("[TheDoctorReborn] " + e.getMessage());
                                    sender.sendMessage("[TDR :: Admin] Error while forcing a time lord to regenerate!");
                                }
                            }
                            else{
                                System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
                                sender.sendMessage("[TDR :: Admin] Error while connecting to the database!");
                            }
					    }
					    else{
					        sender.sendMessage("[TDR :: Admin] Error: Too many arguments!");
					    }
					}
					else if(args[0].equalsIgnoreCase("toggle")){
                        sender.sendMessage("[TDR :: Admin] You are running a beta. This feature isn't available at the moment.");
                    }
					else if(args[0].equalsIgnoreCase("temptoggle")){
                        sender.sendMessage("[TDR :: Admin] You are running a beta. This feature isn't available at the moment.");
                    }
					else if(args[0].equalsIgnoreCase("give")){
					    // Opens the "Main" admin menu; its clicks are handled by onInventoryClick,
					    // which recognises the menu by its title.
					    if(args.length < 2){
					        if(sender instanceof Player){
					            ((Player) sender).openInventory(new RebornAdminGiveInventory().getCustomInventory("Main"));
					        }
					        else{
					            sender.sendMessage("[TDR] You must be a player to do that!");
					        }
					    }
					    else{
					        sender.sendMessage("[TDR :: Admin] Error: Too many arguments!");
					    }
					}
					else if(args[0].equalsIgnoreCase("reload")){
					    if(args.length < 2){
    						// Runs the full disable and enable again: the connection is closed and
    						// reopened, recipes are removed and re-added, and the remote switch is
    						// checked again. The success message is sent in every case.
    						onDisable();
    						// onEnable registers the listener again, so the old registration goes first.
    						HandlerList.unregisterAll((Listener) this);
    						onEnable();
    						sender.sendMessage("[TDR] Database connections successfully reloaded!");
					    }
					    else{
					        sender.sendMessage("[TDR :: Admin] Error: Too many arguments!");
					    }
					}
					else{
						sender.sendMessage("[TDR :: Admin] Invalid command! Type '/rebornadmin' to see all available commands for admins.");
					}
				}
				else{
					sender.sendMessage("[TDR :: Admin] You can't do that! You don't have permission.");
					getLogger().info(sender.getName() +" don't have permission [TheDoctorReborn.admin].");
				}
			}					
			else{
				sender.sendMessage("[TDR] You can't do that! You don't have permission.");
				getLogger().info(sender.getName() +" don't have permission [TheDoctorReborn.use].");
			}
		}
		else{
		    sender.sendMessage("[TDR] Invalid command! Type '/reborn' to see all available commands.");
		}
		return true;
	}
	
	/**
	 * Runs at HIGH priority for every damage to a player, before the damage is applied, and never
	 * cancels the event. Health in (5, 10] only warns. At 5 or below, with an open connection, it
	 * starts a regeneration if the stored count is under 12, the player is enabled or approved as
	 * Rassilon, and not locked. A regeneration freezes the player, makes them invulnerable and
	 * shows flames. After 400 ticks it heals, raises the count and clears the state; 300 ticks
	 * later invulnerability ends.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onDamageEvent(EntityDamageEvent e){
		if(e.getEntity() instanceof Player){
			final Player player = (Player)e.getEntity();
			// Health is read before this damage: at 8 the player is warned, and at 5 or 4 the
			// regeneration path below is taken.
			if((player.getHealth() <= 10D) && (player.getHealth() > 5D)){
				player.sendMessage("[TDR] DANGER: You are close to regenerate!");
			}
			else if(player.getHealth() <= 5D && conn != null){//amount to mark as dead (by TheDoctorReborn)
				//start regeneration (if limit not reached)
				try{
					Statement stmtGettimelord = conn.createStatement();
					ResultSet rsGettimelord = stmtGettimelord.executeQuery("SELECT * FROM timelords WHERE mid = '"+ player.getUniqueId() +"';");
					// The limit is on the stored count: at 11 a regeneration still starts and
					// completes by writing 12. From then on this branch refuses, until onDeath
					// resets a count of exactly 12 to 0.
					if(rsGettimelord.getInt("regeneration") < 12){//regeneration limit
					    Statement stmtGetPreferences = conn.createStatement();
					    ResultSet rsGetPreferences = stmtGetPreferences.executeQuery("SELECT * FROM preferences WHERE id = '"+ rsGettimelord.getInt("id") +"';");
					    // isRassilon makes a remote request on each call; a regeneration can call
					    // it up to three times, counting the completion task.
					    if(rsGetPreferences.getInt("enabled") == 1 || isRassilon(player)){
					        if(rsGetPreferences.getInt("locked") == 0){
			                    if(player.getFoodLevel() == 0){//player starving
			                        player.sendMessage("[TDR] You were too hungry! Starting regeneration proccess...");
			                    }
			                    else{
			                        player.sendMessage("[TDR] Starting regeneration proccess...");
			                    }
			                    // A Rassilon player is not frozen and is not shown a number, and
			                    // the completion task does not raise their count.
			                    if(!isRassilon(player)){
					                player.sendMessage("[TDR] Regeneration number: "+ (rsGettimelord.getInt("regeneration") + 1));
					                freezeDuringRegeneration.add(player.getUniqueId());
					            }
					            else{
					                player.sendMessage("[TDR] Limite de regenerações desabilitadas para Rassilon.");
					            }
			                // Invulnerability is cleared by the task 700 ticks from now, by
			                // onDeath, by the completion task's error branch, or on the next join.
			                player.setInvulnerable(true);
			                    
			                // Count and id are copied into finals now, because the scheduled tasks
			                // run after this result set is closed.
			                final int regeneration = rsGettimelord.getInt("regeneration");
			                final int id = rsGettimelord.getInt("id");
			                regenerationEffect.add(player.getUniqueId());
			                
			                // Starts after 20 ticks and runs every tick. The flames appear while the
			                // player is in regenerationEffect; after that the task cancels itself.
			                final int[] flames = new int[1];
			                // The one-element array lets the task read its own id, which is known
			                // only after scheduling returns. A plain local int could not be
			                // assigned from inside the runnable.
			                flames[0] = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			                    @Override
			                    public void run(){
			                        // The player leaves regenerationEffect on completion, on the
			                        // completion error or on death. The next run after that
			                        // cancels this task.
			                        if(regenerationEffect.contains(player.getUniqueId())){
			                            (RebornCore.this.getServer().getWorld(player.getWorld().getName())).playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 4000);
			                        }
			                        else{
			                            RebornCore.this.getServer().getScheduler().cancelTask(flames[0]);
			                        }
			                    }
			                }, 20L, 0L);
			                
				            // Completes the regeneration after 400 ticks (20 seconds). It restores
				            // full health and food, adds an instant-heal effect, and clears the
				            // player's entries. Its task id is kept so that a death can cancel it.
				            playerRegenerated.put(player.getUniqueId(), this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
								@Override
								public void run(){
								    // Runs on the main thread 400 ticks after the start. A death
								    // before then cancels this task through its stored id.
								    try{
								        // Asks the remote page again, so the answer can differ
								        // from the one given when the regeneration started.
								        if(!isRassilon(player)){
    										Statement stmtUpdateRegeneration = conn.createStatement();
    										// Writes the count captured at the start plus one: a
    										// player who had 3 is stored as 4.
    										stmtUpdateRegeneration.executeUpdate("UPDATE timelords SET regeneration = '"+ (regeneration + 1) +"' WHERE id = '"+ id +"';");
    										stmtUpdateRegeneration.close();
								        }
                                        
										// Health and food go to 20 each, and the HEAL potion is
										// added for 600 ticks at amplifier 1.
										player.setHealth(20D);
										player.setFoodLevel(20);
										player.addPotionEffect(new PotionEffect (PotionEffectType.HEAL, 600, 1));
										
										// Clearing all three entries ends the freeze, stops the
										// flame task on its next run, and makes onDeath find no
										// pending task.
										freezeDuringRegeneration.remove(player.getUniqueId());
	                                    playerRegenerated.remove(player.getUniqueId());
	                                    regenerationEffect.remove(player.getUniqueId());
	                                    player.sendMessage("[TDR] Regeneration proccess completed!");
								    }
								    catch(SQLException ex){
								        freezeDuringRegeneration.remove(player.getUniqueId());
	                                    regenerationEffect.remove(player.getUniqueId());
	                                    playerRegenerated.remove(player.getUniqueId());
	                                    // On a failed update the regeneration is abandoned: no
	                                    // healing, and invulnerability ends now rather than by the
	                                    // delayed task.
	                                    player.setInvulnerable(false);
	                                    System.out.println("[TheDoctorReborn] Error while update a time lord's regeneration number!");
	                                    System.out.println("[TheDoctorReborn] " + ex.getMessage());
	                                    player.sendMessage("[TDR] Error: You can't regenerate if we can't update your regeneration number!");
								    }
								}
				            }, 400L));
				            // 400 + 300 = 700 ticks, about 35 seconds from the start, so
				            // invulnerability lasts 15 seconds past completion. Its id is not
				            // stored, so a death does not cancel it; it still runs and sets the
				            // flag to false.
				            this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
						        @Override
						        public void run(){
						            player.setInvulnerable(false);
						        }
						    }, (400L + 300L));
					    }
					    else{
					        // locked is anything but 0: no regeneration, and the damage proceeds.
					        player.sendMessage("[TDR] You manually locked your regeneration ability. Regeneration disabled!");
					    }
					    }
					    else{
					        // Reached when enabled is not 1 and the remote check did not approve.
					        player.sendMessage("[TDR] Your regeneration ability was disabled by an admin. Regeneration disabled!");
                        }
                        rsGetPreferences.close();
                        stmtGetPreferences.close();
					}
					else{
						// A stored count of 12 or more: the damage proceeds with no regeneration.
						player.sendMessage("[TDR] You've regenerated 12 times. Regeneration disabled!");
					}
					rsGettimelord.close();
					stmtGettimelord.close();
				}
				catch(SQLException ex){
					System.out.println("[TheDoctorReborn] Error while regenerating a time lord!");
				    System.out.println("[TheDoctorReborn] " + ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * A real death ends the player's regeneration in progress: freeze, effect and invulnerability
	 * are cleared, and the pending completion task is cancelled, so the count is not raised and the
	 * player is not healed.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
	    if(e.getEntity() instanceof Player){
	    	final Player player = e.getEntity();

	    	// Clearing the set first stops the move handler from pulling back the dying player.
	    	freezeDuringRegeneration.remove(player.getUniqueId());
            regenerationEffect.remove(player.getUniqueId());
            player.setInvulnerable(false);
            // remove returns the pending completion task's id, or null when no regeneration is
            // running.
            Integer pendingRegeneration = playerRegenerated.remove(player.getUniqueId());
            if(pendingRegeneration != null){
                getServer().getScheduler().cancelTask(pendingRegeneration);
            }
            // Broadcast on every player death, whether or not a regeneration was running.
            getServer().broadcastMessage("[TDR] "+ player.getName() +" couldn't regenerate in time!");
	    	player.sendMessage("[TDR] Ops! I think you got hurt too much! The regeneration process couldn't handle it.");
	    
	        // The in-memory cleanup above runs even without a database; only the count reset needs
	        // the connection.
	        if(conn == null){
	            System.out.println("[TheDoctorReborn] Error while connecting to the database: The connection must be opened!");
	            return;
	        }
	        try{
                Statement stmtRegeneration = conn.createStatement();
                ResultSet rsRegeneration = stmtRegeneration.executeQuery("SELECT * FROM timelords WHERE mid = '" + player.getUniqueId() + "';");
	            
	            // Only a count of exactly 12 (all regenerations used) starts a new cycle at 0. A
	            // lower count is kept across death.
	            if(rsRegeneration.getInt("regeneration") == 12){
	                Statement stmtRestartRegeneration = conn.createStatement();
	                stmtRestartRegeneration.executeUpdate("UPDATE timelords SET regeneration = '0' WHERE id = '"+ rsRegeneration.getInt("id") +"';");
	                stmtRestartRegeneration.close();
	            }
	            
	            rsRegeneration.close();
	            stmtRegeneration.close();
	        }
	        catch(SQLException ex){
	            System.out.println("[TheDoctorReborn] Error while restarting a regeneration cycle!");
	            System.out.println("[TheDoctorReborn] " + ex.getMessage());
	        }
	    }
	}
	
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        final Player player = e.getPlayer();
        // Clears invulnerability still set at join, for example after quitting between a
        // regeneration's start and its 700-tick reset.
        if(player.isInvulnerable()){
            player.setInvulnerable(false);
        }
        // Must run before checkIftimelordExist, which inserts the row that would make this check
        // true.
        if(!isKnownTimeLord(player)){
            player.sendMessage("You were touched by the hands of Rassilon and now possess the regeneration ability! To learn more, type '/reborn'.");
        }
        
        // false marks the player online (1) and refreshes the stored name used by the name-based
        // commands.
        checkIftimelordExist(player, false);
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        final Player player = e.getPlayer();
        
        // true writes online = 0, which /rebornadmin force checks along with a live player of that
        // name.
        checkIftimelordExist(player, true);
    }
	
	/**
	 * Keeps the Admin's Fast Giver full: a click on an item button (slots 0-6) gives one copy of
	 * that item, and the Close button (slot 8) closes the menu.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
	    // The menu is recognised by comparing the open inventory's title with getItemDisplayName
	    // of a new RebornAdminGiveInventory. Any inventory with that title gets this handling.
	    if(e.getInventory().getName().equals(new RebornAdminGiveInventory().getItemDisplayName())){
	        // Cancelling every click keeps the menu's items in place, whatever the slot.
	        e.setCancelled(true);
	        Player player = (Player) e.getWhoClicked();
	        // Raw slots number the top inventory first, so slot 8 is the menu's Close button.
	        // Clicks in the player's own inventory have higher raw slots and only get cancelled.
	        if(e.getRawSlot() == 8){
	            player.closeInventory();
	        }
	        else if(e.getRawSlot() < 7 && e.getCurrentItem() != null){
	            player.getInventory().addItem(e.getCurrentItem());
	        }
	    }
	}
	
	/**
	 * Teleporting the player to their own current location undoes each movement while the player
	 * is in freezeDuringRegeneration.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerMove(PlayerMoveEvent e){
		// Only players added at the start of a non-Rassilon regeneration are held. Everyone else,
		// Rassilon included, moves freely.
		if(freezeDuringRegeneration.contains(e.getPlayer().getUniqueId())){
			//keep the player in place while regenerating
			Player player = e.getPlayer();
			Location playerLoc = player.getLocation();
			// The move event itself is not cancelled. The teleport is what pulls the player back,
			// and it runs for every move event while frozen.
			player.teleport(playerLoc);
		}
	}
}
