/*
 * Draws a section index bar along the right edge of a ListView and a centered preview box for the
 * section under the finger. Touches on the bar are mapped to list positions through a
 * SectionIndexer. Touch handling sets mCurrentSection, which drives the preview, and
 * mCurrentSelected, which drives the highlighted letter. The scroll listener also rewrites
 * mCurrentSelected when scrolling stops, using the section label of the first visible contact. The
 * bar rectangle depends on the list size from onSizeChanged and on the section count from
 * setSectionIndexer, so each of those two methods rebuilds it.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.uban.R;

public class ContactsIndexScroller implements IIndexScroller {
    private ListView mListView = null;
    //section赛选器
    private SectionIndexer mIndexer = null;
    //所有section部分文字内容
    private String[] mSections = null;
    //是否隐藏
    private boolean mIsHidden = false;
    //是否正在索引中即开始触摸位置正确
    private boolean mIsIndexing = false;
    /**
     * Value of mCurrentSection while no finger is on the bar; drawCurrentPreview skips the preview
     * for any negative section.
     */
    static final int NO_SECTION = -1;
    //当前位置
    private int mCurrentSection = NO_SECTION;
    //根据list数据定位 现在索引
    private int mCurrentSelected = 0;

    //listview的截取位置
    private int mListViewWidth;
    private int mListViewHeight;

    /**
     * Right-hand strip that holds the letters. It stays null until setSectionIndexer or
     * onSizeChanged runs, and contains, drawIndexBar and getSectionByPoint all read it.
     */
    private RectF mIndexBarRectF;
    private final Paint mIndexPaint = new Paint();
    private final Paint mPreviewPaint = new Paint();
    private final Paint mSelectedBgPaint = new Paint();
    private float mIndexSelectedRadius;
    private int mIndexBarTextColor;
    private int mIndexSelectedTextColor;
    private float mSectionHeight;
    private float mIndexBarHeight;
    private float mMarginTop;

    private int mPreviewBgColor;
    private int mPreviewAlpha;
    private int mPreviewTextColor;
    private float mPreviewRadius;
    private float mPreviewPadding;

    /**
     * Keeps the highlighted letter in step with manual scrolling. onScroll only records the first
     * visible row, and the section is looked up once the list comes to rest.
     */
    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        //滚动时第一个可见item的序号
        private int firstItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the idle state with a contacts adapter or a header-wrapping adapter is handled;
            // any other adapter leaves mCurrentSelected as it is.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && (mListView.getAdapter() instanceof BaseContactsAdapter || mListView.getAdapter() instanceof HeaderViewListAdapter)) {

                //idle は 0
                if (mListView.getAdapter() instanceof HeaderViewListAdapter
                        && firstItem == 0) {
                    mCurrentSelected = 0;
                } else {
                    // The item at firstItem is cast to BaseContacts; with a HeaderViewListAdapter,
                    // this position also counts the header rows.
                    BaseContacts element = ((BaseContacts) mListView.getAdapter()
                            .getItem(firstItem));

                    // 找不到对应section时回到第一个
                    mCurrentSelected = 0;
                    // Linear match of the item's section label against the section names, e.g.
                    // label "C" among ["A","B","C"] selects 2.
                    for (int i = 0; i < mSections.length; i++) {
                        String tmpStr = element.getSectionIndex();
                        if (tmpStr.equals(mSections[i])) {
                            mCurrentSelected = i;
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            firstItem = firstVisibleItem;
        }
    };

    public ContactsIndexScroller(Context context, ListView listview) {
        mListView = listview;
        // A ListView keeps a single scroll listener, so this replaces any listener set earlier on
        // the same list.
        mListView.setOnScrollListener(mScrollListener);

        mIndexPaint.setAntiAlias(true);
        mSelectedBgPaint.setAntiAlias(true);
        mSelectedBgPaint.setStyle(Paint.Style.FILL);

        mPreviewPaint.setAntiAlias(true);

        // Values are read by position in the indexBarTheme styleable array, so these indices must
        // follow that array's order. Missing colors fall back to 0 or to the given resource
        // colors.
        TypedArray arr = context.obtainStyledAttributes(null, R.styleable.indexBarTheme,
                com.belrebex.base.R.attr.indexBarStyle, 0);

        mIndexSelectedRadius = arr.getDimension(3, 0);
        mIndexPaint.setStrokeWidth(mIndexSelectedRadius);

        mIndexPaint.setTextSize(arr.getDimension(0, 0));
        mIndexBarTextColor = arr.getColor(1, 0);
        mSelectedBgPaint.setColor(arr.getColor(4, context.getResources().getColor(com.belrebex.mail.R.color.c_brand)));
        mIndexSelectedTextColor = arr.getColor(2, context.getResources().getColor(com.belrebex.mail.R.color.c_ff));

        mPreviewPaint.setTextSize(arr.getDimension(7, 0));
        mPreviewBgColor = arr.getColor(5, 0);
        // The attribute is a fraction from 0 to 1 scaled to a paint alpha, e.g. 0.5 gives 127
        // because the int cast truncates 127.5.
        mPreviewAlpha = (int) ((255 * arr.getFloat(6, 0)));
        mPreviewTextColor = arr.getColor(8, 0);
        mPreviewRadius = arr.getDimension(10, 0);
        mPreviewPadding = arr.getDimension(9, 0);

        arr.recycle();
        mSectionHeight = mIndexSelectedRadius * 2;
    }

    @Override
    public void setSectionIndexer(SectionIndexer indexer) {
        // The cast needs the indexer to return an actual String[]; an Object[] holding strings
        // would fail here.
        mIndexer = indexer;
        //获取所有section信息
        mSections = (String[]) mIndexer.getSections();
        // Bar height is the section count times the row height (one diameter), and the bar is
        // centered vertically. For example, 27 sections with radius 10 give a height of 540, and a
        // 1000-pixel list then gives a top margin of 230.
        mIndexBarHeight = mSections.length * mSectionHeight;
        mMarginTop = (mListViewHeight - mIndexBarHeight) / 2;
        // The strip is one diameter wide and flush with the right edge. While the list height is
        // still 0 the margin is negative; onSizeChanged re-centers it later.
        mIndexBarRectF = new RectF(mListViewWidth - mIndexSelectedRadius * 2, mMarginTop, mListViewWidth
                , mMarginTop + mIndexBarHeight);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!mIsHidden && mSections != null && mSections.length >= 0) {
            drawIndexBar(canvas);
            drawCurrentPreview(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mListViewWidth = w;
        this.mListViewHeight = h;
        // The bar height keeps the value computed in setSectionIndexer. The top margin is
        // recomputed so the bar stays centered in the new height.
        mMarginTop = (mListViewHeight - mIndexBarHeight) / 2;
        mIndexBarRectF = new RectF(mListViewWidth - mIndexSelectedRadius * 2, mMarginTop, mListViewWidth
                , mMarginTop + mIndexBarHeight);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsHidden = hidden;
        mListView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int nAction = event.getAction();
        switch (nAction) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only while the bar is shown and the point passes contains. It
                // starts indexing, jumps the list to the section's first position and consumes the
                // event.
                if (!mIsHidden && contains(event.getX(), event.getY())) {
                    mIsIndexing = true;
                    mCurrentSection = getSectionByPoint(event.getY());
                    mCurrentSelected = mCurrentSection;
                    if (mIndexer != null)
                        mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    // Moves that leave the bar keep the last section and return false; indexing
                    // stays on until ACTION_UP.
                    if (contains(event.getX(), event.getY())) {
                        mCurrentSection = getSectionByPoint(event.getY());
                        mCurrentSelected = mCurrentSection;
                        if (mIndexer != null)
                            mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    // Clearing the section hides the preview, while the highlighted letter in
                    // mCurrentSelected stays where the touch left it.
                    mCurrentSection = NO_SECTION;
                }
                break;
        }
        return false;
    }

    /**
     * 绘制右侧字母
     */
    private void drawIndexBar(Canvas canvas) {
        mIndexPaint.setColor(mIndexBarTextColor);
        mIndexPaint.setAlpha(255);
        for (int i = 0; i < mSections.length; i++) {
            // Centers the label within a width of one radius, measured from the strip's left edge.
            float paddingLeft = (mIndexSelectedRadius - mIndexPaint.measureText(mSections[i])) / 2;
            if (i == mCurrentSelected) {
                mIndexPaint.setColor(mIndexSelectedTextColor);
                // The circle center x is one radius in from the left, minus half the width of "A".
                // The center y is half the text height below the row top, e.g. row top 140 with
                // ascent -12 and descent 3 gives 147.5.
                canvas.drawCircle(mIndexBarRectF.left + mIndexSelectedRadius - mIndexPaint.measureText("A") / 2,
                        mIndexBarRectF.top + (mSectionHeight * i) - (mIndexPaint.ascent() - mIndexPaint.descent()) / 2,
                        mIndexSelectedRadius, mSelectedBgPaint);
            } else {
                // The paint is shared across rows, so the normal color is set again after a
                // highlighted row.
                mIndexPaint.setColor(mIndexBarTextColor);
            }
            // Subtracting the negative ascent puts the text top at the row top, e.g. row top 140
            // and ascent -12 give baseline 152.
            canvas.drawText(mSections[i], paddingLeft + mIndexBarRectF.left,
                    mIndexBarRectF.top + (mSectionHeight * i) - mIndexPaint.ascent(),
                    mIndexPaint);
        }
    }

    /**
     * 绘制右侧字母正在触摸时候的效果
     */
    private void drawCurrentPreview(Canvas canvas) {
        if (mIsIndexing && mCurrentSection >= 0) {
            mPreviewPaint.setColor(mPreviewBgColor);
            // setColor replaces the alpha with the color's own, so the configured preview alpha
            // has to be applied after it.
            mPreviewPaint.setAlpha(mPreviewAlpha);
            if (mCurrentSection >= 0 && mCurrentSection < mSections.length) {
                float textWidth = mPreviewPaint.measureText(mSections[mCurrentSection]);
                // The box is a square whose side is the text line height plus padding on both
                // sides. For example, padding 20, ascent -40 and descent 10 give a side of 90,
                // placing the top-left corner at (495, 915) in a 1080 by 1920 list.
                float width = mPreviewPadding * 2 + mPreviewPaint.descent() - mPreviewPaint.ascent();
                RectF rf = new RectF((mListViewWidth - width) / 2, (mListViewHeight - width) / 2,
                        (mListViewWidth - width) / 2 + width, (mListViewHeight - width) / 2 + width);
                canvas.drawRoundRect(rf, mPreviewRadius, mPreviewRadius, mPreviewPaint);
                mPreviewPaint.setColor(mPreviewTextColor);
                mPreviewPaint.setAlpha(255);
                // The text is centered horizontally, with its baseline one padding plus the ascent
                // height below the box top. The -1 and +1 shift it one pixel left and down.
                canvas.drawText(mSections[mCurrentSection], (width - textWidth) / 2 + rf.left - 1,
                        rf.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
            }
        }
    }

    /**
     * 触摸位置是否在索引区域
     */
    private boolean contains(float x, float y) {
        // Only the strip's left edge and the list height are checked, so touches on the right
        // strip above or below the letters still count; getSectionByPoint clamps them to the first
        // or last section.
        return (x >= mIndexBarRectF.left) && (y >= 0) && (y <= mListViewHeight);
    }

    /**
     * 根据touch的点坐标获取索引
     */
    private int getSectionByPoint(float y) {
        if (mSections == null || mSections.length == 0)
            return 0;
        if (y < mIndexBarRectF.top)
            return 0;
        if (y >= mIndexBarRectF.top + mIndexBarRectF.height())
            return mSections.length - 1;
        // Row height is the bar height divided by the section count. For example, top 230, height
        // 540 and 27 sections give rows of 20, and y 275 yields 45 / 20, truncated to 2.
        return (int) ((y - mIndexBarRectF.top) / (mIndexBarRectF.height() / mSections.length));
    }
}
