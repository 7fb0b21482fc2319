package com.mathworks.install;

/**
 * Told about the failure of a group of Windows assembly commands; those commands are not part of
 * this code, so nothing calls it here.
 */
public interface CommandErrorHandler {
}
