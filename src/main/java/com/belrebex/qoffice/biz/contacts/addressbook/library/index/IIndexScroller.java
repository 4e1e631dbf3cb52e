package com.belrebex.qoffice.biz.contacts.addressbook.library.index;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * The section index bar a list view draws over itself and hands its touches to.
 */
public interface IIndexScroller {
    void setSectionIndexer(SectionIndexer indexer);

    void dispatchDraw(Canvas canvas);

    void onSizeChanged(int w, int h, int oldw, int oldh);

    void onHiddenChanged(boolean hidden);

    boolean onTouchEvent(MotionEvent event);
}
