package com.mathworks.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Reads the recorded definition files of one installed product or component into the containers,
 * on a worker thread. A failure is kept for the waiting thread instead of being thrown.
 */
abstract class FileListParser implements Runnable {
    /**
     * The key and the IOException field are package-private so ComponentFileListParser can read
     * and set them.
     */
    final String key;
    private final XMLParserFactory parserFactory;
    private final Map<String, List<String>> contents;
    private final String arch;
    /**
     * These fields are not volatile, so the waiting thread must read them only after a join or
     * similar that orders them after run.
     */
    IOException ioException;
    private XMLParseException xmlParseException;

    FileListParser(final String key, final XMLParserFactory parserFactory, final Map<String, List<String>> contents,
                   final String arch) {
        this.key = key;
        this.parserFactory = parserFactory;
        this.contents = contents;
        this.arch = arch;
    }

    @Override
    public void run() {
        try {
            // The key must be in contents. A missing key makes this loop throw
            // NullPointerException out of run.
            for (String file : contents.get(key)) {
                // Each stream is closed before the next file opens, and the first failure stops
                // the remaining files.
                try (InputStream inputStream = new FileInputStream(new File(file))) {
                    parserFactory.parse(inputStream, null, arch);
                }
            }
        } catch (IOException e) {
            ioException = e;
        } catch (XMLParseException e) {
            xmlParseException = e;
        }
    }

    IOException getIOException() {
        return ioException;
    }

    XMLParseException getXMLParseException() {
        return xmlParseException;
    }
}
