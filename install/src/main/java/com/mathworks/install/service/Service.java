package com.mathworks.install.service;

/**
 * A Windows service or scheduled task; the commands that install, stop or remove it do nothing on
 * other platforms.
 */
public interface Service {
}
