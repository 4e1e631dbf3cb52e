package com.belrebex.router.model;

/**
 * A customised entry the server gives an organisation: the image to show and the link it opens.
 */
public class CustomizeInfo {
    private String img_url;
    private String action;

    public CustomizeInfo() {
    }

    public CustomizeInfo(String imgUrl, String action) {
        this.img_url = imgUrl;
        this.action = action;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAction() {
        return action;
    }
}
