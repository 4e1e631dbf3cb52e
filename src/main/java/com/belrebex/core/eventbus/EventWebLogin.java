package com.belrebex.core.eventbus;

/**
 * The account was logged in or out on the web.
 */
public class EventWebLogin {
    public boolean isLogin;
}
