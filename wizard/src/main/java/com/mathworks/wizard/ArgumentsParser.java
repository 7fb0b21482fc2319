package com.mathworks.wizard;

import java.util.Properties;

/**
 * Turns command-line arguments into properties.
 */
public interface ArgumentsParser {
    /**
     * Throws when the arguments cannot be read into properties.
     */
    Properties parse(String[] args) throws Exception;
}
