/*
 * Shows the user's schedule items in four switchable modes: day, week and month calendars that
 * page through a ViewPager of week or month pages, and an assistant mode that lists one week of
 * personal, team or single-member schedules. A page change, date tap or week button computes a
 * start and end time, asks the presenter for data, and the presenter answers through
 * showScheduleMap, which caches a TreeMap keyed by day-start millis and feeds the calendar
 * adapters and the list. calendarType, assistantType, currentPage, selectedDate and workbenchMap
 * are shared by nearly every method, while suppressRefresh and pageJumping coordinate page changes
 * made by code. Activity results and EventBus events trigger reloads, badge updates and a tips
 * overlay, and the chosen mode is saved in PrefsStore and restored in onCreateView.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.UserSession;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.core.eventbus.EventTipsPosition;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.eventbus.EventWorkbenchStickyChange;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.WorkbenchTips;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.CalendarMonth;
import com.belrebex.core.widget.calendar.CalendarMonthView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.core.widget.calendar.FullDayView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarMonthAdapter;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarWeekAdapter;
import com.belrebex.qoffice.biz.workbench.adapter.ScheduleAdapter;
import com.belrebex.qoffice.biz.workbench.adapter.WorkbenchListAdapter;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchWeek;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamScheduleActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.skinlibrary.loader.SkinManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the presenter's view and as the listener for calendar taps, pager pages, schedule rows
 * and popup entries; the presenter calls back into showScheduleMap, showDeleteConfirm,
 * onLoadComplete and the loading and error methods.
 */
public class WorkbenchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View
        .OnClickListener, AppBaseActivity.ActivityResultListener, CalendarBaseView.OnCalendarClickListener,
        CalendarMonthView.OnMonthPageChangeListener, CalendarWeekView.OnWeekItemClickListener,
        ScheduleAdapter.ScheduleItemListener, WorkbenchView {

    // skips the reload of the next page change after a view type switch
    private boolean suppressRefresh = false;

    /**
     * Read only in onCreateView, so it takes effect only when set before the view is created; when
     * true the back view finishes the host activity.
     */
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    @BindView(com.belrebex.uban.R.id.txt_wb_title)
    TextView mTxtWbTitle;
    @BindView(com.belrebex.uban.R.id.fi_expand)
    FontIcon fiExpand;
    @BindView(com.belrebex.uban.R.id.fi_today)
    FontIcon fiToday;

    @BindView(com.belrebex.uban.R.id.wt)
    WorkbenchTips mWorkbenchTips;
    @BindView(com.belrebex.uban.R.id.lv_workbench)
    ListView mListView;
    @BindView(com.belrebex.uban.R.id.rl_bg)
    RelativeLayout rlBgBottom;

    @BindView(com.belrebex.uban.R.id.calendar_header)
    CalendarHeaderView mCalendarHeaderView;
    @BindView(com.belrebex.uban.R.id.calendar_viewpager)
    ViewPager mCalendarViewPage;
    @BindView(com.belrebex.uban.R.id.calendar_day_title_view)
    FullDayView mFullDayView;
    @BindView(com.belrebex.uban.R.id.srl_workbench)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(com.belrebex.uban.R.id.img_dot)
    ImageView mImgDot;
    @BindView(com.belrebex.uban.R.id.txt_dot)
    TextView mTxtDot;
    @BindView(com.belrebex.uban.R.id.txt_tips)
    TextView txtTips;
    @BindView(com.belrebex.uban.R.id.calendar_content_layout)
    LinearLayout mCalendarContentLayout;
    @BindView(com.belrebex.base.R.id.empty_view)
    TextView mEmptyView;
    @BindView(com.belrebex.base.R.id.divider)
    View mDivider;
    @BindView(com.belrebex.uban.R.id.txt_create_team)
    TextView txtCreateTeam;
    @BindView(com.belrebex.uban.R.id.txt_create_schedule)
    TextView txtCreateSchedule;
    @BindView(com.belrebex.uban.R.id.txt_week_des)
    TextView txtWeekDes;
    @BindView(com.belrebex.uban.R.id.back)
    View mBack;
    @BindView(com.belrebex.uban.R.id.ll_add_workbench)
    LinearLayout mLlAddWorkbench;
    @BindView(com.belrebex.uban.R.id.ll_list_title)
    LinearLayout mLlListTitle;
    /**
     * Holds the ButterKnife binding made in onCreateView; released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Created and attached in onCreate and detached in onDestroy; every data request and delete
     * goes through it.
     */
    private WorkbenchPresenter presenter;
    /**
     * Adapter for the day, week and month modes, holding only the items of selectedDate. It is
     * created late in onCreateView, so it is still null while a restored mode 4 runs
     * switchToAssistantView.
     */
    private WorkbenchListAdapter listAdapter;
    /**
     * Adapter for the assistant mode's seven-day list; created on the first showDayView and reused
     * afterward, and cleared when the user switches to a calendar mode.
     */
    private ScheduleAdapter scheduleAdapter;

    /**
     * Range of the last request; in calendar modes derived from the current pager page, for
     * personal assistant data copied from workbenchWeek.
     */
    private long startTime;
    private long endTime;
    private WorkbenchDetailVo selectedWorkbench;
    /**
     * Last result from the presenter, keyed by day-start millis as refreshDayList and showDayView
     * look it up; null until the first load.
     */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap;

    /**
     * Request code of the last successful activity result; also the suffix of the preference key
     * that limits how often the tips overlay appears.
     */
    private int requestCode;

    // 1: own schedules, 2: team schedules, 3: one team member's schedules
    private int assistantType = 1;

    /**
     * Assigned once at construction and never reassigned here; compared against selectedDate to
     * decide whether the today button shows and used for the day header.
     */
    private Calendar today = TimeUtils.getCalendar();
    /**
     * Starts as today at 09:00 and is replaced by the calendar passed to onDateSelected or
     * onWeekItemClick; its day selects the list items and the default time of new entries.
     */
    private Calendar selectedDate;

    /**
     * One entry per month from January 2014 through December 2050: 37 years times 12 gives 444
     * pages for the month adapter.
     */
    private List<CalendarMonth> monthList = new ArrayList<>();
    /**
     * 120 consecutive weeks built in initCalendarData with today's week at index 50; used as pages
     * by the week adapter in both day and week modes.
     */
    private List<CalendarWeek> weekList = new ArrayList<>();

    private CalendarWeekAdapter weekAdapter;
    private CalendarMonthAdapter monthAdapter;
    private int todayWeekIndex;
    private int todayMonthIndex;
    // 1: day, 2: week, 3: month, 4: assistant
    private int calendarType = 1;

    /**
     * Set at the end of onCreateView, after every bound view and adapter exists; callers check it
     * through isViewReady.
     */
    private boolean viewReady = false;

    private boolean showBack;
    // set while the pager is moved by code, until it reaches pageJumpTarget
    private boolean pageJumping;
    /**
     * Page a code-driven jump is heading to; onPageSelected clears pageJumping once the pager
     * reports this position.
     */
    private int pageJumpTarget;

    private StatusPopupWindow viewTypePopup;
    private StatusPopupWindow teamPopup;

    private View dayLayout;
    private View weekLayout;
    private View monthLayout;
    private View assistantLayout;

    private LinearLayout teamLayout;
    private TextView teamText;
    private FontIcon teamIcon;
    private TeamMemberDetailVo team;
    private TextView allScheduleText;
    private FontIcon allScheduleIcon;
    private TextView selectedMemberName;
    /**
     * Uid of the member picked in the team popup; used for the member query and for conflict
     * marking while assistantType is 3.
     */
    private String selectedMemberId;
    /**
     * Week shown in assistant mode; replaced by a fresh instance to return to the current week,
     * and moved by the week buttons or by a newly created team schedule.
     */
    private WorkbenchWeek workbenchWeek;
    /**
     * Looked up in onCreate and retried by ensureConversation, because the lookup can return null;
     * drives the unread badge and the notification button.
     */
    private Conversation conversation;
    /**
     * Infinite pulse of the tips view; cancelled whenever the tips overlay is hidden.
     */
    private ObjectAnimator bgAnimator;

    private ArrayList<WorkbenchDetailVo> dayItems;
    /**
     * Set by onWeekItemClick and reset to 0 by onDateSelected; feeds the default time of new
     * entries in addWorkbench.
     */
    private int selectedDayIndex = 0;
    /**
     * Pager position read by loadData and showScheduleMap; updated in onPageSelected and
     * onPageDateChanged, and indexes monthList in mode 3 and weekList otherwise.
     */
    private int currentPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WorkbenchPresenter();
        presenter.attachView(this);

        // Paired with unregister in onDestroy; the onEventMainThread handlers below are delivered
        // through this registration.
        EventBus.getDefault().register(this);
        // Month and week lists must exist before onCreateView, which builds the week adapter and
        // its current page from them.
        initCalendarData();
        conversation = AppContext.getInstance().getConversationManager().getConversation("10107");
        // Null when the user has no team; a null team limits assistant mode to personal data and
        // hides the team entries.
        team = AppContext.getInstance().getTeamManager().getCurrentMember();

    }

    private void initCalendarData() {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar;
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        // Keeps today's date but moves the time to 09:00; openWorkbench passes this value as the
        // remind date when no item time is given.
        selectedDate.set(Calendar.HOUR_OF_DAY, 9);
        selectedDate.set(Calendar.MINUTE, 0);

        for (int i = 2014; i <= 2050; i++) {
            for (int j = 0; j <= 11; j++) {
                CalendarMonth calMonth = new CalendarMonth(i, j);
                monthList.add(calMonth);
                // Example: March 2020 has year offset 6 and month index 2, so todayMonthIndex = 6
                // * 12 + 2 = 74. A current month outside 2014 to 2050 leaves it at 0.
                if (i == nowYear && j == nowMonth) {
                    todayMonthIndex = monthList.size() - 1;
                }
            }
        }

        Calendar calendar1 = TimeUtils.getCalendar();
        // Starting 350 days back and stepping 7 days, entry k is built from a date 7k days after
        // that point; entry 50 is built from 350 - 350 = 0 days back, today, which is why
        // todayWeekIndex is 50. The 120 entries cover 840 days.
        calendar1.add(Calendar.DAY_OF_MONTH, -350);
        todayWeekIndex = 50;
        for (int i = 1; i <= 120; i++) {
            CalendarWeek calendarWeek = new CalendarWeek(calendar1);
            weekList.add(calendarWeek);
            calendar1.add(Calendar.DAY_OF_MONTH, 7);
        }

        // init positions the assistant week on the current week.
        workbenchWeek = new WorkbenchWeek();
        workbenchWeek.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.belrebex.uban.R.layout.fragment_workbench, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        if (showBack) {
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Consumes a sticky unread-state event posted while no view existed, updating the badge
        // once.
        checkStickyEvent();


        // Both popups must be built before updateViewTypeSelection touches the mode entries and
        // before switchToAssistantView recolors the team entries below.
        initPopupMenu();


        initTeamPopup();

        updateDateTitle();

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives a 0 to 6
        // weekday index for the header.
        mCalendarHeaderView.setDayHeader(today.get(Calendar.DAY_OF_WEEK) - 1);

        weekAdapter = new CalendarWeekAdapter(getActivity(), weekList, this, this);
        mCalendarViewPage.setAdapter(weekAdapter);
        // The page listener is added after this move, so the initial jump to today's week does not
        // trigger loadData; currentPage is set by hand for the same reason.
        mCalendarViewPage.setCurrentItem(todayWeekIndex);
        mCalendarViewPage.addOnPageChangeListener(pageListener);
        currentPage = todayWeekIndex;

        // Restores the last saved mode. The switch methods run with isFromClick false and do not
        // load; the loadData call below does the first load and returns early for mode 4, whose
        // switch already loaded.
        calendarType = PrefsStore.getInstance().getIntOrDefault("workbench_calendar_type", 1);

        if (calendarType != 1) {
            if (calendarType == 3) {
                switchToMonthView(false);
            } else if (calendarType == 2) {
                switchToWeekView(false);
            } else if (calendarType == 4) {
                switchToAssistantView();
            }
        }

        updateViewTypeSelection();

        // Built after the mode restore, so on that path switchToAssistantView skips clearItems
        // through its null check.
        listAdapter = new WorkbenchListAdapter(new ArrayList<WorkbenchDetailVo>(), getActivity());
        if (team != null) {
            listAdapter.setCurrentTeamId(team.getTeamId());
        }
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(WorkbenchItemClickListener.create(this));
        mListView.setOnItemLongClickListener(WorkbenchItemLongClickListener.create(this));
        // The empty view shows whenever the list's current adapter has no rows, in every mode.
        mListView.setEmptyView(mEmptyView);

        mListView.setVisibility(View.VISIBLE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(com.belrebex.base.R.color.message1, com.belrebex.base.R.color.message2,
                com.belrebex.base.R.color.message3, com.belrebex.base.R.color.message1);

        loadData();

        viewReady = true;
        return rootView;
    }

    /**
     * In mode 4 the list shows scheduleAdapter, whose rows reach onDetailClick instead, so
     * positions here would not match listAdapter.
     */
    final void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (calendarType != 4) {
            selectedWorkbench = listAdapter.getItemAt(position);
            openWorkbench(0L);
        }
    }

    /**
     * Returns true in every mode so the long press is consumed and no item click follows it.
     */
    final boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (calendarType != 4) {
            showDeleteMenu(position);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showDeleteMenu(int position) {
        ListDialog dialog = new ListDialog(getContext(), new String[]{"删除"});
        dialog.setOnItemClickListener(WorkbenchDialogItemClickListener.create(this, dialog, position));
        dialog.show();
    }

    /**
     * The only entry is delete; index is the list position of the long-pressed item.
     */
    final void onDialogItemClick(ListDialog dialog, int index, AdapterView<?> parent, View view, int which, long id) {
        dialog.dismiss();
        // The item is read again from listAdapter at tap time, using the position saved when the
        // long press happened.
        presenter.handleRemindClick(listAdapter.getItemAt(index));
    }

    /**
     * Public entry for outside callers; does nothing when the type is unchanged. It switches with
     * isFromClick false, so it neither sets suppressRefresh nor loads data by itself.
     */
    public void setCalendarType(int calendarType) {
        if (this.calendarType != calendarType) {
            this.calendarType = calendarType;
            switch (calendarType) {
                case 1:
                    switchToDayView(false);
                    break;
                case 2:
                    switchToWeekView(false);
                    break;
                case 3:
                    switchToMonthView(false);
                    break;
                case 4:
                    switchToAssistantView();
                    break;
                default:
                    break;
            }

            updateViewTypeSelection();
        }
    }

    /**
     * Routes selectedWorkbench by type: 4 opens the URL held in its extra and does nothing when
     * that is empty, 6 opens holiday detail, 7 opens team schedule detail, and every other type
     * opens the reminder screen. Request code 10002 makes onActivityResult reload on return.
     */
    private void openWorkbench(long remindTime) {
        if (selectedWorkbench.getWorkbenchType() == 4) {
            String h5Url = selectedWorkbench.getExtra();
            if (!TextUtils.isEmpty(h5Url)) {
                CommonRedirectActivity.startActivity(getActivity(), h5Url);
            }
        } else if (selectedWorkbench.getWorkbenchType() == 6) {
            WorkbenchNavigator.getInstance().startHolidayDetail(getContext(), selectedWorkbench.getBid());
        } else if (selectedWorkbench.getWorkbenchType() == 7) {
            TeamScheduleDetailActivity.startActivity(getActivity(), selectedWorkbench.getBid(), 10002);
            MobclickAgent.onEvent(getActivity(), "workbench_assistantview_item_click");
            EventLogger.logEvent(2586);
        } else {
            // Uses the item's own time when the caller has one, as onDetailClick does; list clicks
            // pass 0 and fall back to selectedDate including its time of day.
            long remindDate = remindTime > 0 ? remindTime : selectedDate.getTimeInMillis();
            WorkbenchNavigator.getInstance().openRemind
                    (getActivity(), selectedWorkbench.getBid(), selectedWorkbench.getWorkbenchType(), remindDate,
                            10002);
        }
    }

    /**
     * The expand icon is hidden in calendar modes; only updateTitleByAssistant shows it again.
     */
    private void updateDateTitle() {
        String dateTitle = TimeUtils.titleFormat.format(selectedDate.getTime());
        mTxtWbTitle.setText(dateTitle);
        fiExpand.setVisibility(View.GONE);
    }

    /**
     * Mode 4 reloads from workbenchWeek without the summary call; the calendar modes reload the
     * current page's range.
     */
    public void refreshData() {
        if (calendarType == 4) {
            loadAssistantData(false);
        } else {
            loadData();
        }
    }

    /**
     * Mode 4 returns without a request because its range comes from workbenchWeek, not from the
     * pager.
     */
    public void loadData() {
        if (calendarType == 3) {
            // Month example: a page starting on 1 February gives 1 March minus one day = 28
            // February, or 29 in a leap year, at the start's time of day.
            startTime = TimeUtils.getMonthStartMillis(monthList.get(currentPage).startMillis);
            Calendar calendar = TimeUtils.getCalendar();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            endTime = calendar.getTimeInMillis();
        } else if (calendarType == 1 || calendarType == 2) {
            // Week example: a week whose startMillis is a Monday ends on the Sunday 6 days later
            // at the same time of day, so the inclusive range covers seven days.
            startTime = weekList.get(currentPage).startMillis;
            Calendar endCalendar = TimeUtils.getCalendar();
            endCalendar.setTimeInMillis(startTime);
            endCalendar.add(Calendar.DAY_OF_MONTH, 6);
            endTime = endCalendar.getTimeInMillis();
        } else {
            return;
        }
        presenter.loadRemindList(startTime, endTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover a fragment destroyed before onCreateView bound its views or before the
        // presenter existed.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled screen changes nothing, not even requestCode.
        if (resultCode == Activity.RESULT_OK) {
            this.requestCode = requestCode;
            // 10008..10012 come from the team screens of the assistant view
            if (requestCode == 10009 || requestCode == 10008 || requestCode == 10010 || requestCode == 10011
                    || requestCode == 10012) {
                if (requestCode == 10010 || requestCode == 10011 || requestCode == 10012) {
                    loadAssistantData(true);
                } else if (requestCode == 10009) {
                    // A created team schedule moves workbenchWeek to its begin time so the reload
                    // below shows that week; with no schedule returned the current week just
                    // reloads.
                    TeamScheduleVo teamScheduleVo = (TeamScheduleVo) data.getSerializableExtra("teamScheduleVo");
                    if (teamScheduleVo != null) {
                        workbenchWeek.navigateToTime(teamScheduleVo.getBeginTime());
                        updateWeekDescription();
                    }
                    loadAssistantData(true);
                } else {
                    // The remaining code here is 10008, sent by createTeam; refreshTeam picks up
                    // the new team.
                    refreshTeam();
                }
            } else if (isCreateRequest(requestCode)) {
                // A create screen returns the created item's time, and 0 means none was sent. The
                // index is searched in monthList or weekList per calendarType; -1, a time outside
                // the lists, skips the jump but still reloads.
                Long createTime = data.getLongExtra("createTime", 0L);
                if (createTime != 0) {
                    int index = findIndexForMillis(createTime);
                    Calendar calendar = TimeUtils.getCalendar();
                    calendar.setTimeInMillis(createTime);
                    if (index != -1) {
                        jumpToDate(index, calendar);
                    }
                }
                refreshData();
            } else if (requestCode == 10002 || requestCode == 10004) {
                refreshData();
            }
        }
    }

    /**
     * Re-reads the team, forces team mode, rebuilds the team popup with the current members and
     * loads that team's week.
     */
    private void refreshTeam() {
        team = AppContext.getInstance().getTeamManager().getCurrentMember();
        assistantType = 2;
        updateCreateButtons();
        updateTitleByAssistant();
        initTeamPopup();
        loadAssistantData(false);
    }

    /**
     * These four codes are the ones addWorkbench passes to its create screens.
     */
    private boolean isCreateRequest(int requestCode) {
        return requestCode == 10007 || requestCode == 10005 || requestCode == 10003 ||
                requestCode == 10006;
    }

    /**
     * Month-view tap: shows that day's items from the cached map without a new request and scrolls
     * the list to the top.
     */
    @Override
    public void onDateSelected(Calendar selectedCal) {
        selectedDayIndex = 0;
        selectedDate = selectedCal;
        updateDateTitle();
        refreshDayList();
        mListView.setSelection(0);
        updateTodayButton();
    }

    /**
     * Type 1 steps the pager back one page, any other value forward; the given day is then
     * selected on that page of the month adapter. setCurrentItem also reaches onPageSelected,
     * which can reload.
     */
    @Override
    public void onPageDateChanged(int type, Calendar calendar) {
        if (type == 1) {
            currentPage--;
        } else {
            currentPage++;
        }
        mCalendarViewPage.setCurrentItem(currentPage);
        monthAdapter.selectDay(currentPage, calendar);
    }

    /**
     * Week-pager tap: position is the list row to scroll to, and selCal with itemIndex is stored
     * in the week adapter as the current selection.
     */
    @Override
    public void onWeekItemClick(Calendar selectedCal, int index, int position, int itemIndex, CalendarWeek selCal) {
        selectedDayIndex = index;
        selectedDate = selectedCal;
        updateDateTitle();
        refreshDayList();
        mListView.setSelection(position);

        updateTodayButton();
        weekAdapter.setSelectedCal(selCal);
        weekAdapter.setSelectedItemIndex(itemIndex);
    }

    /**
     * Mode 4 compares workbenchWeek with the current week; calendar modes compare year, month and
     * day of selectedDate with today, ignoring the time. The today button shows only when they
     * differ.
     */
    private void updateTodayButton() {
        if (calendarType == 4) {
            if (workbenchWeek.isCurrentWeek()) {
                fiToday.setVisibility(View.GONE);
            } else {
                fiToday.setVisibility(View.VISIBLE);
            }
        } else if (selectedDate.get
                (Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && today.get(Calendar
                .MONTH) == selectedDate.get(Calendar.MONTH) && today.get(Calendar.YEAR) == selectedDate.get(Calendar
                .YEAR)) {
            fiToday.setVisibility(View.GONE);
        } else {
            fiToday.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(com.belrebex.uban.R.id.fi_expand)
    void switchCalendarType() {
        // Toggles rather than opens, so a second tap on the icon closes the popup; the analytics
        // event is sent on both.
        toggleViewTypePopup();
        MobclickAgent.onEvent(getActivity(), "workbench_switchbutton_click");
        EventLogger.logEvent(2570);
    }

    /**
     * Anchored top-right and moved 48 dp down: at density 2.0 the offset is 96 px.
     */
    private void showViewTypePopup() {
        viewTypePopup.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, (int) (getResources()
                .getDisplayMetrics().density * 48f));
    }

    private void dismissViewTypePopup() {
        if (viewTypePopup.isShowing()) {
            viewTypePopup.dismiss();
        }
    }

    /**
     * 隐藏底部的页面
     */
    @OnClick(com.belrebex.uban.R.id.rl_bg)
    void hiddenBg() {
        rlBgBottom.setVisibility(View.GONE);
        mWorkbenchTips.clearAnimation();
        // The ObjectAnimator is not a view Animation, so clearAnimation alone would leave the
        // pulse running; it is cancelled here.
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
    }

    @OnClick(com.belrebex.uban.R.id.txt_create_team)
    void createTeam() {
        // On return onActivityResult sees 10008 and calls refreshTeam.
        CreateTeamActivity.startActivityForResult(getActivity(), 10008);
        MobclickAgent.onEvent(getActivity(), "workbench_assistantview_createteam_click");
        EventLogger.logEvent(2575);
    }

    @OnClick(com.belrebex.uban.R.id.txt_create_schedule)
    void createSchedule() {
        // On return onActivityResult sees 10009 and moves the assistant week to the created
        // schedule's date.
        CreateTeamScheduleActivity.startActivityForResult(getActivity(), 10009);
        MobclickAgent.onEvent(getActivity(), "workbench_assistantview_createschedule_click");
        EventLogger.logEvent(2577);
    }

    /**
     * 导航到通知
     */
    @OnClick(com.belrebex.uban.R.id.bottom_notification)
    void navigateToNotification() {
        // Retries the lookup first because it can still be null from onCreate; a toast is shown
        // while it stays missing.
        ensureConversation();
        if (conversation == null) {
            ToastUtils.show(getContext(), getString(com.belrebex.base.R.string.workbench_conversation_empty));
        } else {
            ChatDetailActivity.startActivityForResult(getActivity(), conversation.getCid(), conversation
                    .getType(), 10004);
        }
    }

    private void ensureConversation() {
        if (conversation == null) {
            conversation = AppContext.getInstance().getConversationManager().getConversation("10107");
        }
    }

    @OnClick(com.belrebex.uban.R.id.txt_today)
    public void setBackToToday() {
        // setCurrentItem runs onPageSelected when the page changes, which updates currentPage and
        // loads that month; the height and selected day follow.
        if (calendarType == 3) {
            MobclickAgent.onEvent(getActivity(), "monthtoday_click");
            mCalendarViewPage.setCurrentItem(todayMonthIndex);
            setCalendarContentHeight(monthAdapter.getPageHeight(currentPage));
            monthAdapter.selectDay(todayMonthIndex, today);
        } else if (calendarType == 4) {
            // A fresh instance starts on the current week; mode 4 uses no pager, so the week text,
            // data and today button are refreshed here.
            workbenchWeek = new WorkbenchWeek();
            workbenchWeek.init();
            updateWeekDescription();
            loadAssistantData(false);
            updateTodayButton();
        } else {
            MobclickAgent.onEvent(getActivity(), "weektoday_click");
            // Day and week modes share weekList, so todayWeekIndex serves both.
            mCalendarViewPage.setCurrentItem(todayWeekIndex);
            weekAdapter.scrollToWeek(todayWeekIndex);
            setCalendarContentHeight(weekAdapter.getPageHeight());
        }
        MobclickAgent.onEvent(getActivity(), "workbench_today_click");
        EventLogger.logEvent(2505);
    }

    /**
     * dateIndex must come from findIndexForMillis under the same calendarType, since it indexes
     * monthList in mode 3 and weekList otherwise.
     */
    public void jumpToDate(int dateIndex, Calendar startCal) {
        if (calendarType == 3) {
            MobclickAgent.onEvent(getActivity(), "monthtoday_click");
            mCalendarViewPage.setCurrentItem(dateIndex);
            setCalendarContentHeight(monthAdapter.getPageHeight(currentPage));
            monthAdapter.selectDay(dateIndex, startCal);
        } else {
            MobclickAgent.onEvent(getActivity(), "weektoday_click");
            mCalendarViewPage.setCurrentItem(dateIndex);
            weekAdapter.selectDay(dateIndex, startCal, true);
            setCalendarContentHeight(weekAdapter.getPageHeight());
        }
    }

    /**
     * Returns -1 when the time lies outside the lists: before 2014 or after 2050 for months,
     * outside the 120-week window for weeks.
     */
    public int findIndexForMillis(long millis) {
        Calendar selCalendar = TimeUtils.getCalendar();
        selCalendar.setTimeInMillis(millis);

        int dateIndex;
        if (calendarType == 3) {
            dateIndex = findMonthIndex(selCalendar);
        } else {
            dateIndex = findWeekIndex(selCalendar);
        }
        return dateIndex;
    }

    /**
     * isFromClick true marks a user switch: suppressRefresh makes the page change caused by
     * setAdapter or setCurrentItem skip its load, and loadData runs once at the end instead. With
     * false, used for restore and setCalendarType, nothing loads here.
     */
    private void switchToWeekView(boolean isFromClick) {
        if (isFromClick) {
            suppressRefresh = true;
        }
        setCalendarVisible(true);
        mCalendarHeaderView.showWeekHeader();
        mFullDayView.setVisibility(View.GONE);
        mDivider.setVisibility(View.VISIBLE);
        calendarType = 2;

        // Saved immediately so onCreateView restores this mode next time.
        PrefsStore.getInstance().putIntNow("workbench_calendar_type", 2);
        // Day and week modes share one adapter that differs only in view mode, so it is set on the
        // pager again to rebuild its pages.
        weekAdapter.setViewMode(2);
        mCalendarViewPage.setAdapter(weekAdapter);

        int weekIndex = findWeekIndex(selectedDate);
        if (weekIndex != -1) {
            weekAdapter.selectDay(weekIndex, selectedDate, false);
            // pageJumping keeps onPageSelected from also scrolling the adapter while the pager
            // moves to the selected date's week; a date outside weekList leaves the pager where it
            // was.
            pageJumping = true;
            pageJumpTarget = weekIndex;
            mCalendarViewPage.setCurrentItem(weekIndex);
        }
        setCalendarContentHeight(weekAdapter.getPageHeight());

        if (isFromClick) {
            if (scheduleAdapter != null) {
                // Drops the rows kept by scheduleAdapter from assistant mode before the calendar
                // data loads.
                scheduleAdapter.clearData();
            }
            loadData();
        }
        MobclickAgent.onEvent(getActivity(), "workbench_weekview_click");
        EventLogger.logEvent(2502);
    }

    /**
     * Same steps as the week switch; the month adapter is created on first use and kept, and the
     * content height is set by onPageSelected from the selected month page.
     */
    private void switchToMonthView(boolean isFromClick) {
        if (isFromClick) {
            suppressRefresh = true;
        }
        setCalendarVisible(true);
        mCalendarHeaderView.showMonthHeader();
        mFullDayView.setVisibility(View.GONE);
        mDivider.setVisibility(View.VISIBLE);
        calendarType = 3;
        PrefsStore.getInstance().putIntNow("workbench_calendar_type", 3);
        // 初始化adapter
        if (monthAdapter == null) {
            monthAdapter = new CalendarMonthAdapter(getActivity(), monthList, this, this);
        }
        mCalendarViewPage.setAdapter(monthAdapter);
        int monthIndex = findMonthIndex(selectedDate);
        if (monthIndex != -1) {
            monthAdapter.selectDay(monthIndex, selectedDate);
            pageJumping = true;
            pageJumpTarget = monthIndex;
            mCalendarViewPage.setCurrentItem(monthIndex);
        }
        if (isFromClick) {
            if (scheduleAdapter != null) {
                scheduleAdapter.clearData();
            }
            loadData();
        }
        MobclickAgent.onEvent(getActivity(), "workbench_monthview_click");
        EventLogger.logEvent(2503);
    }

    /**
     * Mirrors the week switch but shows the full-day view, hides the divider and resets the header
     * to today's weekday.
     */
    private void switchToDayView(boolean isFromClick) {
        if (isFromClick) {
            suppressRefresh = true;
        }
        setCalendarVisible(true);
        mCalendarHeaderView.setDayHeader(today.get(Calendar.DAY_OF_WEEK) - 1);
        mFullDayView.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.GONE);
        calendarType = 1;
        PrefsStore.getInstance().putIntNow("workbench_calendar_type", 1);
        weekAdapter.setViewMode(1);
        mCalendarViewPage.setAdapter(weekAdapter);

        int weekIndex = findWeekIndex(selectedDate);
        if (weekIndex != -1) {
            weekAdapter.selectDay(weekIndex, selectedDate, false);
            pageJumping = true;
            pageJumpTarget = weekIndex;
            mCalendarViewPage.setCurrentItem(weekIndex);
        }
        setCalendarContentHeight(weekAdapter.getPageHeight());

        if (isFromClick) {
            if (scheduleAdapter != null) {
                scheduleAdapter.clearData();
            }
            loadData();
        }
        MobclickAgent.onEvent(getActivity(), "workbench_weekdayview_click");
        EventLogger.logEvent(2504);
    }

    @OnClick({com.belrebex.uban.R.id.ll_add_meeting, com.belrebex.uban.R.id.ll_add_memo,
            com.belrebex.uban.R.id.ll_add_team_remind, com.belrebex.uban.R.id.ll_add_matter})
    public void addWorkbench(View view) {
        // Every entry below starts a create screen with a code listed in isCreateRequest, so on
        // return the calendar jumps to the created item's date. The default time comes from
        // WorkbenchHelper using selectedDate, today and selectedDayIndex.
        long defaultTime = WorkbenchHelper.getDayBoundaryMillis(selectedDate, today, selectedDayIndex);
        switch (view.getId()) {
            case com.belrebex.uban.R.id.ll_add_memo:
                MemoVO memoVO = new MemoVO();
                memoVO.setRemindTime(defaultTime);
                WorkbenchNavigator.getInstance().startMemoCreateForResult(getActivity(), memoVO, 10003);
                MobclickAgent.onEvent(getActivity(), "workbench_personalreminder_click");
                EventLogger.logEvent(2507);
                break;
            case com.belrebex.uban.R.id.ll_add_team_remind:
                WorkbenchNavigator.getInstance().startTeamRemindCreate(getActivity(), 2, 10006,
                        defaultTime);
                MobclickAgent.onEvent(getActivity(), "workbench_teamnotice_click");
                EventLogger.logEvent(2508);
                break;
            case com.belrebex.uban.R.id.ll_add_meeting:
                WorkbenchNavigator.getInstance().startMeetRemindCreate(getActivity(), 10005,
                        defaultTime);
                MobclickAgent.onEvent(getActivity(), "workbench_meetinginvite_click");
                EventLogger.logEvent(2506);
                break;
            case com.belrebex.uban.R.id.ll_add_matter:
                WorkbenchNavigator.getInstance().startTeamRemindCreate(getActivity(), 5, 10007,
                        defaultTime);
                MobclickAgent.onEvent(getActivity(), "workbench_issues_click");
                EventLogger.logEvent(2509);
                break;
            default:
                break;
        }
    }

    /**
     * Linear search with both bounds inclusive that returns the first match, so where two weeks'
     * boundaries touch the earlier week wins; -1 when no week holds the time.
     */
    private int findWeekIndex(Calendar calendar) {
        for (int i = 0; i < weekList.size(); i++) {
            if (weekList.get(i).startMillis <= calendar.getTimeInMillis() && weekList.get(i).endMillis >= calendar
                    .getTimeInMillis()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches only year and month, so any time in a month maps to that month's page; -1 outside
     * 2014 to 2050.
     */
    private int findMonthIndex(Calendar calendar) {
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentPos = -1;
        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).month == currentMonth && monthList.get(i).year == currentYear) {
                currentPos = i;
                return currentPos;
            }
        }
        return currentPos;
    }

    /**
     * Replaces the layout params with match-parent width and the given pixel height, so the
     * calendar area follows the height each adapter reports for its page.
     */
    private void setCalendarContentHeight(int height) {
        mCalendarContentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        // Skipped while the host activity is finishing; otherwise it also stops the
        // pull-to-refresh spinner, since showScheduleMap will not run for this request.
        if (!getActivity().isFinishing()) {
            ToastUtils.show(getActivity(), message);
            stopRefreshing();
        }
    }

    @Override
    public void showToast(String message) {
        if (!getActivity().isFinishing()) {
            ToastUtils.show(getActivity(), message);
        }
    }

    /**
     * Action depends on type: 2 and 5 delete, 1 deletes the memo at its remind time, 3 removes the
     * meeting invitation, 7 deletes the team schedule. Other types close without an action.
     */
    @Override
    public void showDeleteConfirm(int type, long id, long itemTime) {
        TextView textView = (TextView) View.inflate(getActivity(), com.belrebex.base.R.layout.dialog_text_view, null);
        // Types 7 and 4 have their own message; every other type uses the team-invite text.
        if (type == 7) {
            textView.setText(getText(com.belrebex.base.R.string.dialog_delete_team_schedule));
        } else if (type == 4) {
            textView.setText(getText(com.belrebex.uban.R.string.delete_task_content));
        } else {
            textView.setText(getText(com.belrebex.base.R.string.dialog_delete_team_invite));
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), WorkbenchConfirmListener.create(this, type, id, itemTime));
        confirmDialog.setCustomView(textView);
        confirmDialog.show();
    }

    final void onConfirmClick(int type, long id, long itemTime) {
        if (type == 2 || type == 5) {
            presenter.deleteTeamRemind(id);
        } else if (type == 1) {
            presenter.deleteMemo(id, itemTime);
        } else if (type == 3) {
            presenter.deleteMeetInvite(id);
        } else if (type == 7) {
            presenter.deleteTeamSchedule(id);
        }
    }

    @Override
    public void onLoadComplete() {
        // Called by the presenter after a change completes; mode 4 reloads through the summary
        // path, calendar modes reload the current page.
        if (calendarType == 4) {
            loadAssistantData(true);
        } else {
            loadData();
        }
    }

    @Override
    public void showScheduleMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> scheduleVoList, List<TeamRemarkVo>
            remarks) {
        // Stops the spinner for both pull-to-refresh and normal loads, then caches the map for
        // later day taps.
        stopRefreshing();
        workbenchMap = scheduleVoList;
        if (calendarType != 4) {
            if (calendarType == 3) {
                // Converted data is handed to the adapter for currentPage; the week conversion
                // also needs that page's CalendarWeek.
                monthAdapter.setMonthData(WorkbenchMapper.INSTANCE.convertToMonthData(workbenchMap), currentPage);
            } else {
                weekAdapter.setEvents(WorkbenchMapper.INSTANCE.convertToWeekData(workbenchMap, weekList.get
                        (currentPage)), currentPage);
            }
            // Then fills the list with selectedDate's items from the same map.
            refreshDayList();
        } else {
            showDayView(scheduleVoList, remarks);
        }
    }

    /**
     * Builds seven per-day lists from workbenchWeek's start calendar, advancing it one day per
     * step and looking each day up by its millis; a day without entries gets an empty list, so the
     * adapter always receives seven.
     */
    private void showDayView(TreeMap<Long, ArrayList<WorkbenchDetailVo>> scheduleVoList, List<TeamRemarkVo> remarks) {
        Calendar calendar = workbenchWeek.getStartCalendar();
        ArrayList<ArrayList<WorkbenchDetailVo>> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ArrayList<WorkbenchDetailVo> vos = scheduleVoList.get(calendar.getTimeInMillis());
            if (vos == null) {
                vos = new ArrayList<>();
            }
            list.add(vos);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Conflicts are marked against the signed-in user, or against the picked member when
        // assistantType is 3.
        String uid = UserSession.getInstance().getUserId();
        if (assistantType == 3) {
            uid = selectedMemberId;
        }
        WorkbenchHelper.markTeamConflicts(list, assistantType, team, uid);

        // The adapter is built once and later only gets new data; the 1 px divider is set here
        // because refreshDayList removes the divider for the calendar list.
        if (scheduleAdapter == null) {
            scheduleAdapter = new ScheduleAdapter(list, getActivity(), workbenchWeek, remarks);
            scheduleAdapter.setListener(this);
            // The remark footer shows only when the user has a team.
            scheduleAdapter.setShowRemarkFooter(team == null ? false : true);
            mListView.setDivider(new ColorDrawable(getResources().getColor(com.belrebex.uban.R.color.c_dc)));
            mListView.setDividerHeight(1);
        } else {
            scheduleAdapter.setShowRemarkFooter(team == null ? false : true);
            scheduleAdapter.setData(list, workbenchWeek, remarks);
        }
        scheduleAdapter.setDisplayMode(assistantType);
        mListView.setAdapter(scheduleAdapter);
        // A navigate position stored in workbenchWeek is used once and reset to -1; otherwise the
        // list scrolls to today's row when workbenchWeek reports one.
        if (workbenchWeek.getNavigatePosition() != -1) {
            mListView.setSelection(workbenchWeek.getNavigatePosition());
            workbenchWeek.setNavigatePosition(-1);
        } else if (workbenchWeek.getTodayPosition() != -1) {
            mListView.setSelection(workbenchWeek.getTodayPosition());
        }
    }

    /**
     * Shows only selectedDate's items; a missing map or a day without entries gives an empty list,
     * which reveals the empty view. The adapter is set again because mode 4 replaces it with
     * scheduleAdapter.
     */
    private void refreshDayList() {
        if (workbenchMap != null) {
            dayItems = workbenchMap.get(TimeUtils.getDayStartMillis(selectedDate));
            if (dayItems != null) {
                listAdapter.setItems(dayItems);
            } else {
                listAdapter.setItems(new ArrayList<WorkbenchDetailVo>());
            }
        } else {
            listAdapter.setItems(new ArrayList<WorkbenchDetailVo>());
        }
        mListView.setDivider(null);
        mListView.setAdapter(listAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh: mode 4 takes the summary path and calendar modes reload the current
        // page; the spinner stops in showScheduleMap or showError.
        if (calendarType == 4) {
            loadAssistantData(true);
        } else {
            loadData();
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * After an item opened from the calendar list is read, marks it read and clears its update
     * flag both locally and through presenter.addRemind, only if it was unread or updated. Skipped
     * in mode 4; redraws from the cached map without remarks.
     */
    public void onEventMainThread(EventWorkbenchRead event) {
        if (selectedWorkbench != null && calendarType != 4) {
            if (selectedWorkbench.getReadStatus() != 1 || selectedWorkbench.getUpdateStatus() == 1) {
                selectedWorkbench.setReadStatus(1);
                selectedWorkbench.setUpdateStatus(0);
                presenter.addRemind(selectedWorkbench);
                if (selectedWorkbench.getWorkbenchType() == 3 || selectedWorkbench.getWorkbenchType() == 7) {
                    // mark the other entries of the same item as read too
                    Iterator<Map.Entry<Long, ArrayList<WorkbenchDetailVo>>> it = workbenchMap.entrySet().iterator();
                    while (it.hasNext()) {
                        ArrayList<WorkbenchDetailVo> workbenchDetailVos = it.next().getValue();
                        for (WorkbenchDetailVo vo : workbenchDetailVos) {
                            // Matched by type and bid; the identity check skips the item already
                            // updated above.
                            if (vo.getWorkbenchType() == selectedWorkbench.getWorkbenchType() && vo != selectedWorkbench && vo.getBid()
                                    .equals(selectedWorkbench.getBid())) {
                                vo.setReadStatus(1);
                                vo.setUpdateStatus(0);
                                presenter.addRemind(vo);
                            }
                        }
                    }
                }
                showScheduleMap(workbenchMap, null);
            }
        }
    }

    public void onEventMainThread(EventTipsPosition event) {
        // Shown only in day mode, while hidden, when the event asks for it and the last result
        // code is not 10003; any other case hides the overlay and stops its pulse. The preference
        // key ends with requestCode, so each code keeps its own count.
        if (rlBgBottom.getVisibility() == View.GONE && requestCode != 10003 && calendarType == 1 && event.isShow) {
            String prefsKey = "workbench_intro_count" + requestCode;
            int tipsCount = PrefsStore.getInstance().getInt(prefsKey);
            if (tipsCount < 3) {
                rlBgBottom.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources()
                        .getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_width), getResources()
                        .getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_height));
                int padding = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.calendar_time_width);
                // Left edge of the tip circle: event.right minus its diameter, 2 times
                // defaultRadius, plus the time column width. Example: right 300, radius 20 and
                // column 40 give 300 - 40 + 40 = 300.
                layoutParams.leftMargin = (int) event.right - WorkbenchTips.defaultRadius * 2 + padding;
                layoutParams.topMargin = (int) event.top + getResources().getDimensionPixelSize(com.belrebex.base.R
                        .dimen.workbench_top_offset);
                // With a custom skin active, the status bar height is added to the top margin.
                if (SkinManager.getInstance().isUsingCustomSkin()) {
                    layoutParams.topMargin += cn.dreamtobe.kpswitch.util.StatusBarHeightUtil.getStatusBarHeight(getActivity());
                }
                mWorkbenchTips.setLayoutParams(layoutParams);
                mWorkbenchTips.requestLayout();
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) txtTips.getLayoutParams();
                Paint paint = new Paint();
                paint.setTextSize(getResources().getDimension(com.belrebex.base.R.dimen.text_size_media));
                // Measures the tips string at the media text size to place the label to the left
                // of the tip.
                int textWidth = (int) paint.measureText(getString(com.belrebex.base.R.string.workbench_tips));
                int textMargin = textWidth + getResources().getDimensionPixelSize(com.belrebex.base.R.dimen
                        .workbench_tips_padding) * 2
                        + getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_margin);
                int leftMargin = (int) event.right - textMargin + padding;
                int defaultMargin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_margin);
                // Left margin = event.right - (text width + 2 * padding + margin) + column width,
                // at least the default margin. Example: right 200, width 150, padding 10, margin
                // 16 and column 40 give 200 - 186 + 40 = 54; a negative result becomes 16.
                params1.leftMargin = leftMargin < defaultMargin ? defaultMargin : leftMargin;
                txtTips.setLayoutParams(params1);
                txtTips.requestLayout();

                int maxRadius = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_max_radius);
                int minRadius = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_min_radius);
                // Pulses the tip's background radius from max to min over 1000 ms, reversing and
                // repeating until the animator is cancelled when the tip is hidden.
                bgAnimator = ObjectAnimator.ofInt(mWorkbenchTips, "realBgRadius", maxRadius, minRadius).setDuration
                        (1000L);
                bgAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                bgAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                bgAnimator.start();
                // Counted only when shown, so after three displays the count is 3 and the tip no
                // longer appears for that key.
                PrefsStore.getInstance().putIntNow(prefsKey, tipsCount + 1);
            }
        } else {
            rlBgBottom.setVisibility(View.GONE);
            mWorkbenchTips.clearAnimation();
            if (bgAnimator != null) {
                bgAnimator.cancel();
            }
        }
    }

    public void onEventMainThread(EventConversationChange event) {
        updateConversationDot();
    }

    public void onEventMainThread(EventGetTeamDetail event) {
        // Acts only when no team was known yet; a newly loaded team rebuilds the popup, and in
        // mode 4 refreshTeam also switches to team data.
        if (team == null) {
            team = AppContext.getInstance().getTeamManager().getCurrentMember();
            initTeamPopup();
            if (calendarType == 4) {
                refreshTeam();
            }
        }
    }

    private void checkStickyEvent() {
        EventWorkbenchStickyChange event = EventBus.getDefault()
                .getStickyEvent(EventWorkbenchStickyChange.class);
        if (event != null) {
            updateConversationDot();
            // Removed after use so a later lookup does not apply the same event again.
            EventBus.getDefault().removeStickyEvent(EventWorkbenchStickyChange.class);
        }
    }

    private void updateConversationDot() {
        ensureConversation();
        if (conversation != null) {
            // A muted conversation shows only a plain dot; otherwise the count is shown, capped
            // above 99, so 150 shows 99+ and 99 shows 99. No conversation or zero unread hides
            // both.
            if (conversation.getUnreadCount() > 0) {
                if (conversation.isMute()) {
                    mImgDot.setVisibility(View.VISIBLE);
                    mTxtDot.setVisibility(View.GONE);
                } else {
                    mImgDot.setVisibility(View.GONE);
                    mTxtDot.setVisibility(View.VISIBLE);
                    if (conversation.getUnreadCount() > 99) {
                        mTxtDot.setText("99+");
                    } else {
                        mTxtDot.setText(String.valueOf(conversation.getUnreadCount()));
                    }
                }
            } else {
                mTxtDot.setVisibility(View.GONE);
                mImgDot.setVisibility(View.GONE);
            }
        } else {
            mTxtDot.setVisibility(View.GONE);
            mImgDot.setVisibility(View.GONE);
        }
    }

    public boolean isViewReady() {
        return viewReady;
    }

    public void onVisible() {

    }

    /**
     * Tracks the selected page and loads its range, except right after a user mode switch, which
     * loads by itself. While pageJumping is set, adapter scrolling is skipped until pageJumpTarget
     * is reached.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (calendarType == 3) {
                // Month pages report their own height, so it is updated on every selection; week
                // pages share one height, set only for user swipes.
                setCalendarContentHeight(monthAdapter.getPageHeight(currentPage));
                mCalendarViewPage.invalidate();
                if (!pageJumping) {
                    monthAdapter.scrollToPage(currentPage);
                } else {
                    if (position == pageJumpTarget) {
                        pageJumping = false;
                    }
                }
            } else {
                if (!pageJumping) {
                    setCalendarContentHeight(weekAdapter.getPageHeight());
                    weekAdapter.smoothScrollToWeek(currentPage);
                } else {
                    if (position == pageJumpTarget) {
                        pageJumping = false;
                    }
                }
            }
            if (!suppressRefresh) {
                loadData();
            }
            // Reset on every selection, so suppressRefresh skips at most one load.
            suppressRefresh = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private void switchToAssistantView() {
        // Chooses team data when a team exists, else personal; hides the calendar, refreshes
        // title, buttons and week text, saves mode 4, clears the calendar list and loads the week.
        // updateAssistantColors needs the views made by initTeamPopup.
        calendarType = 4;
        if (team != null) {
            assistantType = 2;
        } else {
            assistantType = 1;
        }
        updateAssistantColors();
        setCalendarVisible(false);
        updateWeekDescription();
        updateTitleByAssistant();
        updateCreateButtons();
        updateTodayButton();
        PrefsStore.getInstance().putIntNow("workbench_calendar_type", 4);
        if (listAdapter != null) {
            listAdapter.clearItems();
        }
        loadAssistantData(false);
    }

    private void updateWeekDescription() {
        // Formats the year and week number of workbenchWeek and appends a suffix when it is the
        // current week.
        String desc = getString(com.belrebex.base.R.string.wb_week_des, workbenchWeek.getYear(),
                workbenchWeek.getWeekOfYear());
        if (workbenchWeek.isCurrentWeek()) {
            desc += "(本周)";
        }
        txtWeekDes.setText(desc);
    }

    private void setCalendarVisible(boolean visible) {
        // Calendar modes show the calendar and the add-entry bar; mode 4 hides them and shows the
        // list title bar.
        if (visible) {
            mCalendarHeaderView.setVisibility(View.VISIBLE);
            mCalendarContentLayout.setVisibility(View.VISIBLE);
            mLlAddWorkbench.setVisibility(View.VISIBLE);
            mLlListTitle.setVisibility(View.GONE);
        } else {
            mCalendarHeaderView.setVisibility(View.GONE);
            mCalendarContentLayout.setVisibility(View.GONE);
            mLlAddWorkbench.setVisibility(View.GONE);
            mLlListTitle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({com.belrebex.uban.R.id.btn_pre_week, com.belrebex.uban.R.id.btn_next_week})
    void navigateWeekClick(View view) {
        // Moves workbenchWeek by one week, then refreshes the week text, reloads without the
        // summary call and updates the today button.
        switch (view.getId()) {
            case com.belrebex.uban.R.id.btn_next_week:
                workbenchWeek.nextWeek();
                MobclickAgent.onEvent(getActivity(), "workbench_assistantview_switch_nextweek_click");
                EventLogger.logEvent(2589);
                break;
            case com.belrebex.uban.R.id.btn_pre_week:
                workbenchWeek.previousWeek();
                MobclickAgent.onEvent(getActivity(), "workbench_assistantview_switch_lastweek_click");
                EventLogger.logEvent(2588);
                break;
            default:
                break;
        }
        updateWeekDescription();
        loadAssistantData(false);
        updateTodayButton();
    }

    private void initPopupMenu() {
        View contentView = getActivity().getLayoutInflater().inflate(com.belrebex.base.R.layout.popup_workbench,
                null, false);
        // The four mode entries are handled in onClick through this fragment.
        dayLayout = contentView.findViewById(com.belrebex.base.R.id.day_layout);
        weekLayout = contentView.findViewById(com.belrebex.base.R.id.week_layout);
        monthLayout = contentView.findViewById(com.belrebex.base.R.id.month_layout);
        assistantLayout = contentView.findViewById(com.belrebex.base.R.id.assistant_layout);
        dayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        assistantLayout.setOnClickListener(this);
        // The assistant entry and its divider are made visible only when EnterpriseTypeCache
        // reports no enterprises; otherwise they keep the layout's visibility.
        if (!EnterpriseTypeCache.getInstance().hasEnterprises()) {
            contentView.findViewById(com.belrebex.base.R.id.assistant_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(com.belrebex.base.R.id.divide).setVisibility(View.VISIBLE);
        }
        // A touch on the popup content dismisses it; onViewTypePopupTouch returns false, so the
        // touch is not consumed.
        contentView.setOnTouchListener(WorkbenchTouchListener.create(this));
        viewTypePopup = new StatusPopupWindow(getActivity(), contentView, LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewTypePopup.setTouchable(true);
        viewTypePopup.setFocusable(true);
    }

    private void updateViewTypeSelection() {
        // Clears all four entries, then marks the one for calendarType; any other value leaves
        // none selected.
        clearViewTypeSelection();
        switch (calendarType) {
            case 1:
                dayLayout.setSelected(true);
                break;
            case 2:
                weekLayout.setSelected(true);
                break;
            case 3:
                monthLayout.setSelected(true);
                break;
            case 4:
                assistantLayout.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void clearViewTypeSelection() {
        assistantLayout.setSelected(false);
        dayLayout.setSelected(false);
        weekLayout.setSelected(false);
        monthLayout.setSelected(false);
    }

    /**
     * Rebuilds the team popup from scratch on each call, and as a side effect sets assistantType
     * to 1 without a team or 2 with one. With a team it lists every member except the signed-in
     * user, and each row's tap goes to selectMember.
     */
    private void initTeamPopup() {
        View contentView1 = View.inflate(getContext(), com.belrebex.base.R.layout.pop_team_list, null);
        LinearLayout linearLayout = (LinearLayout) contentView1.findViewById(com.belrebex.base.R.id.ll_pop_container);
        contentView1.findViewById(com.belrebex.base.R.id.ll_all_schedule).setOnClickListener(this);
        allScheduleIcon = (FontIcon) contentView1.findViewById(com.belrebex.base.R.id.fi_all_schedule);
        allScheduleText = (TextView) contentView1.findViewById(com.belrebex.base.R.id.txt_all_schedule);
        teamLayout = (LinearLayout) contentView1.findViewById(com.belrebex.base.R.id.ll_team);
        teamPopup = new StatusPopupWindow(getActivity(), contentView1, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        teamPopup.setTouchable(true);
        teamPopup.setFocusable(true);
        teamPopup.setOutsideTouchable(true);
        teamPopup.setBackgroundDrawable(new ColorDrawable());
        if (team == null) {
            teamLayout.setVisibility(View.GONE);
            contentView1.findViewById(com.belrebex.base.R.id.view_pop_divider).setVisibility(View.GONE);
            assistantType = 1;
            // Without a team the expand icon stays hidden, since the popup then has only the
            // personal entry.
            fiExpand.setVisibility(View.GONE);
        } else {
            assistantType = 2;
            contentView1.findViewById(com.belrebex.base.R.id.view_pop_divider).setVisibility(View.VISIBLE);
            teamLayout.setOnClickListener(this);
            teamIcon = (FontIcon) contentView1.findViewById(com.belrebex.base.R.id.fi_team);
            teamText = (TextView) contentView1.findViewById(com.belrebex.base.R.id.txt_team);
            teamText.setText(team.getTeamName());
            List<MemberVo> members = team.getMembers();
            for (MemberVo member : members) {
                if (!member.getUid().equals(UserSession.getInstance().getUserId())) {
                    View popItem = View.inflate(getContext(), com.belrebex.base.R.layout.pop_team_member_item, null);
                    AvatarImageView avatarImageView = (AvatarImageView) popItem.findViewById(com.belrebex.base.R.id
                            .ai_header);
                    avatarImageView.setUserInfo(member.getName(), member.getUid());
                    avatarImageView.setRadius(0);
                    avatarImageView.setTextSize(10.0F);
                    TextView nameView = (TextView) popItem.findViewById(com.belrebex.base.R.id.txt_name);
                    nameView.setText(member.getName());
                    linearLayout.addView(popItem);
                    popItem.setOnClickListener(WorkbenchMemberClickListener.create(this, nameView, member));
                }
            }
            updateAssistantColors();
            // The check counts all members, including the signed-in user who gets no row: seven
            // members give six rows and already cap the height.
            if (members.size() > 6) {
                teamPopup.setHeight(getResources().getDimensionPixelSize(com.belrebex.base.R.dimen
                        .workbench_popup_max_height));
            }
        }
    }

    final boolean onViewTypePopupTouch(View v, MotionEvent event) {
        if (viewTypePopup != null && viewTypePopup.isShowing()) {
            viewTypePopup.dismiss();
        }
        return false;
    }

    final void selectMember(TextView nameView, MemberVo member, View popItem) {
        // Switches to member mode: resets the previously picked name to black, highlights the new
        // one, shows the member's name as title and loads that member's schedules for
        // workbenchWeek.
        dismissTeamPopup();
        assistantType = 3;
        if (selectedMemberName != null) {
            selectedMemberName.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
        }
        selectedMemberName = nameView;
        updateAssistantColors();
        selectedMemberId = member.getUid();
        mTxtWbTitle.setText(member.getName());
        loadAssistantData(true);
        MobclickAgent.onEvent(getActivity(), "workbench_assistanceview_teammateschedule_click");
        EventLogger.logEvent(2592);
    }

    private void updateAssistantColors() {
        // Highlights the popup entry matching assistantType with the caution color and sets the
        // others black; team views are null-checked because they exist only when the popup was
        // built with a team.
        if (assistantType == 1) {
            allScheduleIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            allScheduleText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            if (teamIcon != null) {
                teamIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if (teamText != null) {
                teamText.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if (selectedMemberName != null) {
                selectedMemberName.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
        } else if (assistantType == 2) {
            allScheduleIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            allScheduleText.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            if (teamIcon != null) {
                teamIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            }
            if (teamText != null) {
                teamText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            }
            if (selectedMemberName != null) {
                selectedMemberName.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
        } else if (assistantType == 3) {
            allScheduleIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            allScheduleText.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            if (teamIcon != null) {
                teamIcon.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if (teamText != null) {
                teamText.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if (selectedMemberName != null) {
                selectedMemberName.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            }
        }

    }

    private void showTeamPopupWindow() {
        // Anchored top-left, 48 dp below the top like the view-type popup.
        teamPopup.showAtLocation(getView(), Gravity.TOP | Gravity.LEFT, 0, (int) (getResources().getDisplayMetrics()
                .density * 48f));
    }

    private void dismissTeamPopup() {
        if (teamPopup != null && teamPopup.isShowing()) {
            teamPopup.dismiss();
        }
    }

    private void toggleViewTypePopup() {
        // Does nothing without an activity or once detached, since the popup is shown over the
        // fragment's view.
        if (getActivity() != null && !isDetached()) {
            if (viewTypePopup != null && viewTypePopup.isShowing()) {
                viewTypePopup.dismiss();
            } else {
                showViewTypePopup();
            }
        }
    }

    @OnClick(com.belrebex.uban.R.id.txt_wb_title)
    void showTeamPop() {
        // The title opens the team popup only in mode 4 and only when a team exists.
        if (calendarType == 4) {
            if (team != null) {
                showTeamPopupWindow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the view-type popup entries and the team popup's personal and team entries. Mode
        // entries act only on a real change and switch with isFromClick true, so the switch itself
        // loads data.
        switch (v.getId()) {
            case com.belrebex.base.R.id.day_layout:
                dismissViewTypePopup();
                if (calendarType != 1) {
                    switchToDayView(true);
                    updateDateTitle();
                    updateCreateButtons();
                    updateTodayButton();
                    updateViewTypeSelection();
                    MobclickAgent.onEvent(getActivity(), "workbench_switch_dayview_click");
                    EventLogger.logEvent(2571);
                }
                break;
            case com.belrebex.base.R.id.week_layout:
                dismissViewTypePopup();
                if (calendarType != 2) {
                    switchToWeekView(true);
                    updateDateTitle();
                    updateCreateButtons();
                    updateTodayButton();
                    updateViewTypeSelection();
                    MobclickAgent.onEvent(getActivity(), "workbench_switch_weekview_click");
                    EventLogger.logEvent(2572);
                }
                break;
            case com.belrebex.base.R.id.month_layout:
                dismissViewTypePopup();
                if (calendarType != 3) {
                    switchToMonthView(true);
                    updateDateTitle();
                    updateCreateButtons();
                    updateTodayButton();
                    updateViewTypeSelection();
                    MobclickAgent.onEvent(getActivity(), "workbench_switch_monthview_click");
                    EventLogger.logEvent(2573);
                }
                break;
            case com.belrebex.base.R.id.assistant_layout:
                dismissViewTypePopup();
                if (calendarType != 4) {
                    switchToAssistantView();
                    updateViewTypeSelection();
                    MobclickAgent.onEvent(getActivity(), "workbench_switch_assistantview_click");
                    EventLogger.logEvent(2574);
                }
                break;
            case com.belrebex.base.R.id.ll_all_schedule:
                // Personal entry: shows only the user's own week, loaded without the summary call,
                // and closes the popup.
                assistantType = 1;
                updateTitleByAssistant();
                updateAssistantColors();
                loadAssistantData(false);
                dismissTeamPopup();
                MobclickAgent.onEvent(getActivity(), "workbench_assistantview_myallschedule_click");
                EventLogger.logEvent(2590);
                break;
            case com.belrebex.base.R.id.ll_team:
                assistantType = 2;
                updateAssistantColors();
                updateTitleByAssistant();
                loadAssistantData(false);
                dismissTeamPopup();
                MobclickAgent.onEvent(getActivity(), "workbench_assistantview_teamschedule_click");
                EventLogger.logEvent(2591);
                break;
            default:
                break;
        }

    }

    private void updateCreateButtons() {
        // Mode 4 offers create-team without a team and create-schedule with one; calendar modes
        // show neither.
        if (calendarType == 4) {
            if (team == null) {
                txtCreateTeam.setVisibility(View.VISIBLE);
                txtCreateSchedule.setVisibility(View.GONE);
            } else {
                txtCreateTeam.setVisibility(View.GONE);
                txtCreateSchedule.setVisibility(View.VISIBLE);
            }
        } else {
            txtCreateTeam.setVisibility(View.GONE);
            txtCreateSchedule.setVisibility(View.GONE);
        }
    }

    private void updateTitleByAssistant() {
        // Type 2 reads the team name, so assistantType 2 requires a non-null team; type 3 keeps
        // the current title when no member has been picked.
        if (assistantType == 1) {
            if (team == null) {
                mTxtWbTitle.setText(getString(com.belrebex.base.R.string.wb_view_assistant));
                fiExpand.setVisibility(View.GONE);
            } else {
                mTxtWbTitle.setText(getString(com.belrebex.base.R.string.wb_all_schedule));
                fiExpand.setVisibility(View.VISIBLE);
            }
        } else if (assistantType == 2) {
            mTxtWbTitle.setText(team.getTeamName());
            fiExpand.setVisibility(View.VISIBLE);
        } else {
            if (selectedMemberName != null) {
                mTxtWbTitle.setText(selectedMemberName.getText().toString());
                fiExpand.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadAssistantData(boolean isPullRefresh) {
        // Values other than 1 to 3 load nothing. isPullRefresh picks the presenter's summary call
        // for personal and team data; member data has a single call.
        if (assistantType == 1) {
            loadPersonalData(isPullRefresh);
        } else if (assistantType == 2) {
            loadTeamData(isPullRefresh);
        } else if (assistantType == 3) {
            loadMemberData();
        }
    }

    private void loadPersonalData(boolean isPullRefresh) {
        // Also stores the week range in startTime and endTime, which the team loaders leave
        // unchanged.
        startTime = workbenchWeek.getStartTime();
        endTime = workbenchWeek.getEndTime();
        if (isPullRefresh) {
            presenter.loadRemindSummary(startTime, endTime);
        } else {
            presenter.loadRemindList(startTime, endTime);
        }
    }

    private void loadTeamData(boolean showRefresh) {
        // Nothing is requested without a team.
        if (team != null) {
            if (showRefresh) {
                presenter.loadTeamScheduleSummary(team.getTeamId(), workbenchWeek.getStartTime(), workbenchWeek
                        .getEndTime());
            } else {
                presenter.loadTeamSchedules(team.getTeamId(), workbenchWeek.getStartTime(), workbenchWeek.getEndTime
                        ());
            }
        }
    }

    private void loadMemberData() {
        if (team != null) {
            presenter.loadTeamScheduleByKeyword(team.getTeamId(), selectedMemberId, workbenchWeek.getStartTime(),
                    workbenchWeek.getEndTime());
        }
    }


    @Override
    public void onDetailClick(WorkbenchDetailVo vo) {
        selectedWorkbench = vo;
        openWorkbench(vo.getRemindTime());
    }

}
