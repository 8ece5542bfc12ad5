// Stand-in for the Bukkit API: one scheduled task.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, this offers no task id, owner or isCancelled getter.
 */
public class BukkitTask {
    final Plugin owner;
    final Runnable task;
    final long period;
    long next_run;
    boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long next_run, long period) {
        this.owner = owner;
        this.task = task;
        this.next_run = next_run;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
}
