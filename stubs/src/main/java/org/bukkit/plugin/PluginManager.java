// Stand-in for the Bukkit plugin manager (not the real one): loads plugin jars by their plugin.yml,
// enables and disables them, holds their commands and permission defaults, and calls their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final List<RegisteredHandler> handlers = new ArrayList<>();

	private static class RegisteredHandler {
		JavaPlugin plugin;
		Listener listener;
		Method method;
	}

	public PluginManager(Server server) {
		this.server = server;
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public Command getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	public String getPermissionDefault(String permission) {
		return permissionDefaults.get(permission);
	}

	/**
	 * Loads the plugin in a jar or a class folder: its plugin.yml names the main class, the commands with
	 * their aliases and the permissions with their defaults. Returns null when there is no plugin.yml.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if(description == null) {
			System.out.println("[SEVERE] Could not load '" + file + "': it has no plugin.yml");
			return null;
		}
		Map<String, Object> yml;
		try(InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		String name = String.valueOf(yml.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, loader).newInstance();
		plugin.init(server, name, String.valueOf(yml.get("version")), new File(server.getFolder(), "plugins/" + name));
		Map<String, Map<String, Object>> commandsOf = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Collections.emptyMap());
		for(Map.Entry<String, Map<String, Object>> entry : commandsOf.entrySet()) {
			Command command = new Command(entry.getKey(), plugin);
			// A later plugin's command or alias replaces an earlier one of the same label here,
			// while Bukkit keeps the first and reaches the later one by its plugin-name prefix.
			commands.put(entry.getKey().toLowerCase(), command);
			for(Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", Collections.emptyList())) {
				commands.put(String.valueOf(alias).toLowerCase(), command);
			}
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Collections.emptyMap());
		for(Map.Entry<String, Map<String, Object>> entry : permissions.entrySet()) {
			permissionDefaults.put(entry.getKey(), String.valueOf(entry.getValue().get("default")));
		}
		plugins.add(plugin);
		return plugin;
	}

	/**
	 * Loads every jar in the folder, then enables each plugin that loaded.
	 */
	public void loadPlugins(File folder) {
		File[] jars = folder.listFiles((dir, fileName) -> fileName.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars) {
			try {
				loadPlugin(jar);
			}catch(Exception e) {
				System.out.println("[SEVERE] Could not load '" + jar + "': " + e);
			}
		}
		for(JavaPlugin plugin : new ArrayList<>(plugins)) {
			enablePlugin(plugin);
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		System.out.println("[INFO] Enabling " + plugin.getName() + " v" + plugin.getVersion());
		try {
			plugin.setEnabled(true);
		}catch(RuntimeException e) {
			System.out.println("[SEVERE] Error occurred while enabling " + plugin.getName() + ": " + e);
		}
	}

	/**
	 * Calls onDisable, then drops the plugin's listeners and tasks.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		if(plugin.isEnabled()) {
			System.out.println("[INFO] Disabling " + plugin.getName() + " v" + plugin.getVersion());
			plugin.setEnabled(false);
			handlers.removeIf(handler -> handler.plugin == plugin);
			server.getScheduler().cancelTasks(plugin);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		if(!plugin.isEnabled()) {
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		}
		for(Method method : listener.getClass().getMethods()) {
			// Only public methods are found here and a handler with a wrong signature is skipped
			// silently, whereas Bukkit also registers non-public handler methods and logs bad
			// signatures.
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				RegisteredHandler handler = new RegisteredHandler();
				handler.plugin = plugin;
				handler.listener = listener;
				handler.method = method;
				handlers.add(handler);
			}
		}
	}

	public void unregisterEvents(Listener listener) {
		handlers.removeIf(handler -> handler.listener == listener);
	}

	/**
	 * Calls every handler of the event's type, from the LOWEST priority to MONITOR. A handler that throws
	 * is reported and the others still run.
	 */
	public void callEvent(Event event) {
		List<RegisteredHandler> called = new ArrayList<>();
		for(RegisteredHandler handler : handlers) {
			// Handlers match by isInstance here, so one declared for a supertype also runs,
			// whereas Bukkit calls the handler list that belongs to the event's own class.
			if(handler.method.getParameterTypes()[0].isInstance(event)) {
				called.add(handler);
			}
		}
		called.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
		for(RegisteredHandler handler : called) {
			try {
				handler.method.invoke(handler.listener, event);
			}catch(InvocationTargetException | IllegalAccessException e) {
				System.out.println("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
				(e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
			}
		}
	}
}
