// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long due;
    private boolean cancelled;

    public BukkitTask(Runnable task, long due, long period) {
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public void runAt(long tick) {
        if (!cancelled && tick == due) {
            due = period > 0 ? due + period : -1;
            task.run();
        }
    }

    public boolean isDone() {
        return cancelled || due < 0;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
