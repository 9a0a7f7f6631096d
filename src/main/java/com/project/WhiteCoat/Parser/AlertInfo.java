package com.project.WhiteCoat.Parser;

/**
 * One notification row from the old notification list. Every row carries the page total and the
 * unread count of the whole list.
 */
public class AlertInfo {
    /**
     * The same two totals repeat on every row, so any row of a page can give them.
     */
    private int totalPage;
    private int totalUnreadNotification;
    private String id;
    private String content;
    /**
     * Kept as the server's text, not parsed.
     */
    private String pushOn;
    private boolean isRead;
    private String bookingId;
    private int pushType;

    public AlertInfo(int totalPage, int totalUnreadNotification, String id, String content, String pushOn,
                     boolean isRead, String bookingId, int pushType) {
        this.totalPage = totalPage;
        this.totalUnreadNotification = totalUnreadNotification;
        this.id = id;
        this.content = content;
        this.pushOn = pushOn;
        this.isRead = isRead;
        this.bookingId = bookingId;
        this.pushType = pushType;
    }
}
