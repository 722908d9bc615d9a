/*
 * The three states a Task passes through, in that order.
 */
package net.calvatro.android.task;

public enum TaskStatus {
    PENDING, RUNNING, FINISHED
}
