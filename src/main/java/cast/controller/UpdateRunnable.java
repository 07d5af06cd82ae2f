/*
 * Main-thread step of each countdown tick. It passes the task's activity and media client to
 * refreshCountdown, which runs updateCountdown.
 */
package cast.controller;

public final class UpdateRunnable implements Runnable {
    public final ProgressTimerTask task;

    public UpdateRunnable(ProgressTimerTask progressTimerTask) {
        this.task = progressTimerTask;
    }

    @Override
    public final void run() {
        ProgressTimerTask task = this.task;
        ExpandedControllerActivity.refreshCountdown(task.activity, task.client);
    }
}
