package com.belrebex.core.common.jsbridge;

/**
 * An item of the title-bar menu that a page sets through native://menu: its label and the url or
 * scheme opened when it is tapped.
 */
public class WebMenu {

    private String name;
    private String action;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
