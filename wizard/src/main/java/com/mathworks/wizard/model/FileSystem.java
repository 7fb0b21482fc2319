package com.mathworks.wizard.model;

/**
 * The file system a folder is chosen on.
 */
public interface FileSystem {
}
