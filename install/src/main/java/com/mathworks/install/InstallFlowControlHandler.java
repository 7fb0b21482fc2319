package com.mathworks.install;

/**
 * Lets a running install or download task be cancelled and report problems.
 */
public interface InstallFlowControlHandler {
    /**
     * Waits while the task is paused; false or InterruptedException when it is cancelled.
     */
    boolean checkTaskState() throws InterruptedException;

    /**
     * Reports a failure raised while the task runs.
     */
    void exception(Throwable throwable);

    void alert(String title, String message);
}
