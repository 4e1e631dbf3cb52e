/*
 * Supplies one SinFragment page per title for a ViewPager, each holding the users grouped under
 * that title. getItem looks the title up in dataSource's grouped map and copies the list into a
 * fresh ArrayList. A null source, a null map or an absent title gives an empty page. The page
 * count and tab labels come from titles, so a page has content only when its title is also a key
 * of the map.
 */
package com.belrebex.qoffice.biz.persondetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private PersonDetailView dataSource;

    public FragmentAdapter(FragmentManager fm, List<String> titles, PersonDetailView dataSource) {
        super(fm);
        this.titles = titles;
        this.dataSource = dataSource;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to titles.size() - 1, because getCount returns the list's size.
        String currentTitle = titles.get(position);
        ArrayList<UserVo> userVos = new ArrayList<>();
        if (dataSource != null && dataSource.getGroupedUsers() != null
                && dataSource.getGroupedUsers().get(currentTitle) != null) {
            userVos.addAll(dataSource.getGroupedUsers().get(currentTitle));
        }
        return SinFragment.newInstance(dataSource, userVos);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
