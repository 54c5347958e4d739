package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One guest-book message and its reply.
 */
public class MSGItem implements Serializable {

    private String userName;
    private String messageTime;
    /** text or speech */
    private String type;
    /** text, or the audio URL for speech */
    private String msgContent;
    /** image URL */
    private String problemScreenShot;
    /**
     * The reply fields. No flag marks whether a reply exists, so test the text itself.
     */
    private String recoveryContent;
    private String recoveryTime;

    public String getUserName() {
        return userName;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getType() {
        return type;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getProblemScreenShot() {
        return problemScreenShot;
    }

    public String getRecoveryContent() {
        return recoveryContent;
    }

    public String getRecoveryTime() {
        return recoveryTime;
    }
}
