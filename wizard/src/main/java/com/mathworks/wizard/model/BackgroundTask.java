package com.mathworks.wizard.model;

/**
 * A long task shown on a status panel; pause returns false when the task cannot pause.
 */
public interface BackgroundTask {
    boolean pause();

    void resume();

    void cancel();

    void addStatusObserver(TaskStatusObserver observer);

    /**
     * Name given to assistive technologies for this task.
     */
    String getAccessibleName();
}
