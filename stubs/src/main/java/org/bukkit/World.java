// Stand-in for the Bukkit API (not the real one): a world that prints the effects and sounds played in it.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("[effect] " + effect + " at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[sound] " + sound + " at " + location);
	}
}
