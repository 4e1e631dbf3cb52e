package com.belrebex.qoffice.biz.im.bean;

/**
 * One cell of the chat's "+" panel: its label, its icon (an icon font string resource, which
 * also tells the cells apart) and the icon's colour resource.
 */
public class ChatAddItem {

    public String title;

    public int icon;

    public int color;

    public ChatAddItem(String title, int icon, int color) {
        this.title = title;
        this.icon = icon;
        this.color = color;
    }
}
