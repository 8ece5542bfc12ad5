// Stand-in for the Bukkit API: runs tasks by server tick; async tasks run on the tick too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
    private long current_tick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0); }

    /**
     * Bukkit starts it at once on another thread; here it waits for the next tick.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, 0); }

    /** Runs the task after the delay (at least the next tick), then every period ticks when period > 0. */
    public BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, current_tick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask task : tasks) if (task.owner == plugin) task.cancel();
    }

    public List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<BukkitTask>();
        for (BukkitTask task : tasks) if (!task.cancelled) pending.add(task);
        return pending;
    }

    /** The host's part: one server tick runs every task that is due. */
    public void tick() {
        current_tick++;
        for (BukkitTask task : new ArrayList<BukkitTask>(tasks)) {
            if (task.cancelled || task.next_run > current_tick) continue;
            task.task.run();
            if (task.period > 0) task.next_run += task.period;
            else task.cancel();
        }
        tasks.retainAll(getPendingTasks());
    }
}
