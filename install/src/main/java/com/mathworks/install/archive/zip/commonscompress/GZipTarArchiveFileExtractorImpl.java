/*
 * Decompresses a gzip file into a temporary tar on disk, then hands that tar to the inherited
 * extractTarEntries, which unpacks its entries through the supplied ArchiveEntryExtractor into the
 * destination. The temporary tar lives only for one extract call and is deleted in a finally
 * block.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class GZipTarArchiveFileExtractorImpl extends AbstractTarArchiveFileExtractor
{
    private final ArchiveEntryExtractor extractor;

    public GZipTarArchiveFileExtractorImpl(final ArchiveEntryExtractor extractor)
    {
        this.extractor = extractor;
    }
    
    @Override
    public void extract(final File file, final File destination, final InstallFlowControlHandler handler, final InstallStatusObserver... installStatusObservers) throws IOException, InterruptedException
    {
        Path temp = Files.createTempFile("interim", "tar");
        try {
            try (InputStream fin = new FileInputStream(file);
                    BufferedInputStream in = new BufferedInputStream(fin);
                    OutputStream gzipOut = new FileOutputStream(temp.toString());
                    GzipCompressorInputStream gzIn = new GzipCompressorInputStream(in); )
            {
               // Copies in 1024-byte chunks; read returns -1 only at the end of the decompressed
               // data, and a short read is written with its actual length, so the tar matches the
               // decompressed bytes.
               final byte[] buffer = new byte[1024];
               int len;
               while(-1 != (len = gzIn.read(buffer))){
                   gzipOut.write(buffer, 0, len);
               }
               gzipOut.close();
               gzIn.close();
            }

            // Runs only after the try-with-resources block has closed both streams, so the
            // temporary tar is fully written before its entries are read.
            extractTarEntries(extractor, destination, handler, temp, installStatusObservers);
        } finally {
            // The temporary tar is removed whether the extraction succeeded or threw.
            Files.deleteIfExists(temp);
        }
    }
}
