/*
 * Plain holder for one recent notification: id, text, type, read flag and date, all stored as
 * strings set by callers.
 */
package com.school.vghs.home;

public class RecentModel {
    private String recentMid;
    public String getRecentMid() {
        return recentMid;
    }

    public void setRecentMid(String recentMid) {
        this.recentMid = recentMid;
    }

    public String getRecentMessage() {
        return recentMessage;
    }

    public void setRecentMessage(String recentMessage) {
        this.recentMessage = recentMessage;
    }

    private String recentMessage;

    public String getRecentMtype() {
        return recentMtype;
    }

    public void setRecentMtype(String recentMtype) {
        this.recentMtype = recentMtype;
    }

    private String recentMtype;

    public String getRecentMread() {
        return recentMread;
    }

    public void setRecentMread(String recentMread) {
        this.recentMread = recentMread;
    }

    /**
     * RecentAdapter treats "0" as unread and sets "1" once the server confirms the read.
     */
    private String recentMread;

    public String getRecentMdate() {
        return recentMdate;
    }

    public void setRecentMdate(String recentMdate) {
        this.recentMdate = recentMdate;
    }

    /**
     * Raw date text, which RecentAdapter formats with TimeHelper for display.
     */
    private String recentMdate;
}
