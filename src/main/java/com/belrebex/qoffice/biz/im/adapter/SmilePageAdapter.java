/*
 * Pages a ViewPager of smiley grids: each page is a GridView of rows × columns cells whose last
 * cell is a delete key and whose other cells show smileys from ContentFormatter.SMILE_IDS in
 * order, continuing across pages. Taps reach the SmileClickListener as a smiley name or as a
 * delete. refreshSmiles reloads the ids and names and redraws, and both the page count and each
 * cell's smiley index follow from the same rows, columns and smiley count.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrebex.base.R;
import com.belrebex.core.util.ContentFormatter;

public class SmilePageAdapter extends PagerAdapter {

    private int columns;                    // 每页显示的列数
    private int rows;                            // 每页显示的行数
    /**
     * smileIds and smileNames are parallel: index i of both describes the same smiley.
     */
    private int[] smileIds;
    private String[] smileNames;
    private Context context;
    /**
     * Taken once in the constructor; each column is this width divided by columns.
     */
    private int screenWidth;
    private SmileClickListener clickListener;

    public SmilePageAdapter(Context cntext, int rows, int columns, SmileClickListener listener) {
        super();
        this.context = cntext;
        this.rows = rows;
        this.columns = columns;
        this.clickListener = listener;
        DisplayMetrics metrics = cntext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        refreshSmiles();
    }

    /**
     * Names are looked up by drawable id in SMILE_NAMES, so the names array keeps SMILE_IDS'
     * order.
     */
    public void refreshSmiles() {
        smileIds = ContentFormatter.SMILE_IDS;
        int index = 0;
        smileNames = new String[smileIds.length];
        for (int id : smileIds) {
            smileNames[index] = ContentFormatter.SMILE_NAMES.get(id);
            index++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // rows × columns must be at least 2, since the division is by pageSize − 1; Math.max keeps
        // one page even with no smileys.
        int pageSize = columns * rows;
        // Each page holds pageSize-1 smileys plus one delete cell, so the count rounds up. With 3
        // rows, 7 columns and 100 smileys: pageSize 21, (100+19)/20 = 5.
        int count = Math.max(1, (smileIds.length + pageSize - 2) / (pageSize - 1));
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so key and view are the same
        // object.
        return arg1 instanceof View && arg0 == ((View) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String tag = "page#" + position;
        // A page already in the pager under the same tag is reused rather than added again.
        GridView layout = (GridView) container.findViewWithTag(tag);
        if (layout == null) {
            layout = createPage(position);
            layout.setTag(tag);
            ViewPager pager = (ViewPager) container;
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.gravity = Gravity.CENTER;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;

            pager.addView(layout, 0, params);
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page and clears its cells; any error during that cleanup is ignored, so the
        // page is still removed.
        if (object instanceof View) {
            View view = (View) object;
            ViewPager pager = (ViewPager) container;
            pager.removeView(view);
            try {
                view.destroyDrawingCache();
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).removeAllViews();
                }
            } catch (Throwable e) {
            }
        }
    }

    protected GridView createPage(int position) {
        // Example: a 1080 px screen with 7 columns gives 154 px cells; cell height is the
        // smile_height dimension split evenly over rows.
        int gridWidth = screenWidth / columns;
        int gridHeight = context.getResources().getDimensionPixelSize(R.dimen.smile_height) / rows;

        GridView gv = new GridView(context);
        gv.setGravity(Gravity.CENTER);
        gv.setColumnWidth(gridWidth);
        gv.setNumColumns(columns);
        gv.setSelected(false);
        gv.setClickable(true);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setScrollContainer(false);
        gv.setSelector(android.R.color.transparent);

        SmileGridAdapter adapter = new SmileGridAdapter(gridWidth, gridHeight);
        // Set before the grid asks for views, since getView uses it to offset indices.
        adapter.pageIndex = position;
        gv.setAdapter(adapter);
        gv.setNumColumns(columns);
        return gv;
    }

    protected class SmileGridAdapter extends BaseAdapter implements View.OnClickListener {

        private int pageIndex;
        private int itemWidth;
        private int itemHeight;

        public SmileGridAdapter(int width, int height) {
            this.itemWidth = width;
            this.itemHeight = height;
        }

        @Override
        public int getCount() {

            // Every page has a full grid; on the last page cells past the end of smileIds get no
            // image or name set here.
            return columns * rows;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView smileImage = (ImageView) convertView;
            if (smileImage == null) {
                smileImage = new ImageView(context);
            }
            smileImage.setClickable(false);
            smileImage.setFocusable(false);
            smileImage.setFocusableInTouchMode(false);
            smileImage.setScaleType(ImageView.ScaleType.CENTER);
            // The last cell of each page is always the delete key.
            if (position == columns * rows - 1) {
                smileImage.setImageResource(com.belrebex.uban.R.drawable.smile_delete);
            } else {
                // Each page holds rows × columns − 1 smileys, so with 3 rows and 7 columns page 1,
                // cell 0 gives 0 + 21 − 1 = 20, right after page 0's smileys 0 to 19.
                int idx = position + pageIndex * columns * rows - pageIndex;
                if (idx < smileIds.length) {
                    smileImage.setImageResource(smileIds[idx]);
                    // The name goes under the action_bar key so onClick can read it back beside
                    // the position tag.
                    smileImage.setTag(R.id.action_bar, smileNames[idx]);
                }
            }
            // The cell position tag tells onClick whether the delete key was tapped.
            smileImage.setTag(position);
            smileImage.setOnClickListener(this);
            smileImage.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            return smileImage;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Taps are ignored when no listener is set.
                int idx = (Integer) v.getTag();
                if (idx == columns * rows - 1) {
                    clickListener.onDeleteClick();
                } else {
                    String smile = (String) v.getTag(R.id.action_bar);
                    // A cell whose name tag is empty or unset reports nothing.
                    if (!TextUtils.isEmpty(smile)) {
                        clickListener.onSmileClick(smile);
                    }
                }
            }
        }
    }

    /**
     * Callbacks for taps on the grid: a smiley name or the delete key.
     */
    public static interface SmileClickListener {
        public void onSmileClick(String smileName);

        public void onDeleteClick();
    }
}
