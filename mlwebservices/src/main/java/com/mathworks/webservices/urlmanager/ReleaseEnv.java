package com.mathworks.webservices.urlmanager;

import java.util.List;

/**
 * The release and environment whose service URLs are wanted, and the files that may override them.
 */
public interface ReleaseEnv {
    String getMatlabRelease();

    String getReleaseEnvironment();

    /**
     * Read in list order by UrlManagerFactory, so a later file's keys replace an earlier file's.
     */
    List<String> getSearchPath();
}
