/*
 * Tracks a job's status: execute marks it running, and it becomes finished only when run, perhaps
 * later, calls finish.
 */
package net.calvatro.android.task;

public abstract class Task {
    private TaskStatus status = TaskStatus.PENDING;

    public TaskStatus getStatus() {
        return status;
    }

    public void execute(Object[] params) {
        status = TaskStatus.RUNNING;
        run(params);
    }

    protected abstract void run(Object[] params);

    protected void finish() {
        status = TaskStatus.FINISHED;
    }
}
