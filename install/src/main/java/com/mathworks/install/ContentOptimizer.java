package com.mathworks.install;

/**
 * Chooses which definition files (or folders of them) are read.
 */
public interface ContentOptimizer {
    /**
     * The name may carry a path; the shown implementation looks only at its last part.
     */
    boolean accept(String name);
}
