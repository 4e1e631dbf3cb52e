/*
 * Base for contact list adapters: subclasses supply the row views, while this class holds the data
 * list. It also forwards the SectionIndexer calls made by BaseContactsListView's index bar to a
 * ContactsSectionIndexer that is set later.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;

import java.util.List;

/**
 * Adapter of a sectioned contacts list. It answers the SectionIndexer questions of the list's
 * index bar through the ContactsSectionIndexer it is given.
 */
public abstract class BaseContactsAdapter<T extends BaseContacts> extends BaseAdapter implements SectionIndexer {
    /**
     * One shared empty array, returned while no indexer is set.
     */
    private static final String[] NO_SECTIONS = new String[0];

    protected Context mContext;
    protected List<T> mContactsData;
    private ContactsSectionIndexer mSectionIndexer;

    public BaseContactsAdapter(Context context) {
        this(context, null);
    }

    public BaseContactsAdapter(Context context, List<T> data) {
        mContext = context;
        mContactsData = data;
    }

    /**
     * Only swaps the list; the caller calls notifyDataSetChanged so the rows and the index
     * refresh.
     */
    public void setmContactsData(List<T> data) {
        mContactsData = data;
    }

    public void setSectionIndexer(ContactsSectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
        // Notifying lets observers, such as the list view's index bar, read the new sections.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mContactsData == null ? 0 : mContactsData.size();
    }

    @Override
    public T getItem(int position) {
        // null when there is no data list; with data, an out-of-range position throws.
        return mContactsData == null ? null : mContactsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return mSectionIndexer == null ? NO_SECTIONS : mSectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // -1 means no section is known while no indexer is set.
        return mSectionIndexer == null ? -1 : mSectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getSectionForPosition(position);
    }

    protected abstract void configItemView(BaseContacts contacts, View convertView, int position);

    /** Fills a section header row; the lists that draw their headers in getView leave it empty. */
    protected void configSectionView(BaseContacts contacts, View convertView, int position) {
    }
}
