/*
 * Shows one page of a paged grid of chat "add" actions. The host creates each page with
 * newInstance(page, containerHeight) and hands over the whole item list and one shared click
 * listener through setItems. The adapter then maps its local positions onto the slice of that list
 * that belongs to this page. Cell size comes from the screen width and the height passed in, so
 * all pages of one container are laid out alike. setItems has to run before the view binds,
 * because getItemCount and onBindViewHolder both read menuItems.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.qoffice.biz.im.bean.ChatAddItem;
import com.belrebex.uban.R;

import java.util.List;

public class ChatAddFragment extends Fragment {
    /**
     * Zero-based page index, read back from the arguments in onCreate; it offsets every list
     * lookup by columnCount * rowCount items.
     */
    private int page;
    private int itemWidth;
    private int itemHeight;
    /**
     * Pixel height of the area given to this page; it is only used to split the page into rowCount
     * rows.
     */
    private int containerHeight;
    /**
     * Full item list across all pages, not just this one; every cell on every page reports to the
     * same itemClickListener.
     */
    private List<ChatAddItem> menuItems;
    private View.OnClickListener itemClickListener;

    /**
     * Grid shape shared by all pages: with 4 columns and 2 rows each page holds 8 items. These are
     * static and mutable, so changing them affects every instance.
     */
    public static int columnCount = 4;
    public static int rowCount = 2;

    /**
     * Page and height go into the argument bundle rather than fields, so onCreate can read them
     * back even on an instance the framework rebuilt from its arguments.
     */
    public static ChatAddFragment newInstance(int page, int containerHeight) {
        ChatAddFragment fragment = new ChatAddFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putInt("height", containerHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItems(List<ChatAddItem> menuItems, View.OnClickListener itemClickListener) {
        this.menuItems = menuItems;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "position" key that newInstance wrote for the page index.
        page = (int) getArguments().get("position");
        containerHeight = getArguments().getInt("height");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildRecyclerView(getActivity());
    }

    public RecyclerView buildRecyclerView(Context context) {
        int ten = DensityUtil.dip2px(getActivity(), 26.0F);
        int margin = DensityUtil.dip2px(getActivity(), 16.0F);
        // With a 1080 px wide screen and a margin that converts to 32 px, each cell is (1080 - 32)
        // / 4 = 262 px wide.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - margin) / columnCount;
        // Likewise a 500 px container with a spacing that converts to 52 px gives (500 - 52) / 2 =
        // 224 px per row.
        itemHeight = (containerHeight - ten) / rowCount;

        RecyclerView adView = new RecyclerView(context);
        adView.setAdapter(new RecycleAdapter());

        // The column count matches columnCount, so items wrap onto a new row every four positions.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, columnCount);
        adView.setLayoutManager(mLayoutManager);

        return adView;
    }

    protected class RecycleAdapter extends RecyclerView.Adapter {
        public RecycleAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent view, so the layout attributes on the item XML's root are
            // not applied.
            return new AddViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_select_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                if (position >= 0 && position < menuItems.size()) {
                    // Turns the local position into an index in the full list: on page 1 with 8
                    // items per page, local position 2 reads menuItems.get(10).
                    int position_ = (page * columnCount * rowCount) + position;
                    ChatAddItem item = menuItems.get(position_);
                    // Only local positions 0 to 3 get an explicit itemWidth by itemHeight size;
                    // with four columns these are the cells of the first row.
                    if (position <= 3) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                        addViewHolder.rootView.setLayoutParams(lp);
                    }
                    addViewHolder.rootView.setOnClickListener(itemClickListener);
                    // The tag carries the item's icon resource, which the shared listener can read
                    // from the clicked view to tell items apart.
                    addViewHolder.rootView.setTag(item.icon);
                    addViewHolder.iconView.setText(item.icon);
                    addViewHolder.iconView.setColor(getActivity().getResources().getColor(item.color));

                    addViewHolder.textView.setText(item.title);
                    addViewHolder.dotView.setVisibility(View.GONE);
                    // This one icon gets the main text color; other items keep whatever text color
                    // the holder already has.
                    if (item.icon == com.belrebex.base.R.string.icon_font_yuedufankui) {
                        addViewHolder.textView.setTextColor(getActivity().getResources().getColor(R.color
                                .s_text_main_color));
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            // Items left from this page onward, capped at one full page: with 11 items, page 0
            // shows min(11, 8) = 8 and page 1 shows 11 - 8 = 3.
            int allMenuCount = columnCount * rowCount;
            int menuCount = menuItems.size() - columnCount * rowCount * page;
            return menuCount > allMenuCount ? allMenuCount : menuCount;
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just the local position, so they are unique within one page only.
            return position;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Caches the four child views of one cell so binding doesn't search the layout again.
         */
        public class AddViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            FontIconWidget iconView;
            TextView textView;
            ImageView dotView;

            public AddViewHolder(View view) {
                super(view);
                rootView = view.findViewById(R.id.chat_add_root);
                iconView = (FontIconWidget) view.findViewById(R.id.chat_select_image);
                textView = (TextView) view.findViewById(R.id.chat_select_text);
                dotView = (ImageView) view.findViewById(R.id.dot_view);
            }

        }

    }
}
