/*
 * Holds the fields of a chat message's JSON body with no logic. Not every field has both
 * accessors: head, category and imID can only be read through this class, and sendUserId can only
 * be set, while the rest have a getter and a setter.
 */
package com.evvovio.appplatform.communication.bean;

/**
 * The JSON body of an XMPP chat message.
 */
public class MessageJson {

    /** Message types: text, picture, voice. */
    public static String[] TYPE = { "text", "picture", "voice" };
    /**
     * Kept as a string, unlike the long time in ChatMembers.
     */
    private String timeSend;
    private String type;
    /** text, or the encoded voice/picture bytes */
    private String content;
    /** avatar URL */
    private String head;
    /** 2 = merchant group chat */
    private String category;
    /** voice seconds */
    private float timeLen;
    private String imID;
    private String name;
    private String sendUserId;

    public String getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(String timeSend) {
        this.timeSend = timeSend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead() {
        return head;
    }

    public String getCategory() {
        return category;
    }

    public float getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(float timeLen) {
        this.timeLen = timeLen;
    }

    public String getImID() {
        return imID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }
}
