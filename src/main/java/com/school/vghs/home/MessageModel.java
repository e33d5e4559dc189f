/*
 * Carries one message's fields as strings set from a reply; HomeWorkAdapter reads type, subject,
 * date, text, sender name and messageID to fill and wire a row.
 */
package com.school.vghs.home;

public class MessageModel {
    private String messageType;
    /**
     * Date text as sent; TimeHelper.getMessagesDate reformats yyyy-MM-dd HH:mm:ss and shows any
     * other form unchanged.
     */
    private String messageDate;
    private String messageText;
    private String subject;
    /**
     * Shown after "Sent by : ", where a null value prints as "null".
     */
    private String session_user_name;
    private String attachments;
    private String sessionuserID;
    /**
     * When set, HomeWorkAdapter makes the row open SentByClassActivity with this value as batchId;
     * null leaves no click action.
     */
    private String messageID;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSession_user_name() {
        return session_user_name;
    }

    public void setSession_user_name(String session_user_name) {
        this.session_user_name = session_user_name;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setSessionuserID(String sessionuserID) {
        this.sessionuserID = sessionuserID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
