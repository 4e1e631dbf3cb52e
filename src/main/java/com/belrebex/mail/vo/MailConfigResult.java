package com.belrebex.mail.vo;

/**
 * A domain's server settings and whether a user (not the administrator) stored them.
 */
public class MailConfigResult {
    private MailConfig mailConfig;
    private boolean isUser;

    public MailConfig getMailConfig() {
        return mailConfig;
    }

    public void setMailConfig(MailConfig mailConfig) {
        this.mailConfig = mailConfig;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }
}
