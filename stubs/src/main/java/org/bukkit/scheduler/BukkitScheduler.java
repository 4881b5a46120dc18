// Stand-in for the Bukkit scheduler (not the real one): tasks run on the ticks that the console passes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	private static class Task {
		int id;
		JavaPlugin plugin;
		Runnable runnable;
		long nextRun;
		long period;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		return schedule(plugin, runnable, delay, -1);
	}

	/**
	 * A period of 0 repeats every tick, as 1 does.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		return schedule(plugin, runnable, delay, Math.max(period, 1));
	}

	private int schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		if(!plugin.isEnabled()) {
			throw new IllegalStateException("Plugin attempted to register task while disabled");
		}
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.nextRun = currentTick + Math.max(delay, 1);
		task.period = period;
		task.id = ++lastId;
		tasks.add(task);
		return task.id;
	}

	public void cancelTask(int taskId) {
		tasks.removeIf(task -> task.id == taskId);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/**
	 * One tick: each task that is due runs once, in the order it was scheduled.
	 */
	public void tick() {
		currentTick++;
		for(Task task : new ArrayList<>(tasks)) {
			if(task.nextRun <= currentTick && tasks.contains(task)) {
				if(task.period < 0) {
					tasks.remove(task);
				}else {
					task.nextRun += task.period;
				}
				try {
					task.runnable.run();
				}catch(RuntimeException e) {
					System.out.println("[WARNING] Task of " + task.plugin.getName() + " generated an exception");
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
