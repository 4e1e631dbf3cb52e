/*
 * Pages smiles into a ViewPager of grids, 2 rows of 4 per page. Each page is a GridView built on
 * demand and backed by a SmileGridAdapter that maps its cell positions onto the shared smileIds
 * array. Tapping an icon looks up the name for that smile's resource id in smileNames and passes
 * it to OnSmileClickListener. Both page count and cell size come from ROWS, COLUMNS, gridWidth and
 * two dimension resources, so changing ROWS or COLUMNS changes paging and layout together.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.Map;

/**
 * 聊天界面 表情加载显示适配器
 */
public class BigSmilePageAdapter extends PagerAdapter {

    /**
     * 每页几行
     */
    private static int ROWS = 2;

    /**
     * 每页一行几个
     */
    private static int COLUMNS = 4;


    private LayoutInflater inflater;
    private OnSmileClickListener clickListener;
    private Context context;

    //所有的表情图片
    private int[] smileIds;
    //所有的表情描述，与表情图片相对应
    private Map<Integer, String> smileNames;

    private int gridWidth;

    public BigSmilePageAdapter(Context context, int[] smileIds, Map<Integer, String> smileNames, int gridWidth,
                               OnSmileClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.smileIds = smileIds;
        this.smileNames = smileNames;
        this.gridWidth = gridWidth;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Rounds the number of smiles up over the 8 per page: 16 smiles give 2 pages, 17 give 16/8
        // + 1 = 3, and an empty array gives 0 pages.
        return smileIds.length % (ROWS * COLUMNS) == 0 ? smileIds.length / (ROWS * COLUMNS) : smileIds.length / (ROWS * COLUMNS) + 1;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The object returned by instantiateItem is the page view itself, so a page matches only
        // its own view.
        return o instanceof View && v == ((View) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are tagged "page#" plus their position, so a page still attached to the pager is
        // found and returned instead of being built twice.
        String viewTag = "page#" + position;
        GridView view = (GridView) container.findViewWithTag(viewTag);
        if (view == null) {
            view = createPage(position);
            view.setTag(viewTag);
            ViewPager pager = (ViewPager) container;
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.gravity = Gravity.CENTER;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            // A new page is added at child index 0, filling the pager and centred.
            pager.addView(view, 0, params);
        }
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the pager, then frees its drawing cache and its child views; any
        // error thrown during that cleanup is swallowed so paging carries on.
        if (object instanceof View) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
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
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.big_smile_spacing);
        //计算每个表情显示的宽和高
        int width = (gridWidth - spacing * 4) / COLUMNS;
        // Cell height splits the smile_height dimension, less one spacing, between the rows.
        int height = (context.getResources().getDimensionPixelSize(R.dimen.smile_height) - spacing) / ROWS;
        GridView view;
        view = new GridView(context);
        view.setGravity(Gravity.CENTER);
        view.setColumnWidth(width);
        view.setNumColumns(COLUMNS);
        view.setHorizontalSpacing(spacing);
        view.setVerticalSpacing(spacing);
        view.setSelected(false);
        view.setClickable(true);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setScrollContainer(false);
        view.setSelector(android.R.color.transparent);
        SmileGridAdapter adapter = new SmileGridAdapter(width, height);
        // pageIndex must be set before setAdapter, because getView uses it to offset cell
        // positions into smileIds.
        adapter.pageIndex = position;
        view.setAdapter(adapter);
        view.setNumColumns(COLUMNS);
        return view;
    }


    /**
     * Adapter for one page. It always reports ROWS * COLUMNS cells, maps each cell to smileIds by
     * the page offset, and acts as the click listener for every icon on the page.
     */
    protected class SmileGridAdapter extends BaseAdapter implements View.OnClickListener {

        private int itemWidth;
        private int itemHeight;
        private int pageIndex;

        public SmileGridAdapter(int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SmileViewHolder holder;
            if (convertView == null) {
                holder = new SmileViewHolder();
                convertView = inflater.inflate(com.belrebex.uban.R.layout.adapter_gridview_item, null, false);
                holder.icon = (ImageView) convertView.findViewById(com.belrebex.uban.R.id.big_smile_IV);
                holder.label = (TextView) convertView.findViewById(com.belrebex.uban.R.id.big_smile_TV);
                convertView.setTag(holder);
            } else {
                holder = (SmileViewHolder) convertView.getTag();
            }
            // The click listener and the fixed cell size are applied again on every bind, because
            // converted views can come from any cell of the grid.
            holder.icon.setOnClickListener(this);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            // Global index of this cell in smileIds, e.g. page 2, cell 3 gives 8 * 2 + 3 = 19.
            int index = ROWS * COLUMNS * pageIndex + position;
            // Only cells inside smileIds get an image, a resource-id tag and a label; on the last
            // page the trailing cells fall past the end.
            if (index < smileIds.length) {
                holder.icon.setImageResource(smileIds[index]);
                holder.icon.setTag(R.id.action_bar, smileIds[index]);
                // The label is the name mapped to this resource id, or null if the map has no
                // entry for it.
                holder.label.setText(smileNames.get(smileIds[index]));
            }
            // The plain tag holds the index for every cell, including cells past the end, so
            // onClick can read it and reject those.
            holder.icon.setTag(index);
            return convertView;
        }

        @Override
        public int getCount() {
            // Fixed cell count per page, even when the last page holds fewer smiles.
            return ROWS * COLUMNS;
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
        public void onClick(View v) {
            if (clickListener != null) {
                // Reads the index stored in getView; indexes past the last smile are ignored, so
                // empty cells on the last page do nothing when tapped.
                int index = (int) v.getTag();
                if (index >= smileIds.length) {
                    return;
                }
                clickListener.onSmileClick(smileNames.get(smileIds[index]));
            }
        }

        class SmileViewHolder {
            ImageView icon;
            TextView label;
        }
    }

    /**
     * Receives the name of the tapped smile as looked up in smileNames.
     */
    public interface OnSmileClickListener {
        void onSmileClick(String smileName);
    }

}
