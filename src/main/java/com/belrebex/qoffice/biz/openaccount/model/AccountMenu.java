package com.belrebex.qoffice.biz.openaccount.model;

import java.io.Serializable;
import java.util.List;

/**
 * A button of an official account's menu bar. actionType 1 opens the url in actionContent, 3
 * asks the account to act on the menu; a menu with sub menus opens them instead.
 */
public class AccountMenu implements Serializable {

    private String name;
    private int actionType;
    private String actionContent;
    private List<AccountMenu> subMenuList;

    public String getName() {
        return name;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionContent() {
        return actionContent;
    }

    public List<AccountMenu> getSubMenuList() {
        return subMenuList;
    }
}
