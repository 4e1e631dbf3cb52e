/*
 * Wires a ListView to a ContactsIndexScroller that is drawn over the rows and sees touches first.
 * The scroller exists only between setFastScrollEnabled(true) and setFastScrollEnabled(false).
 * setAdapter registers mObserver on a SectionIndexer adapter, so every notifyDataSetChanged hands
 * the indexer to the scroller again through updateSections. Apart from that, the list behaves as a
 * plain ListView.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsIndexScroller;

/**
 * A contacts list with a section index bar on its right edge (shown while fast scroll is on and
 * the list is not in search mode). Clicks go to the IActionListener; a long press on a contact
 * opens the menu given to setActionListener and reports the chosen label.
 */
public class BaseContactsListView extends ListView {
    private ContactsIndexScroller mScroller;
    private IActionListener mActionListener;
    private String[] mMenu;
    private boolean mSearchMode;
    /**
     * True by default; false silences short clicks but leaves long-press menus working.
     */
    private boolean mItemClickEnabled = true;
    private SectionIndexer mIndexer;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateSections();
        }
    };

    public BaseContactsListView(Context context) {
        super(context);
        init();
    }

    public BaseContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseContactsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickEnabled && mActionListener != null) {
                    mActionListener.onContactsItemClick(BaseContactsListView.this, view, position, id);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an index into the contacts data: with one header,
                // list position 3 gives 2.
                final int contactsPos = position - getHeaderViewsCount();
                // Header and footer rows report id -1 or a negative contactsPos and get no menu.
                if (mMenu == null || mActionListener == null || id == -1 || contactsPos < 0) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(mMenu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener gets the data index captured at long-press time, and which,
                        // the chosen menu row.
                        mActionListener.onPopUpDialogItemSelected((AlertDialog) dialog, contactsPos, which);
                    }
                });
                builder.show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public void setActionListener(IActionListener listener, String[] menu) {
        mActionListener = listener;
        mMenu = menu;
    }

    public void setItemClickEnabled(boolean enabled) {
        mItemClickEnabled = enabled;
    }

    /** In search mode the index bar is hidden. */
    public void setSearchMode(boolean searchMode) {
        mSearchMode = searchMode;
        if (mScroller != null) {
            mScroller.onHiddenChanged(searchMode);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // super is not called, so the ListView's own fast scroller stays off and this index bar
        // takes its place.
        if (enabled) {
            if (mScroller == null) {
                mScroller = new ContactsIndexScroller(getContext(), this);
                // The list may already be laid out, and then onSizeChanged will not fire again, so
                // the current size is handed over at once (0 by 0 before layout).
                mScroller.onSizeChanged(getWidth(), getHeight(), 0, 0);
                mScroller.onHiddenChanged(mSearchMode);
                updateSections();
            }
        } else {
            mScroller = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the previous adapter stops its data changes from driving this list
        // after a swap.
        if (mIndexer != null) {
            ((ListAdapter) mIndexer).unregisterDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
        // An adapter that is not a SectionIndexer is not observed.
        mIndexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
        if (mIndexer != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        updateSections();
    }

    private void updateSections() {
        // Does nothing until both a scroller and an indexing adapter exist; invalidate redraws the
        // bar with the new sections.
        if (mScroller != null && mIndexer != null) {
            mScroller.setSectionIndexer(mIndexer);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the rows, so it sits on top of them.
        super.dispatchDraw(canvas);
        if (mScroller != null) {
            mScroller.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            mScroller.onSizeChanged(w, h, oldw, oldh);
            updateSections();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each touch first; when it claims one, the list does not handle it.
        if (mScroller != null && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
