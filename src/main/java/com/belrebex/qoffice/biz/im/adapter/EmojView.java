/*
 * Builds the emoji panel's pages as grid fragments. A category fragment made by the adapter
 * carries the listener, the panel height and the items. newPage copies these into a fresh fragment
 * of the same class with its page number set. That fragment's onCreateView makes a GridView whose
 * adapter turns each grid position into an index across the whole category, page * pageSize +
 * position. The subclasses set the page size, column count and item count, and draw and handle
 * each cell by that index through bindCell and onCellClick, so the base class never touches the
 * items themselves.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.ContentFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the emoji panel. A fragment made by the adapter for a category (the "category"
 * instance) only knows its items and how many pages they fill; newPage makes the fragment that
 * shows one page of them.
 */
public class EmojView {

    /**
     * Only a holder of the nested fragment classes; it is never instantiated.
     */
    private EmojView() {
    }

    /**
     * One category of the panel; a page fragment shows page number page of it as a grid.
     */
    public abstract static class BaseEmojFragment extends Fragment {

        /**
         * Zero-based page of the category that this fragment shows; it stays 0 on the category
         * instance, and withPage sets it on page fragments.
         */
        protected int page;
        /**
         * Height of the whole panel in pixels, shared out among the grid rows; 0 or less leaves
         * the cells at wrap content.
         */
        protected int panelHeight;

        /** Items shown on one page. */
        protected abstract int pageSize();

        protected abstract int columns();

        /** All items of the category, extra cells (delete, add) included. */
        protected abstract int itemCount();

        /** A fragment for page p of the same category. */
        protected abstract BaseEmojFragment newPage(int p);

        /**
         * Rounds up and never returns less than one page, so an empty category still gets one
         * blank page: 45 items at 8 a page give (45 + 7) / 8 = 6 pages, and 0 items give 1.
         */
        public int getPageCount() {
            int count = itemCount();
            int size = pageSize();
            return count == 0 ? 1 : (count + size - 1) / size;
        }

        /** Binds the cell for item index (across pages) to view. */
        protected abstract void bindCell(int index, View cell);

        protected abstract void onCellClick(int index);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GridView grid = new GridView(getActivity());
            grid.setNumColumns(columns());
            grid.setGravity(Gravity.CENTER);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setSelector(android.R.color.transparent);
            // The panel is split into rows + 1 equal heights: for the small smileys, 21 cells in 7
            // columns make 3 rows, so a 400 px panel gives cells of 400 / 4 = 100 px.
            final int rows = pageSize() / columns();
            final int cellHeight = panelHeight > 0 ? panelHeight / (rows + 1) : AbsListView.LayoutParams.WRAP_CONTENT;
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // Counts only the cells that fall on this page: with 45 items at 8 a page,
                    // page 5 shows 45 - 40 = 5 cells, and a page past the end clamps to 0.
                    return Math.max(0, Math.min(pageSize(), itemCount() - page * pageSize()));
                }

                @Override
                public Object getItem(int position) {
                    return page * pageSize() + position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(com.belrebex.uban.R.layout.adapter_gridview_item, parent, false);
                        // Layout params are set only when a cell is inflated, so recycled cells
                        // keep the height they were made with.
                        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
                    }
                    final int index = page * pageSize() + position;
                    bindCell(index, convertView);
                    // The click listener is set again on every bind because a recycled cell may
                    // now stand for another index.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCellClick(index);
                        }
                    });
                    return convertView;
                }
            });
            return grid;
        }

        /**
         * Copies only the page number and panel height. Each subclass's newPage also hands over
         * its listener and item data, which the new fragment then shares with the category
         * instance by reference.
         */
        protected <T extends BaseEmojFragment> T withPage(T fragment, int p) {
            fragment.page = p;
            fragment.panelHeight = panelHeight;
            return fragment;
        }
    }

    /**
     * The small smileys of ContentFormatter, 20 a page and a delete cell last on each page.
     */
    public static class EmojSmileFragment extends BaseEmojFragment {

        public interface OnSmileClickListener {
            void onSmileClick(String smileCode);

            void onDeleteClick();
        }

        /**
         * Real smileys per page; the 21st cell of every page is the delete cell.
         */
        private static final int PER_PAGE = 20;

        OnSmileClickListener listener;

        @Override
        protected int pageSize() {
            return PER_PAGE + 1;
        }

        @Override
        protected int columns() {
            return 7;
        }

        @Override
        protected int itemCount() {
            int smileys = ContentFormatter.SMILE_IDS.length;
            // Counts whole pages, so the last page is padded with empty cells up to its delete
            // cell: 50 smileys make 3 pages and 3 * 21 = 63 cells.
            int pages = smileys == 0 ? 1 : (smileys + PER_PAGE - 1) / PER_PAGE;
            return pages * pageSize();
        }

        @Override
        protected BaseEmojFragment newPage(int p) {
            EmojSmileFragment fragment = withPage(new EmojSmileFragment(), p);
            fragment.listener = listener;
            return fragment;
        }

        /** The smiley index of a cell, -1 for the delete cell or an empty one. */
        private int smileyAt(int index) {
            // Finds the cell's place on its page: index 44 is cell 44 % 21 = 2 of page 2, which is
            // smiley 2 * 20 + 2 = 42, and cell 20 of any page is the delete cell.
            int inPage = index % pageSize();
            if (inPage == PER_PAGE) {
                return -1;
            }
            int smiley = index / pageSize() * PER_PAGE + inPage;
            // Padding cells on the last page map past the end of SMILE_IDS and come back as -1.
            return smiley < ContentFormatter.SMILE_IDS.length ? smiley : -1;
        }

        @Override
        protected void bindCell(int index, View cell) {
            ImageView icon = (ImageView) cell.findViewById(com.belrebex.uban.R.id.big_smile_IV);
            TextView label = (TextView) cell.findViewById(com.belrebex.uban.R.id.big_smile_TV);
            label.setVisibility(View.GONE);
            int smiley = smileyAt(index);
            // The delete cell is tested by position first, since smileyAt returns -1 for both it
            // and the padding.
            if (index % pageSize() == PER_PAGE) {
                icon.setImageResource(com.belrebex.uban.R.drawable.smile_delete);
            } else if (smiley >= 0) {
                icon.setImageResource(ContentFormatter.SMILE_IDS[smiley]);
            } else {
                // Clears the image so a recycled cell shows nothing on a padding cell.
                icon.setImageDrawable(null);
            }
        }

        @Override
        protected void onCellClick(int index) {
            if (listener == null) {
                return;
            }
            if (index % pageSize() == PER_PAGE) {
                listener.onDeleteClick();
            } else {
                int smiley = smileyAt(index);
                if (smiley >= 0) {
                    // The listener gets the smiley's code, looked up in SMILE_NAMES by its image
                    // resource; padding cells do nothing.
                    listener.onSmileClick(ContentFormatter.SMILE_NAMES.get(ContentFormatter.SMILE_IDS[smiley]));
                }
            }
        }
    }

    /**
     * One set of big smileys, 8 a page with their labels.
     */
    public static class EmojBigSmileFragment extends BaseEmojFragment {

        public interface OnBigSmileClickListener {
            void onSmileClick(String smileName, String smileUrl, String content);
        }

        OnBigSmileClickListener listener;
        /** The set's images and their codes, in the same order. */
        int[] smileIds = new int[0];
        /**
         * Both arrays stay empty until the screen fills them, which gives zero items and a single
         * blank page. smileNames must be at least as long as smileIds, or bindCell reads past its
         * end.
         */
        String[] smileNames = new String[0];

        @Override
        protected int pageSize() {
            return 8;
        }

        @Override
        protected int columns() {
            return 4;
        }

        @Override
        protected int itemCount() {
            return smileIds.length;
        }

        @Override
        protected BaseEmojFragment newPage(int p) {
            EmojBigSmileFragment fragment = withPage(new EmojBigSmileFragment(), p);
            fragment.listener = listener;
            fragment.smileIds = smileIds;
            fragment.smileNames = smileNames;
            return fragment;
        }

        @Override
        protected void bindCell(int index, View cell) {
            ((ImageView) cell.findViewById(com.belrebex.uban.R.id.big_smile_IV)).setImageResource(smileIds[index]);
            ((TextView) cell.findViewById(com.belrebex.uban.R.id.big_smile_TV)).setText(smileNames[index]);
        }

        @Override
        protected void onCellClick(int index) {
            if (listener != null) {
                // a bundled smiley has no url: it goes as its code
                listener.onSmileClick(smileNames[index], null, null);
            }
        }
    }

    /**
     * The user's custom smileys, 8 a page, after an "add" cell.
     */
    public static class EmojCustomFragment extends BaseEmojFragment {

        public interface OnCustomSmileClickListener {
            void onSmileClick(CustomSmileEntity entity);

            void onAddClick();
        }

        OnCustomSmileClickListener listener;
        /**
         * Starts empty until the adapter's reload assigns the screen's list; page fragments made
         * later get that list.
         */
        List<CustomSmileEntity> smiles = new ArrayList<>();

        @Override
        protected int pageSize() {
            return 8;
        }

        @Override
        protected int columns() {
            return 4;
        }

        @Override
        protected int itemCount() {
            // One more than the smileys, for the add cell at index 0, so with no custom smileys
            // there is still one page holding only that cell.
            return smiles.size() + 1;
        }

        @Override
        protected BaseEmojFragment newPage(int p) {
            EmojCustomFragment fragment = withPage(new EmojCustomFragment(), p);
            fragment.listener = listener;
            fragment.smiles = smiles;
            return fragment;
        }

        @Override
        protected void bindCell(int index, View cell) {
            ImageView icon = (ImageView) cell.findViewById(com.belrebex.uban.R.id.big_smile_IV);
            cell.findViewById(com.belrebex.uban.R.id.big_smile_TV).setVisibility(View.GONE);
            if (index == 0) {
                icon.setImageResource(com.belrebex.uban.R.drawable.add_icon_bg);
            } else {
                // Cell index i shows smiles.get(i - 1) because the add cell takes index 0: index
                // 8, the first cell of page 1, shows the eighth smiley.
                CustomSmileEntity smile = smiles.get(index - 1);
                String uri = smile.getUrl();
                // A saved local file wins over the url; the path is checked on disk each time the
                // cell binds.
                if (!TextUtils.isEmpty(smile.getPath()) && new File(smile.getPath()).exists()) {
                    uri = "file://" + smile.getPath();
                }
                // The image is set only through a SimpleDraweeView and only for a non-empty uri.
                if (icon instanceof SimpleDraweeView && !TextUtils.isEmpty(uri)) {
                    icon.setImageURI(Uri.parse(uri));
                }
            }
        }

        @Override
        protected void onCellClick(int index) {
            if (listener == null) {
                return;
            }
            if (index == 0) {
                listener.onAddClick();
            } else {
                // Uses the same shift by one as bindCell, since the add cell occupies index 0.
                listener.onSmileClick(smiles.get(index - 1));
            }
        }
    }
}
