/*
 * Pairs a uid with a display name to satisfy MemberAble. Identity rests on the uid alone, and
 * equals and hashCode agree on that.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;

/**
 * A colleague as the search history keeps them: uid and name. Equal when the uids are.
 */
public class SimpleUserVO implements MemberAble {
    private String uid;
    private String name;

    public SimpleUserVO(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleUserVO)) return false;
        SimpleUserVO other = (SimpleUserVO) o;
        // The name is ignored, so ("1","A") equals ("1","B"), and a null uid equals only another
        // null uid.
        return uid == null ? other.uid == null : uid.equals(other.uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
