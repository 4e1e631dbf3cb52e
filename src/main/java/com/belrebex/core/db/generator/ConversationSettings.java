/*
 * Holds per-chat settings as nullable Boolean flags plus a background string, with getters and
 * setters only. Because each flag is a Boolean object it has three states, true, false and null,
 * and unboxing a null getter result into a boolean throws NullPointerException.
 */
package com.belrebex.core.db.generator;

/**
 * The settings of one chat (id): pinned, notified or muted, and its background.
 */
public class ConversationSettings {

    private String id;
    /**
     * top and isTop are separate fields with no code linking them, so setting one leaves the other
     * as it was; the same holds for notification and notify.
     */
    private Boolean top;
    private Boolean isTop;
    private Boolean notification;
    private Boolean notify;
    /**
     * isNotDisturb, isMute and isReceive are likewise independent; nothing here keeps them
     * consistent with notification or with each other.
     */
    private Boolean isNotDisturb;
    private Boolean isMute;
    private Boolean isReceive;
    private String background;

    public ConversationSettings() {
    }

    /**
     * The nine arguments map one to one onto the fields with no defaults or checks, so a null
     * argument stays null.
     */
    public ConversationSettings(String id, Boolean top, Boolean isTop, Boolean notification, Boolean notify, Boolean isNotDisturb, Boolean isMute, Boolean isReceive, String background) {
        this.id = id;
        this.top = top;
        this.isTop = isTop;
        this.notification = notification;
        this.notify = notify;
        this.isNotDisturb = isNotDisturb;
        this.isMute = isMute;
        this.isReceive = isReceive;
        this.background = background;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public Boolean getNotify() {
        return notify;
    }

    public void setNotify(Boolean notify) {
        this.notify = notify;
    }

    public Boolean getIsNotDisturb() {
        return isNotDisturb;
    }

    public void setIsNotDisturb(Boolean isNotDisturb) {
        this.isNotDisturb = isNotDisturb;
    }

    public Boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(Boolean isMute) {
        this.isMute = isMute;
    }

    public Boolean getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(Boolean isReceive) {
        this.isReceive = isReceive;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

}
