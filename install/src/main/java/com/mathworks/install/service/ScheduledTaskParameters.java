package com.mathworks.install.service;

/**
 * Describes a scheduled task the install creates.
 */
public interface ScheduledTaskParameters {
}
