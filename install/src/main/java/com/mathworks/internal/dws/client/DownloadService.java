package com.mathworks.internal.dws.client;

import java.io.IOException;

/**
 * The download service: the release data and entitled products of a login for a release and
 * architecture.
 */
public interface DownloadService {

    /**
     * Throws IOException when the service cannot be reached or its answer cannot be read.
     */
    GetReleaseDataReturn getReleaseData(GetReleaseDataRequest request) throws IOException;
}
