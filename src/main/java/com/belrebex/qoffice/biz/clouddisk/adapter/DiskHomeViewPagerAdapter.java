/*
 * Supplies the two pages of a ViewPager from a list of fragments owned by the caller, with titles
 * taken from titleResIds. replaceFragment swaps an entry in that list. getItemPosition then
 * reports the removed fragment as POSITION_NONE, so FragmentStatePagerAdapter drops its page and
 * calls getItem for the new one. While DiskShareSettings reports a new share tab, the second tab's
 * title gets an image after its text.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.DiskShareSettings;

import java.util.ArrayList;

public class DiskHomeViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * Sets the page count, and titles index into it by position modulo its length.
     */
    public final static int titleResIds[] = {R.string.my_disk, R.string.my_disk_share};

    public DiskHomeViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    //替换一个Fragment
    public void replaceFragment(int index, Fragment fragment) {
        // Only 0 targets the first slot, and every other index, including out-of-range ones,
        // replaces slot 1. The pager shows the change only after notifyDataSetChanged.
        if (index == 0) {
            fragments.remove(0);
            fragments.add(0, fragment);
        } else {
            fragments.remove(1);
            fragments.add(1, fragment);
        }


    }

    @Override
    public int getItemPosition(Object object) {
        // Matching uses equals, so a fragment that was replaced falls through to POSITION_NONE.
        if (object != null && fragments.contains(object)) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).equals(object))
                    return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return titleResIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        boolean newShareTab = DiskShareSettings.hasNewDiskShareTab();
        if (position == 1 && newShareTab)
            return buildTabTitle(position);
        return context.getString(titleResIds[position % titleResIds.length]);
    }

    /**
     * 标题后带new图标
     */
    public SpannableString buildTabTitle(int position) {
        Drawable drawable = context.getResources().getDrawable(com.belrebex.uban.R.drawable.disk_share_tab);
        int distance = DensityUtil.dpToPx(context, 8);
        // The icon is 8 dp wide and twice that tall. The trailing space in name + " " is the one
        // character the ImageSpan covers, so for a four-letter name the span runs from index 4 to
        // 5.
        drawable.setBounds(0, 0, distance, 2 * distance);
        String name = context.getString(titleResIds[position % titleResIds.length]);
        SpannableString spanText = new SpannableString(name + " ");//留一个空格放图标
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spanText.setSpan(span, name.length(), name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

}
