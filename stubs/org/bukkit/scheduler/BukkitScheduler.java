// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler: tasks run when the stand-in server
// advances its ticks; "asynchronous" tasks run on the same thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task implements BukkitTask {
        final Plugin plugin; final Runnable run; final long period; long due; boolean cancelled;
        Task(Plugin plugin, Runnable run, long due, long period) {
            this.plugin = plugin; this.run = run; this.due = due; this.period = period;
        }
        @Override public void cancel() { cancelled = true; }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task)                  { return runTaskTimer(plugin, task, 0, -1); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, -1); }

    /** A delay below one tick still waits for the next tick; a period of 0 or less runs once. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }

    /** Advances one tick and runs what is due (stand-in host). */
    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.due > currentTick) continue;
            t.run.run();
            if (t.period > 0) t.due += t.period; else t.cancel();
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
