/*
 * Holds a user's uid, name and mobile, filled from a friend entity, a friend request or
 * contact-match results. Each transfer overload overwrites all three fields on this instance and
 * returns it, so new SimpleUser().transfer(x) builds one in a single expression.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.db.generator.FriendRequest;

public class SimpleUser {
    private String uid;
    private String name;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * A null source throws IllegalArgumentException. Source fields are copied as they are, nulls
     * included.
     */
    public SimpleUser transfer(FriendEntity friendEntity) {
        if (friendEntity == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        this.uid = friendEntity.getUid();
        this.name = friendEntity.getName();
        this.mobile = friendEntity.getMobile();

        return this;
    }


    public SimpleUser transfer(FriendRequest friendRequest) {
        if (friendRequest == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        this.uid = friendRequest.getUid();
        this.name = friendRequest.getName();
        this.mobile = friendRequest.getMobile();

        return this;
    }

    /**
     * Takes uid from matchedPeople and name and mobile from matched. The one-argument overload
     * instead takes all three from matched.
     */
    public SimpleUser transfer(ContactsMatchedVo matched, MatchedPeople matchedPeople) {
        if (matched == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        this.uid = matchedPeople.getUid();
        this.name = matched.getName();
        this.mobile = matched.getMobile();

        return this;
    }

    public SimpleUser transfer(ContactsMatchedVo matched) {
        if (matched == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        this.uid = matched.getUid();
        this.name = matched.getName();
        this.mobile = matched.getMobile();

        return this;
    }
}
