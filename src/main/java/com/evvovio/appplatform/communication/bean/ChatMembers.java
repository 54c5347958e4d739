/*
 * Plain data holder for one conversation entry; each field has a getter and a setter and nothing
 * else. Its type codes start at 1 for text, while IMMessage uses 0 for text, so values need
 * mapping between the two.
 */
package com.evvovio.appplatform.communication.bean;

/**
 * One recent contact (conversation) row.
 */
public class ChatMembers {

    /** 1 text, 2 picture, 3 voice */
    private int type;
    private String content;
    private String head;
    private String imID;
    private String name;
    /**
     * Stored as a long here, unlike the formatted time string that IMMessage keeps.
     */
    private long time;
    private String from;

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public void setHead(String head) {
        this.head = head;
    }

    public String getImID() {
        return imID;
    }

    public void setImID(String imID) {
        this.imID = imID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
