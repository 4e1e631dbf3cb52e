/*
 * Hosts four task-list pages in a ViewPager under a TabLayout and keeps the sort order, task state
 * and filter code those pages load with. Several events push these shared values to the fragment
 * at the pager's current index: a page change, resume, a pick in the sort or state popup, a
 * returned add-task result, or a task bus event. The member tab's title is swapped for a marked
 * version while a preference or a task event flags new member tasks, and is restored when that tab
 * is shown. Each handled click and page selection is also sent to two analytics loggers.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.FirstRunGuard;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fragment.TitleListViewPagerAdapter;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TaskListActivity extends SwipeBackActivity implements WorkbenchPresenter {
    /**
     * Sort codes held in sortType and sent to the pages; the sort popup's four items map to them
     * in order, so action1 is 0 and action4 is 3.
     */
    public static final int SORT_CREATE_TIME = 0;
    public static final int SORT_UPDATE_TIME = 1;
    public static final int SORT_DEADLINE_ASC = 2;
    public static final int SORT_DEADLINE_DESC = 3;
    /**
     * Pager positions of the tabs; only TAB_MEMBER is read, to find the tab whose title carries
     * the new-task mark.
     */
    public static final int TAB_CHARGER = 0;
    public static final int TAB_CREATOR = 1;
    public static final int TAB_MEMBER = 2;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.base.R.id.action_sort)
    FontIcon actionSort;
    @BindView(R.id.action_add)
    FontIcon actionAdd;
    @BindView(R.id.switching_type)
    ToggleButton switchingType;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewPager;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;

    /**
     * Page last targeted by a sort, state, load or reload call; each use assigns it from the
     * pager's current index before calling it.
     */
    private TaskListActivity.TaskListPageControl currentFragment;
    /**
     * Pages in tab order, built with filter codes 101, 100, 102 and 1; the index matches the pager
     * position and the title array given to the adapter.
     */
    private ArrayList<TaskListFragment> fragments;
    private TitleListViewPagerAdapter adapter;
    // popup
    private StatusPopupWindow popupWindow;
    private View popupView;
    // state
    private int sortType = SORT_CREATE_TIME;
    /**
     * Filter code of the visible page, taken from the fragment's saveState() on each refresh; 101
     * matches page 0 before any refresh.
     */
    private int filterType = 101;
    /**
     * 0 for tasks in progress, 1 for done.
     */
    private int stateType = 0;
    /**
     * Set by the first-run callback and handed to each new page.
     */
    private boolean guideShown = false;

    /**
     * Builds a plain intent with no extras.
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent(context, TaskListActivity.class);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Pairs with the unregister in onDestroy, so onEventMainThread stops receiving events
        // after destroy.
        EventBus.getDefault().register(this);
        // Views must be bound before setupPages, which uses viewPager and tabLayout.
        ButterKnife.bind(this);
        setupPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with force true each time the activity comes to the front; fragments must
        // already exist, which holds because onCreate builds them first.
        this.reloadCurrentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupPages() {
        // The intro dialog runs only on the first visit under the key firstusetask; guideShown is
        // read right after runOnce, so the pages get true only if the callback ran during that
        // call.
        new FirstRunGuard(this).runOnce("firstusetask", new FirstRunGuard.RunCallback() {
            public void onRun() {
                guideShown = true;
                CoreHelper.showIntroDialog(TaskListActivity.this, R.drawable.rw_tc, R.string.task_intro_title, TaskListActivity.this.getResources().getStringArray(R.array.task_intro));
            }
        });
        this.fragments = new ArrayList();
        this.fragments.add(TaskListFragment.newInstance(101, this.guideShown));
        this.fragments.add(TaskListFragment.newInstance(100, this.guideShown));
        this.fragments.add(TaskListFragment.newInstance(102, this.guideShown));
        this.fragments.add(TaskListFragment.newInstance(1, this.guideShown));
        // Title ids are in the same order as fragments, so title i labels page i.
        this.adapter = new TitleListViewPagerAdapter(this.getSupportFragmentManager(), this, this.fragments, new int[]{R.string.task_responsible, R.string.task_commissioned, R.string.task_participated, R.string.task_star});
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // The refresh runs first so that filterType holds the newly selected page's code
                // before the checks below.
                TaskListActivity.this.refreshCurrentFragment(false);
                // Visiting the member page (102) clears the stored flag and restores its plain
                // title.
                if (TaskListActivity.this.filterType == 102) {
                    PrefsStore.getInstance().putBooleanNow("have_new_member_task", false);
                    TaskListActivity.this.tabLayout.getTabAt(TAB_MEMBER).setText(TaskListActivity.this.adapter.getPageTitle(TAB_MEMBER));
                }

                // Maps the page's filter code to an analytics event; code 1, the starred page, and
                // any other code fall to default.
                switch(TaskListActivity.this.filterType) {
                    case 100:
                        MobclickAgent.onEvent(TaskListActivity.this, "task_tasklist_myposttask_click");
                        EventLogger.logEvent(1412);
                        break;
                    case 101:
                        MobclickAgent.onEvent(TaskListActivity.this, "task_tasklist_myownertask_click");
                        EventLogger.logEvent(1411);
                        break;
                    case 102:
                        MobclickAgent.onEvent(TaskListActivity.this, "task_tasklist_myreceivedtask_click");
                        EventLogger.logEvent(1413);
                        break;
                    default:
                        MobclickAgent.onEvent(TaskListActivity.this, "task_tasklist_mystartask_click");
                        EventLogger.logEvent(1414);
                }

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs are created from the adapter, then rebuilt from that same adapter by
        // setTabsFromPagerAdapter.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setTabsFromPagerAdapter(this.adapter);
        this.viewPager.setCurrentItem(0);
        // Restores the mark on the member tab at start if new member tasks were flagged earlier.
        if (PrefsStore.getInstance().getBooleanOrDefault("have_new_member_task", false)) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(TAB_MEMBER);
            tab.setText(this.adapter.getMarkedPageTitle(TAB_MEMBER));
        }

    }

    /**
     * Takes the page at the pager's current index, records its filter code from saveState(), and
     * asks it to load with the current state and sort; force is true from the task event and false
     * on a page change.
     */
    private void refreshCurrentFragment(boolean force) {
        TaskListFragment fr = this.fragments.get(this.viewPager.getCurrentItem());
        this.filterType = fr.saveState();
        this.currentFragment = fr;
        this.currentFragment.loadPage(this.stateType, this.sortType, force);
    }

    /**
     * Bound only to the five header views; the sort and state popup items reach this same method
     * through setOnClickListener(this) in the show methods.
     */
    @OnClick({R.id.back, com.belrebex.base.R.id.action_sort, R.id.action_add, R.id.switching_type, com.belrebex.mail.R.id.title})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.action1:
                MobclickAgent.onEvent(this, "task_tasklist_sort_createtime_click");
                EventLogger.logEvent(1406);
                // Each sort item stores its code, closes the popup, then pushes the code to the
                // current page.
                this.sortType = 0;
                this.dismissPopup();
                this.applySort();
                break;
            case R.id.action2:
                MobclickAgent.onEvent(this, "task_tasklist_sort_updatetime_click");
                EventLogger.logEvent(1407);
                this.sortType = 1;
                this.dismissPopup();
                this.applySort();
                break;
            case R.id.action3:
                MobclickAgent.onEvent(this, "task_tasklist_sort_deadlinepositive_click");
                EventLogger.logEvent(1408);
                this.sortType = 2;
                this.dismissPopup();
                this.applySort();
                break;
            case R.id.action4:
                MobclickAgent.onEvent(this, "task_tasklist_sort_deadlinereverse_click");
                EventLogger.logEvent(1409);
                this.sortType = 3;
                this.dismissPopup();
                this.applySort();
                break;
            case R.id.task_inprogress:
                MobclickAgent.onEvent(this, "task_tasklist_taskstatechoose_doing_click");
                EventLogger.logEvent(1403);
                // Picking a state closes the popup, which also unchecks the toggle, then updates
                // the header and the page.
                this.stateType = 0;
                this.dismissStatusPopup();
                this.updateStateView();
                break;
            case R.id.task_done:
                MobclickAgent.onEvent(this, "task_tasklist_taskstatechoose_done_click");
                EventLogger.logEvent(1404);
                this.stateType = 1;
                this.dismissStatusPopup();
                this.updateStateView();
                break;
            // Tapping the title or the toggle opens the same state popup.
            case com.belrebex.mail.R.id.title:
            case R.id.switching_type:
                MobclickAgent.onEvent(this, "task_tasklist_taskstatechoose_click");
                EventLogger.logEvent(1402);
                this.showStatusPopup();
                break;
            case R.id.back:
                MobclickAgent.onEvent(this, "task_tasklist_back_click");
                EventLogger.logEvent(1401);
                this.finish();
                break;
            case R.id.action_add:
                MobclickAgent.onEvent(this, "task_tasklist_add_click");
                EventLogger.logEvent(1410);
                // A result from here is acted on in onActivityResult only if it arrives with
                // request code 1003.
                TaskNavigator.getInstance().startAddTaskForResult(this, null);
                break;
            case com.belrebex.base.R.id.action_sort:
                MobclickAgent.onEvent(this, "task_tasklist_sort_click");
                EventLogger.logEvent(1405);
                this.showSortPopup();
        }

    }

    /**
     * Done hides the sort button and shows the done title, and in-progress shows the button again;
     * any other stateType leaves the header as it is but is still sent to the page.
     */
    private void updateStateView() {
        switch(this.stateType) {
            case 0:
                this.actionSort.setVisibility(View.VISIBLE);
                this.title.setText(R.string.task_inprogress);
                break;
            case 1:
                this.actionSort.setVisibility(View.GONE);
                this.title.setText(R.string.task_done);
        }

        this.currentFragment = (TaskListPageControl)this.fragments.get(this.viewPager.getCurrentItem());
        this.currentFragment.setState(this.stateType);
    }

    private void applySort() {
        this.currentFragment = (TaskListPageControl)this.fragments.get(this.viewPager.getCurrentItem());
        this.currentFragment.setSort(this.sortType);
    }

    private void showStatusPopup() {
        // The toggle stays checked while the state popup is open; dismissStatusPopup unchecks it.
        this.switchingType.setChecked(true);
        this.popupView = LayoutInflater.from(this).inflate(R.layout.action_more_task_status, null);
        this.popupWindow = new StatusPopupWindow(this, this.popupView, -2, -2);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        TextView inProgress = (TextView)this.popupView.findViewById(R.id.task_inprogress);
        inProgress.setOnClickListener(this);
        TextView done = (TextView)this.popupView.findViewById(R.id.task_done);
        done.setOnClickListener(this);
        // Paints the current state's item in the brand color.
        switch(this.stateType) {
            case 0:
                inProgress.setTextColor(this.getResources().getColor(com.belrebex.mail.R.color.c_brand));
                break;
            case 1:
                done.setTextColor(this.getResources().getColor(com.belrebex.mail.R.color.c_brand));
        }

        // Any touch that reaches the popup body dismisses it; returning false leaves the event
        // unconsumed.
        this.popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                TaskListActivity.this.dismissStatusPopup();
                return false;
            }
        });
        if(this.popupWindow != null) {
            // The negative y offset lifts the popup over its anchor by 42 dp; at density 2.0 that
            // is (int)(-2.0 * 42) = -84 pixels.
            this.popupWindow.showAsDropDown(this.switchingType, 0, (int)(-this.getResources().getDisplayMetrics().density * 42.0F));
        }

    }

    private void showSortPopup() {
        this.popupView = LayoutInflater.from(this).inflate(R.layout.action_more_task_sort, null);
        this.popupWindow = new StatusPopupWindow(this, this.popupView, -2, -2);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupView.findViewById(R.id.action1).setOnClickListener(this);
        this.popupView.findViewById(R.id.action2).setOnClickListener(this);
        this.popupView.findViewById(R.id.action3).setOnClickListener(this);
        this.popupView.findViewById(R.id.action4).setOnClickListener(this);
        // Marks the item for the current sort as selected; a code outside 0 to 3 marks none.
        switch(this.sortType) {
            case 0:
                this.popupView.findViewById(R.id.action1).setSelected(true);
                break;
            case 1:
                this.popupView.findViewById(R.id.action2).setSelected(true);
                break;
            case 2:
                this.popupView.findViewById(R.id.action3).setSelected(true);
                break;
            case 3:
                this.popupView.findViewById(R.id.action4).setSelected(true);
        }

        this.popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                TaskListActivity.this.dismissPopup();
                return false;
            }
        });
        if(this.popupWindow != null) {
            this.popupWindow.showAsDropDown(this.actionSort, 0, (int)(-this.getResources().getDisplayMetrics().density * 42.0F));
        }

    }

    /**
     * Unchecks the toggle even when no popup was showing, so the toggle ends unchecked either way.
     */
    private void dismissStatusPopup() {
        if(this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

        this.switchingType.setChecked(false);
    }

    /**
     * Skips the dismiss when no popup has been created yet or when it is already closed.
     */
    private void dismissPopup() {
        if(this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    /**
     * Unlike refreshCurrentFragment, this passes the sort and filter codes, not the state, and
     * leaves filterType unchanged.
     */
    private void reloadCurrentFragment() {
        this.currentFragment = (TaskListPageControl)this.fragments.get(this.viewPager.getCurrentItem());
        this.currentFragment.reloadPage(this.sortType, this.filterType, true);
    }

    public void showError(String message) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1003 that carries an intent is handled; the TaskVO
        // under taskVo gives the filter to show.
        if(resultCode == RESULT_OK && requestCode == 1003 && data != null) {
            TaskVO taskVO = (TaskVO)data.getSerializableExtra("taskVo");
            this.applyFilter(taskVO);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets sort and state to 0 and pushes state 0 to the page that is current before the switch.
     * It then moves the pager by filter code: 100 to page 1, 101 to page 0, 102 to page 2; other
     * codes, such as 1, leave the page where it is.
     */
    private void applyFilter(TaskVO taskVO) {
        this.sortType = 0;
        this.stateType = 0;
        this.filterType = taskVO.getFilterType();
        this.updateStateView();
        switch(this.filterType) {
            case 100:
                this.viewPager.setCurrentItem(1);
                break;
            case 101:
                this.viewPager.setCurrentItem(0);
                break;
            case 102:
                this.viewPager.setCurrentItem(TAB_MEMBER);
                break;
            default:
        }

    }

    /**
     * EventBus delivers this on the main thread, chosen by the method's name. Operation type 1
     * forces a reload of the visible page and marks the member tab title unless the member page
     * (102) is the one showing; other types are ignored.
     */
    public void onEventMainThread(EventTaskMessage taskMessage) {
        if(taskMessage.operType == 1) {
            this.refreshCurrentFragment(true);
            if(this.filterType != 102) {
                TabLayout.Tab tab = this.tabLayout.getTabAt(TAB_MEMBER);
                tab.setText(this.adapter.getMarkedPageTitle(TAB_MEMBER));
            }
        }

    }

    /**
     * Calls the activity makes on a page; TaskListFragment is assigned to this type without a
     * cast, so it implements it.
     */
    public interface TaskListPageControl {
        void setSort(int sortType);
        void loadPage(int stateType, int sortType, boolean force);
        void reloadPage(int sortType, int filterType, boolean force);
        void setState(int stateType);
    }
}
