package com.mathworks.internal.dws.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Answer of getReleaseData: a result code (0 = success), messages (severity 1 = error), the release
 * data and the products the login is entitled to.
 */
@XmlRootElement(name = "getReleaseDataReturn")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetReleaseDataReturn {

    /**
     * A primitive, so an answer without a result element reads as 0, the success code.
     */
    private int result;
    /**
     * The three arrays can be null straight from unmarshalling; DownloadServiceImpl replaces null
     * with empty arrays before returning.
     */
    private MWMessage[] messages;
    private ReleaseData[] releaseData;
    private EntitledProduct[] entitledProducts;

    public int getResult() {
        return result;
    }

    public void setResult(final int result) {
        this.result = result;
    }

    public MWMessage[] getMessages() {
        return messages;
    }

    public void setMessages(final MWMessage[] messages) {
        this.messages = messages;
    }

    public ReleaseData[] getReleaseData() {
        return releaseData;
    }

    public void setReleaseData(final ReleaseData[] releaseData) {
        this.releaseData = releaseData;
    }

    public EntitledProduct[] getEntitledProducts() {
        return entitledProducts;
    }

    public void setEntitledProducts(final EntitledProduct[] entitledProducts) {
        this.entitledProducts = entitledProducts;
    }
}
