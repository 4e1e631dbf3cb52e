package com.belrebex.mail.vo;

import java.io.Serializable;

/**
 * A row of a mail's people list: a group title (From, To, Cc), or a person with address, name and
 * type (2 recipient, 3 copied, 4 sender).
 */
public class PeopleListVo implements Serializable {
    public static final int TYPE_TITLE = 0;

    private String title;
    private String email;
    private String name;
    private int type;

    public PeopleListVo() {
    }

    public PeopleListVo(String title) {
        this.title = title;
        this.type = TYPE_TITLE;
    }

    public boolean isTitle() {
        return title != null;
    }

    public String getTitle() {
        return title;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
