package com.mathworks.wizard.ui;

/**
 * Names a component so tests and tools can find it; the name is toString().
 */
public interface ComponentName {
}
