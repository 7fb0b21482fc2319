package com.mathworks.install;

/**
 * Creates downloader builders for platforms and languages.
 */
public interface DownloaderBuilderFactory {
    DownloaderBuilder createDownloaderBuilder(String[] specifiedPlatforms, String[] languagesModel);

    /**
     * Builds over containers that are already filled. Here the platforms come fourth, whereas
     * createDownloaderBuilder takes them first.
     */
    DownloaderBuilder createDownloaderBuilderWhenExistingContainers(String[] languagesModel,
                                                                    ProductContainer productContainer,
                                                                    ComponentContainer componentContainer,
                                                                    String[] specifiedPlatforms,
                                                                    XMLParseStrategyForDownload strategy);
}
