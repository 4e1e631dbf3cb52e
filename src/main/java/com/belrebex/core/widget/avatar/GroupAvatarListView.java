/*
 * Lays out up to four avatar views from a GroupAvatarAdapter inside a square: one child fills the
 * square, and two to four are placed as quarter-size tiles. setAdapter links the adapter and the
 * view in both directions; attach and detach set and clear the adapter's back-reference, so the
 * adapter's refreshLayout only relayouts an attached view. Children beyond the first slot are kept
 * in childViews and passed back to the adapter as convertView on later layouts.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAvatarListView extends RelativeLayout{

    private GroupAvatarAdapter<?> adapter;

    /**
     * Views created for multi-avatar layouts, indexed by position and reused as convertView; the
     * single-avatar case does not use it.
     */
    private List<View> childViews = new ArrayList<View>();

    public GroupAvatarListView(Context context) {
        this(context, null);
    }

    public GroupAvatarListView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public GroupAvatarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setAdapter(GroupAvatarAdapter<?> adapter){
        if(adapter == null){
            throw new IllegalArgumentException("adapter should not be null");
        }
        this.adapter = adapter;
        // Gives the adapter its back-reference so refreshLayout can call layoutAvatars.
        adapter.setListView(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(adapter != null){
            adapter.setListView((GroupAvatarListView)null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(adapter != null){
            adapter.setListView(this);
        }
    }

    /**
     * Requires an adapter with data already set, since getCount is called on it without a null
     * check.
     */
    public void layoutAvatars(){
        removeAllViews();
        int count = adapter.getCount();
        if(count > 4){
            count = 4;
        }
        // Non-positive widths, such as MATCH_PARENT or WRAP_CONTENT, fall back to the
        // group_avatar_size dimension.
        int width = getLayoutParams().width;
        if(width <= 0){
            width = getResources().getDimensionPixelSize(R.dimen.group_avatar_size);
        }
        int space = getResources().getDimensionPixelSize(R.dimen.group_avatar_space);
        for (int i = 0; i < count ; i++) {
            if(count == 1){
                View view = adapter.getView(i, null, null);
                LayoutParams params = new LayoutParams(width, width);
                params.setMargins(0, 0, 0, 0);
                addView(view, params);
            } else {
                View convertView = null;
                if(childViews.size() > i){
                    convertView = childViews.get(i);
                }
                View view = adapter.getView(i, convertView, null);
                if(i >= childViews.size()){
                    childViews.add(view);
                }
                // Tile side for a two-by-two grid, e.g. width 100 and space 4 give 48, with the
                // second row and column starting at 52.
                int singleWidth = (width - space)/2;
                int left = 0;
                // Three avatars: index 0 is centered in the top row, index 1 goes bottom right and
                // index 2 bottom left.
                if(count == 3){
                    if(i == 0){
                        left =  (width-singleWidth)/2;
                    }
                } else {
                    // Two avatars lie on a diagonal (top left, bottom right); four fill the grid
                    // as top left, top right, bottom right, bottom left.
                    if(i==1){
                        left += singleWidth + space;
                    }
                }
                int top = 0;

                // The last index always goes to the bottom row; the one before it moves to the
                // bottom right only when there are more than two.
                if(i == count -1){
                    top += singleWidth + space;
                } else if(i == count -2 && count > 2){
                    left += singleWidth + space;
                    top += singleWidth + space;
                }
                LayoutParams params = new LayoutParams(singleWidth, singleWidth);
                params.setMargins(left, top, 0, 0);
                addView(view, params);
            }
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}
