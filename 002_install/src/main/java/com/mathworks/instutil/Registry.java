package com.mathworks.instutil;

/**
 * The Windows registry. The configurations this installer runs never read it, so it has no
 * operations yet.
 */
public interface Registry {
}
