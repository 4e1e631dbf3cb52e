package com.belrebex.mail.vo;

import com.belrebex.core.db.generator.RecentMailContact;

import java.io.Serializable;

/**
 * An address the user recently mailed or got mail from, with the name used for it.
 */
public class RecentMailContactVo implements Serializable {
    private String address;
    private String personal;
    private long modifytime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public long getModifytime() {
        return modifytime;
    }

    public void setModifytime(long modifytime) {
        this.modifytime = modifytime;
    }

    /** The database row for this contact. */
    public RecentMailContact getRecentMailContactFromDb() {
        return new RecentMailContact(address, personal);
    }
}
