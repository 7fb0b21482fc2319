package com.mathworks.instutil.licensefiles;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Licence file parser. Lines are joined at a trailing backslash; blank lines and lines starting
 * with "#" are skipped.
 */
public class LicenseFileParserImpl implements LicenseFileParser {
    private static final List<String> KEYWORDS = Arrays.asList(
            "SERVER", "DAEMON", "VENDOR", "USE_SERVER", "FEATURE", "INCREMENT", "UPGRADE", "PACKAGE");

    private String contents = "";
    private final List<String> serverLines = new ArrayList<>();

    @Override
    public void parse(final File file) throws IOException {
        contents = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // A parse that fails keeps the SERVER lines found before the bad line. contents already
        // holds the new file.
        serverLines.clear();
        // Carriage returns go first so CRLF files join too. A trailing backslash, the line break
        // and the next line's indentation become one space.
        final String[] lines = contents.replace("\r", "").replaceAll("\\\\\n\\s*", " ").split("\n");
        for (final String rawLine : lines) {
            final String line = rawLine.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            final String[] words = line.split("\\s+");
            // Only the first word is checked, ignoring case, so "feature" is accepted.
            if (!KEYWORDS.contains(words[0].toUpperCase(Locale.ENGLISH))) {
                throw new IOException(line);
            }
            // A SERVER line with no host ID is not kept, and it is not an error.
            if (words[0].equalsIgnoreCase("SERVER") && words.length > 2) {
                serverLines.add(line);
            }
        }
    }

    @Override
    public String getContents() {
        return contents;
    }

    @Override
    public List<String> getServerLines() {
        // This is the list itself, so it changes on the next parse.
        return serverLines;
    }
}
