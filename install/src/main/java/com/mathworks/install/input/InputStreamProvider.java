package com.mathworks.install.input;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets a definition's stream be opened only when the parser asks for it.
 */
public interface InputStreamProvider {
    InputStream getInputStream() throws IOException;
}
