package com.mathworks.wizard.model;

/**
 * Receives the progress of a background task.
 */
public interface TaskStatusObserver {
    void updateOverallStatus(String status);

    void updateCurrentStatus(String status);

    void updateStatusDetails(String details);

    /**
     * Progress as a percentage of the whole task.
     */
    void updatePercentComplete(int percent);
}
