package com.belrebex.mail.vo;

import java.io.Serializable;

/**
 * Who a mail is from: address and display name.
 */
public class Identity implements Serializable {
    private String email;
    private String name;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
