/*
 * Builds its whole position table once, in the constructor. It walks the list in order, records
 * the first position of each section and flags each item as first or not. It then fills the
 * sections that have no items from the end backwards. getPositionForSection reads that table, and
 * getSectionForPosition looks at the list, which the indexer keeps by reference. Only the first
 * occurrence of a section is recorded, so items of one section are expected to sit next to each
 * other.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.index;

import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.util.List;

/**
 * Maps the sections of a sorted contacts list to list positions. Each item's section is its
 * getSectionIndex(); the first item of every section is flagged with setIsFirstItem(true), the
 * others with false.
 */
public class ContactsSectionIndexer<T extends BaseContacts> implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final List<T> mData;

    public ContactsSectionIndexer(List<T> data, String[] sections) {
        mData = data;
        mSections = sections == null ? new String[0] : sections;
        mPositions = new int[mSections.length];
        // -1 marks a section with no item yet; both the first-item test and the backward fill
        // below rely on it.
        for (int i = 0; i < mPositions.length; i++) {
            mPositions[i] = -1;
        }
        if (data != null) {
            for (int position = 0; position < data.size(); position++) {
                T item = data.get(position);
                int section = indexOf(item.getSectionIndex());
                // Example: sections {"A","B"} and items A, A, B give positions {0, 2} and flags
                // true, false, true. An item whose section is not in the array gets false and is
                // recorded under no section.
                boolean first = section >= 0 && mPositions[section] < 0;
                if (first) {
                    mPositions[section] = position;
                }
                item.setIsFirstItem(first);
            }
        }
        // A section without items points at the next section that has some.
        int next = data == null ? 0 : data.size();
        // Walks from the last section down. In a 5-item list with sections {A,B,C}, A at 0 and C
        // at 3, B gets 3. An empty last section gets 5, one past the final row.
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (mPositions[i] < 0) {
                mPositions[i] = next;
            } else {
                next = mPositions[i];
            }
        }
    }

    private int indexOf(String section) {
        for (int i = 0; i < mSections.length; i++) {
            // A null section matches nothing, so its items get -1.
            if (mSections[i].equals(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Any section outside the array answers -1 rather than throwing.
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions answer -1, and so do items whose section is not in the array;
        // each call searches the sections linearly.
        if (mData == null || position < 0 || position >= mData.size()) {
            return -1;
        }
        return indexOf(mData.get(position).getSectionIndex());
    }
}
