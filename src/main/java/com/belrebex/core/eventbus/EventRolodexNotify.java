/*
 * Carries three strings exactly as passed to the constructor; code, orgId and cardId are stored
 * unchecked and may be null.
 */
package com.belrebex.core.eventbus;

/**
 * A business card finished recognition.
 */
public class EventRolodexNotify {
    public String code;
    public String orgId;
    public String cardId;

    public EventRolodexNotify(String code, String orgId, String cardId) {
        this.code = code;
        this.orgId = orgId;
        this.cardId = cardId;
    }
}
