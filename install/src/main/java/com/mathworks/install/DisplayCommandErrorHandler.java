package com.mathworks.install;

/**
 * The handler that shows a failed command group to the user.
 */
public final class DisplayCommandErrorHandler implements CommandErrorHandler {
}
