/*
 * Shows a two-tab ranking screen whose pages are RankFragment instances: daily pages when type is
 * 1, monthly pages otherwise. The date argument can retitle the header. The view is built once and
 * cached in rootView, so the pages, adapter, page listener and sticky EventBus registration are
 * set up only once per fragment. A sticky PageSelectEvent switches tabs and can make the second
 * page scroll to a user. A PraiseEvent only raises needsRefresh, which the next daily-mode tab
 * change spends on one reload.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.core.BaseFragment;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fragment.TitleListViewPagerAdapter;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.PageSelectEvent;
import com.belrebex.pedometer.event.PraiseEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PedometerRankFragment extends BaseFragment {

  @BindView(R.id.back)
  FontIcon back;
  @BindView(R.id.tablayout)
  TabLayout tabLayout;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.month)
  TextView month;

  private Context context;
  private TitleListViewPagerAdapter pagerAdapter;
  private boolean needsRefresh;
  private ArrayList<RankFragment> fragments = new ArrayList<>();
  private Unbinder unbinder;
  private View rootView;
  private int type = 1;
  private long date = -1;

  public PedometerRankFragment() {
  }

  public static PedometerRankFragment newInstance(int type, long date) {
    PedometerRankFragment fragment =
        new PedometerRankFragment();
    Bundle args = new Bundle();
    args.putInt("type", type);
    args.putLong("date", date);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      type = getArguments().getInt("type");
      date = getArguments().getLong("date");
    }
    context = getActivity();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // A cached rootView skips all the setup below, so re-creating the view never adds duplicate
    // pages to fragments and never registers with EventBus a second time.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pedometer_rank, container, false);
      unbinder = ButterKnife.bind(this, rootView);
      if (type == 1) {
        // Page order matters: index 0 is built with rank type 2 and index 1 with rank type 1, and
        // both selectPage and the analytics in onPageSelected depend on that order.
        RankFragment departmentRank = RankFragment.newInstance(2, false, date);
        RankFragment companyRank = RankFragment.newInstance(1, false, date);
        fragments.add(departmentRank);
        fragments.add(companyRank);
        pagerAdapter = new TitleListViewPagerAdapter(getFragmentManager(), context,
            fragments, new int[]{ R.string.pedometer_rank_title_department,
            R.string.pedometer_rank_title_company });
      } else {
        month.setVisibility(View.GONE);
        title.setText(R.string.month_rank);
        fragments.add(RankFragment.newInstance(2, true, -1));
        fragments.add(RankFragment.newInstance(1, true, -1));
        pagerAdapter = new TitleListViewPagerAdapter(getFragmentManager(),
            context, fragments, new int[]{
            R.string.pedometer_rank_title_department, R.string.pedometer_rank_title_company });
      }
      viewPager.setAdapter(pagerAdapter);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // The title text is the only month-mode signal here; it matches month_rank only when
          // type was not 1, because the daily branch keeps the default title or sets step_rank.
          if (title.getText().equals(getString(R.string.month_rank))) {
            if (position == 0) {
              MobclickAgent.onEvent(getActivity(), "monthlist_departmentrank_click");
            } else {
              MobclickAgent.onEvent(getActivity(), "monthlist_companyrank_click");
            }
          } else {
            if (position == 0) {
              MobclickAgent.onEvent(getActivity(), "todaylist_departmentrank_click");
            } else {
              MobclickAgent.onEvent(getActivity(), "todaylist_companyrank_click");
            }
            RankFragment fragment = fragments.get(position);
            // The flag is cleared before reloading, so one PraiseEvent reloads only the first page
            // selected afterwards; switching back to the other tab does not reload it again.
            if (fragment != null && needsRefresh) {
              needsRefresh = false;
              fragment.saveState();
            }
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });

      tabLayout.setupWithViewPager(viewPager);
      tabLayout.setTabsFromPagerAdapter(pagerAdapter);
      if (date != -1) {
        month.setVisibility(View.GONE);
        title.setText(R.string.step_rank);
      }
      // Registering as sticky still delivers a PageSelectEvent that was posted before this view
      // existed, such as the one SingleRankActivity posts before its fragment transaction runs.
      EventBus.getDefault().registerSticky(this);
    }

    // A cached view may still be attached to its previous container, and Android refuses to add a
    // view that already has a parent, so it is detached before being returned.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  /**
   * pageIndex must have two dot-separated parts, and only 1 passes the range check on the second
   * part. For "1.1" the second tab is selected, and in daily mode with a non-empty fromUid that
   * page scrolls to the user. "1.0", "1" and "1.2" change nothing, and a non-numeric second part
   * makes parseInt throw NumberFormatException.
   */
  public void selectPage(String pageIndex, String fromUid) {
    if (!TextUtils.isEmpty(pageIndex)) {
      String[] pages = pageIndex.split("\\.");
      if (pages.length == 2) {
        int position = Integer.parseInt(pages[1]);
        if (position > 0 && position < 2) {
          viewPager.setCurrentItem(position);
          if (!TextUtils.isEmpty(fromUid) && position == 1) {
            if (type == 1) {
              fragments.get(1).locateUser(fromUid);
            }
          }
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @OnClick({ R.id.back, R.id.month })
  public void onClick(View view) {

    if (view.getId() == R.id.back) {
      if (getActivity() instanceof PedometerMainActivity) {
        if (1 == type) {
          ((PedometerMainActivity) getActivity()).goToIndex();
        } else {
          getActivity().finish();
        }
      } else {
        getActivity().finish();
      }
    } else if (view.getId() == R.id.month) {
      MonthRankActivity.startActivity(getActivity());
      MobclickAgent.onEvent(getContext(), "todaylist_monthlist_click");
    }
  }

  @Override
  public boolean onBackPressed() {
    if (1 != type) {
      getActivity().finish();
      return false;
    }
    return true;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(PraiseEvent event) {
    needsRefresh = true;
  }

  public void onEventMainThread(PageSelectEvent event) {
    selectPage(event.getPageIndex(), event.getFromUid());
    // Removing the sticky event after handling stops it from being replayed to a later sticky
    // registration, which would select the tab again.
    EventBus.getDefault().removeStickyEvent(event);
  }

}
