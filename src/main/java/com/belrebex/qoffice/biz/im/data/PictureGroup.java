package com.belrebex.qoffice.biz.im.data;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture messages of a chat sent in one period, under that period's title.
 */
public class PictureGroup {

    private String title;

    private final List<MessageVo> messages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MessageVo> getMessages() {
        return messages;
    }
}
