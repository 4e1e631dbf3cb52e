package com.belrebex.core.common.jsbridge.model;

/**
 * A choice of an action sheet or picker that a page lists; the chosen one goes back to the page.
 */
public class TextVo {

    private String text;

    public String getText() {
        return text;
    }
}
