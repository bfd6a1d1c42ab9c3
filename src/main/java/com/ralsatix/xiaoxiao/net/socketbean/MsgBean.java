/*
 * Chat message model that implements IMessage from the jiguang IMUI library, so the library's
 * message list can display it. It keeps the server fields group_id, message, message_type and
 * created_at. The IMessage getters read from these fields, so getText returns message and
 * getTimeString returns created_at. Type, user, media path, duration and progress are set
 * afterwards through setters.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

import java.util.UUID;

public class MsgBean implements IMessage {

    private String group_id;
    private String message;
    private String message_type;
    private String created_at;
    /**
     * Random identifier assigned in the constructor. Because it is only the low 64 bits of a UUID,
     * two messages could in principle share it.
     */
    private long id;


    private String text;
    /**
     * Stays null until setType is called, and getType returns it unchanged.
     */
    private IMessage.MessageType type;

    private UserBean user;

    private String mediaFilePath;

    private long duration;

    private String progress;

    private int position;

    private long msgID;

    public void setType(MessageType type) {
        this.type = type;
    }

    public MsgBean(String group_id, String message, String message_type, String created_at) {
        this.group_id = group_id;
        this.message = message;
        this.message_type = message_type;
        this.created_at = created_at;
        // A new id is made for every construction, so the same server message built twice gets two
        // different getMsgId values.
        id = UUID.randomUUID().getLeastSignificantBits();
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String getMsgId() {
        return String.valueOf(id);
    }

    @Override
    public IUser getFromUser() {
        // With no user set, this returns a new placeholder UserBean with id 0 and name user1 on
        // every call, so repeated calls give different objects.
        return user == null ? new UserBean("0", "user1", null) : user;
    }

    public void setUserInfo(UserBean user) {
        this.user = user;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String getProgress() {
        return progress;
    }

    /**
     * Writes the same field that getCreated_at returns.
     */
    public void setTimeString(String timeString) {
        this.created_at = timeString;
    }

    @Override
    public String getTimeString() {
        return created_at;
    }

    @Override
    public IMessage.MessageType getType() {
        return type;
    }

    @Override
    public IMessage.MessageStatus getMessageStatus() {
        // Always reports SEND_SUCCEED, whatever happened to the message.
        return IMessage.MessageStatus.SEND_SUCCEED;
    }

    @Override
    public String getText() {
        return message;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    @Override
    public String toString() {
        return "MyMessage{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", timeString='" + created_at + '\'' +
                ", type=" + type +
                ", user=" + user +
                ", mediaFilePath='" + mediaFilePath + '\'' +
                ", duration=" + duration +
                ", progress='" + progress + '\'' +
                ", position=" + position +
                ", msgID=" + msgID +
                '}';
    }
}
