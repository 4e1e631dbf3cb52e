package com.belrebex.router.model;

/**
 * An organisation, as the other parts see it; the empty one (id 0) stands for none.
 */
public class OrgInfo {
    private long id;
    private String name;
    private String avatar;

    public OrgInfo() {
    }

    public OrgInfo(long id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
