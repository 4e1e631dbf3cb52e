package com.belrebex.qoffice.biz.rolodex.index;

import android.text.TextUtils;

import com.belrebex.core.db.generator.CardRecord;

/**
 * A card found by a search (CardSearcher): where the keyword was found in its name, its contact
 * (a phone number), its company (org) and its job title, with the index of the match in each, -1
 * where it was not found. A card matches when any of them holds the keyword.
 */
public class RolodexSearchInfo {

    private CardRecord card;
    private String name = "";
    private String contact = "";
    private String org = "";
    private String title = "";
    private int nameIndex = -1;
    private int contactIndex = -1;
    private int orgIndex = -1;
    private int titleIndex = -1;
    private boolean chinese;

    public CardRecord getCard() {
        return card;
    }

    public void setCard(CardRecord card) {
        this.card = card;
    }

    /** The same as {@link #getCard()}. */
    public CardRecord getCardRecord() {
        return card;
    }

    /** The card's id (CardRecord.cardId). */
    public String getId() {
        return card == null ? null : card.getCardId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setNameIndex(int nameIndex) {
        this.nameIndex = nameIndex;
    }

    /** The matched phone number, or the card's first one when none matched. */
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact == null ? "" : contact;
    }

    public void setContactIndex(int contactIndex) {
        this.contactIndex = contactIndex;
    }

    /** The same as {@link #getContact()}: the number to call. */
    public String getPhone() {
        return contact;
    }

    public boolean isPhoneMatched() {
        return contactIndex >= 0;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org == null ? "" : org;
    }

    public void setOrgIndex(int orgIndex) {
        this.orgIndex = orgIndex;
    }

    /** The same as {@link #getOrg()}. */
    public String getOrgName() {
        return org;
    }

    /** The same as {@link #getOrg()}: a card's company stands for its department. */
    public String getDepartName() {
        return org;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    /** The same as {@link #getTitle()}. */
    public String getJob() {
        return title;
    }

    /** Whether the keyword was Chinese text. */
    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    /**
     * Company and title, "Acme  |  Engineer", or whichever of them the card has.
     */
    public String getSubtitle() {
        if (TextUtils.isEmpty(org)) {
            return title;
        }
        return TextUtils.isEmpty(title) ? org : org + "  |  " + title;
    }

    /** Whether the keyword was found in the phone number, which is then shown instead. */
    public boolean hasAlternateSubtitle() {
        return isPhoneMatched();
    }

    public String getAlternateSubtitle() {
        return contact;
    }

    public boolean isMatched() {
        return nameIndex >= 0 || contactIndex >= 0 || orgIndex >= 0 || titleIndex >= 0;
    }

    /**
     * Whether this card comes before the other in the results: a match in the name before one in
     * the phone, the company, then the title; in the same field, the earlier match first. Equal
     * cards keep their order.
     */
    public boolean isPriorTo(RolodexSearchInfo other) {
        int rank = rank();
        int otherRank = other.rank();
        if (rank != otherRank) {
            return rank < otherRank;
        }
        return matchIndex() <= other.matchIndex();
    }

    private int rank() {
        if (nameIndex >= 0) {
            return 0;
        }
        if (contactIndex >= 0) {
            return 1;
        }
        return orgIndex >= 0 ? 2 : 3;
    }

    private int matchIndex() {
        switch (rank()) {
            case 0:
                return nameIndex;
            case 1:
                return contactIndex;
            case 2:
                return orgIndex;
            default:
                return titleIndex;
        }
    }
}
