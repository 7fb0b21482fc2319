package com.mathworks.wizard.ui;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus moves in layout order, over the components that are showing, enabled and focusable.
 */
public final class FocusTraversalPolicyImpl extends LayoutFocusTraversalPolicy {
}
