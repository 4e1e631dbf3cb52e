/*
 * Pages a list of ChatAddItem entries into ChatAddFragment pages through a
 * FragmentStatePagerAdapter. Each page fragment receives its position, the page size, the full
 * item list and the shared click listener.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.im.bean.ChatAddItem;
import com.belrebex.qoffice.biz.im.fragment.ChatAddFragment;

import java.util.List;

/**
 * 聊天底部 app
 */
public class ChatAddAdapter extends FragmentStatePagerAdapter {

    private View.OnClickListener clickListener;//监听器
    private List<ChatAddItem> items;//app 数据列表
    private int pageSize;

    public ChatAddAdapter(FragmentManager fm, View.OnClickListener clickListener, List<ChatAddItem> items, int pageSize) {
        super(fm);
        this.clickListener = clickListener;
        this.items = items;
        this.pageSize = pageSize;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built for each requested page; it gets the whole list rather than a
        // slice, together with its position and pageSize.
        ChatAddFragment fragment = ChatAddFragment.newInstance(position, pageSize);
        fragment.setItems(items, clickListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Takes the ceiling of items over columnCount * rowCount: if a page holds 8, then 8 items
        // give 8/8 + 1 - 1 = 1 page, 9 items give 2, and an empty list gives 0.
        int count = items.size() / (ChatAddFragment.columnCount * ChatAddFragment.rowCount) + 1;
        if (items.size() % (ChatAddFragment.columnCount * ChatAddFragment.rowCount) == 0) {
            count--;
        }
        return count;
    }
}
