package com.mathworks.instutil;

/**
 * The Windows registry, used by name only: no caller reads it, so it has no operations.
 */
public interface Registry {
}
