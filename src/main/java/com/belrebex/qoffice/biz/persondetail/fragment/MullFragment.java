/*
 * Shows a person's users in tabs, one for each non-blank group key with a non-empty list, on a
 * ViewPager whose FragmentAdapter gets the titles and the model. The fragment is registered on the
 * default EventBus from onCreate to onDestroy, and each EventPerson posted in that time refreshes
 * the pager adapter on the main thread. On setup the first title is reported to the model through
 * selectUserGroup, and each page change reports the matching title. Without a model or grouped
 * users the activity is asked to go back.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.TextHelper;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.qoffice.biz.persondetail.adapter.FragmentAdapter;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MullFragment extends BasePersonDetailFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    /**
     * Titles follow the map's key order, so index i is pager position i.
     */
    private List<String> tabTitles=new ArrayList<>();

    public static MullFragment newInstance(PersonDetailView model) {
        final MullFragment f = new MullFragment();
        f.personModel = model;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated even without a model; setupTabs sends the activity back in that case.
        View view = inflater.inflate(R.layout.fragment_mull, null);
        initViews(view);
        setupTabs();
        return view;
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(com.belrebex.base.R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    private void setupTabs() {
        tabTitles=new ArrayList<>();
        if (personModel != null && personModel.getGroupedUsers() != null) {
            // For example, keys A (two users), a blank key (one user) and B (empty list) give the
            // single title A.
            for (String tab : personModel.getGroupedUsers().keySet()) {
                if (TextHelper.isBlankOrNull(tab) || personModel.getGroupedUsers().get(tab) == null || personModel.getGroupedUsers().get(tab).size() <= 0)
                    continue;
                tabTitles.add(tab);
            }
            pagerAdapter = new FragmentAdapter(getFragmentManager(), tabTitles, personModel);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
            // Selecting the current item's tab and then tab 0 leaves the first tab selected,
            // matching the title reported just below.
            if (tabLayout.getTabCount() > 0) {
                tabLayout.getTabAt(viewPager.getCurrentItem()).select();
                tabLayout.getTabAt(0).select();
            }
            if (tabTitles!=null&&tabTitles.size()>0 ){
                personModel.selectUserGroup(tabTitles.get(0));
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The bounds check keeps a position past the title list from reaching the
                    // model.
                    if (tabTitles!=null&&tabTitles.size()>0 && position<tabTitles.size()) {
                        personModel.selectUserGroup(tabTitles.get(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Refreshes the pages on a person event; pagerAdapter stays null until setupTabs has run with
     * a model.
     */
    public void onEventMainThread(EventPerson event) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
