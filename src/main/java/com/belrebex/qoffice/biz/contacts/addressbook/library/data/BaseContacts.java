package com.belrebex.qoffice.biz.contacts.addressbook.library.data;

/**
 * An entry of a sectioned contacts list: its sort key ("W", "#3"), the section it is shown under
 * and whether it is the first entry of that section (set by ContactsSectionIndexer).
 */
public abstract class BaseContacts implements Comparable<BaseContacts> {
    private String itemSortKey;
    private String sectionIndex;
    private boolean isFirstItem;

    public String getItemSortKey() {
        return itemSortKey;
    }

    public void setItemSortKey(String itemSortKey) {
        this.itemSortKey = itemSortKey;
    }

    public String getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(String sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public boolean getIsFirstItem() {
        return isFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    /**
     * Keys starting with '#' sort after the letters; a missing key sorts first.
     */
    @Override
    public int compareTo(BaseContacts other) {
        if (other == null || other.getItemSortKey() == null) {
            return 1;
        } else if (getItemSortKey() == null) {
            return -1;
        }
        boolean mine = getItemSortKey().startsWith("#");
        boolean theirs = other.getItemSortKey().startsWith("#");
        if (mine != theirs) {
            return mine ? 1 : -1;
        }
        return getItemSortKey().compareTo(other.getItemSortKey());
    }
}
