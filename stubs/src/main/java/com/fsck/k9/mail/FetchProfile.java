/*
 * Stands in for com.fsck.k9.mail.FetchProfile of the K-9 mail library (not served): which parts of
 * a message a folder fetch loads.
 */
package com.fsck.k9.mail;

import java.util.ArrayList;

public class FetchProfile extends ArrayList<FetchProfile.Item> {
    public enum Item {
        FLAGS,
        ENVELOPE,
        STRUCTURE,
        BODY_SANE,
        BODY
    }
}
