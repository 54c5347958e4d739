/*
 * Data holder for one chat message that can travel in a Parcel: writeToParcel and CREATOR move the
 * nine fields in one fixed order, and the rest is getters and setters.
 */
package com.evvovio.appplatform.communication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat line: stored locally, shown in the chat and broadcast from the message service to the chat screen.
 */
public class IMMessage implements Parcelable {

    /** File transfer descriptions: plain file, voice, picture. */
    public static String[] TYPE = { "file", "voice", "picture" };

    /** yyyy-MM-dd HH:mm:ss */
    private String time;
    private String content;
    /** avatar URL */
    private String logoimgs;
    /** 0 received, 1 sent */
    private int msgType;
    /** 0 text, 1 file, 2 voice, 3 picture, 4 shared link */
    private int type;
    private String filePath;
    /**
     * Free text; DBManager.update rewrites it for the row matching time and peer.
     */
    private String status;
    /** bare JID of the peer */
    private String fromSubJid;
    /**
     * Kept as text, not a number, both here and in the database column.
     */
    private String fileSize;

    /**
     * Android rebuilds Parcelables through a public static field named CREATOR, so this name
     * cannot change.
     */
    public static final Parcelable.Creator<IMMessage> CREATOR = new Parcelable.Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            IMMessage msg = new IMMessage();
            msg.time = in.readString();
            msg.content = in.readString();
            msg.logoimgs = in.readString();
            msg.msgType = in.readInt();
            msg.type = in.readInt();
            msg.filePath = in.readString();
            msg.status = in.readString();
            msg.fromSubJid = in.readString();
            msg.fileSize = in.readString();
            return msg;
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip: writeString stores null and readString returns it
        // as null.
        dest.writeString(time);
        dest.writeString(content);
        dest.writeString(logoimgs);
        dest.writeInt(msgType);
        dest.writeInt(type);
        dest.writeString(filePath);
        dest.writeString(status);
        dest.writeString(fromSubJid);
        dest.writeString(fileSize);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogoimgs() {
        return logoimgs;
    }

    public void setLogoimgs(String logoimgs) {
        this.logoimgs = logoimgs;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromSubJid() {
        return fromSubJid;
    }

    public void setFromSubJid(String fromSubJid) {
        this.fromSubJid = fromSubJid;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
