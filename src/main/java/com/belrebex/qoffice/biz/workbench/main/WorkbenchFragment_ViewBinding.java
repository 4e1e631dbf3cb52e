/*
 * Connects WorkbenchFragment's view fields and click handlers to its inflated layout. The
 * constructor looks up each view in source by id, casts it to the field's type and stores it on
 * the target. It gives the clickable views debounced listeners that call the matching fragment
 * method, and keeps those views in fields here so unbind can detach the listeners. unbind undoes
 * all of this by nulling the fragment's fields, removing every listener and then dropping the
 * target. The constructor needs the layout already inflated, and unbind must follow it exactly
 * once.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.WorkbenchTips;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.FullDayView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * Typed on T so the same binding serves WorkbenchFragment or any subclass and stores into its
 * fields without casts.
 */
public class WorkbenchFragment_ViewBinding<T extends WorkbenchFragment> implements Unbinder {
    /**
     * Nulled by unbind and checked there, so it doubles as the marker that the bindings are
     * already cleared.
     */
    protected T target;

    /**
     * Each of these holds a view that received a click listener, so unbind can detach it; nine of
     * the thirteen have no field on the fragment and are reachable only here.
     */
    private View viewToday;
    private View viewCreateTeam;
    private View viewCreateSchedule;
    private View viewBg;
    private View viewSwitch;
    private View viewNotification;
    private View viewAddMeeting;
    private View viewAddMemo;
    private View viewAddTeamRemind;
    private View viewAddMatter;
    private View viewPreWeek;
    private View viewNextWeek;
    private View viewTeamPop;

    /**
     * target is final because every anonymous click listener below captures it.
     */
    public WorkbenchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted description
        // when the id is absent from source or the view has another type, so a layout change fails
        // here rather than as a later null.
        target.mCalendarViewPage = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'mCalendarViewPage'", ViewPager.class);
        target.mCalendarHeaderView = Utils.findRequiredViewAsType(source, R.id.calendar_header, "field 'mCalendarHeaderView'", CalendarHeaderView.class);
        target.mFullDayView = Utils.findRequiredViewAsType(source, R.id.calendar_day_title_view, "field 'mFullDayView'", FullDayView.class);
        target.mCalendarContentLayout = Utils.findRequiredViewAsType(source, R.id.calendar_content_layout, "field 'mCalendarContentLayout'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_workbench, "field 'mListView'", ListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_workbench, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // Reused for each view that needs both a field and a listener, or a listener alone.
        View view;
        // Lookup and cast are split because the same view both fills fiToday and gets the
        // setBackToToday listener; the description names both for the failure message.
        view = Utils.findRequiredView(source, R.id.fi_today, "field 'fiToday' and method 'setBackToToday'");
        target.fiToday = Utils.castView(view, R.id.fi_today, "field 'fiToday'", FontIcon.class);
        viewToday = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag among all its instances
        // and re-enables it on the next posted frame, so a burst of taps across any of these
        // controls runs only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBackToToday();
            }
        });
        // divider and empty_view come from the com.belrebex.base R class, not the app R class
        // imported above.
        target.mDivider = Utils.findRequiredView(source, com.belrebex.base.R.id.divider, "field 'mDivider'");
        target.mEmptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'mEmptyView'", TextView.class);
        target.mWorkbenchTips = Utils.findRequiredViewAsType(source, R.id.wt, "field 'mWorkbenchTips'", WorkbenchTips.class);
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
        target.mTxtWbTitle = Utils.findRequiredViewAsType(source, R.id.txt_wb_title, "field 'mTxtWbTitle'", TextView.class);
        target.mTxtDot = Utils.findRequiredViewAsType(source, R.id.txt_dot, "field 'mTxtDot'", TextView.class);
        target.mImgDot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'mImgDot'", ImageView.class);
        target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mLlAddWorkbench = Utils.findRequiredViewAsType(source, R.id.ll_add_workbench, "field 'mLlAddWorkbench'", LinearLayout.class);
        target.mLlListTitle = Utils.findRequiredViewAsType(source, R.id.ll_list_title, "field 'mLlListTitle'", LinearLayout.class);
        target.txtWeekDes = Utils.findRequiredViewAsType(source, R.id.txt_week_des, "field 'txtWeekDes'", TextView.class);
        target.fiExpand = Utils.findRequiredViewAsType(source, R.id.fi_expand, "field 'fiExpand'", FontIcon.class);
        view = Utils.findRequiredView(source, R.id.txt_create_team, "field 'txtCreateTeam' and method 'createTeam'");
        target.txtCreateTeam = Utils.castView(view, R.id.txt_create_team, "field 'txtCreateTeam'", TextView.class);
        viewCreateTeam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createTeam();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_create_schedule, "field 'txtCreateSchedule' and method 'createSchedule'");
        target.txtCreateSchedule = Utils.castView(view, R.id.txt_create_schedule, "field 'txtCreateSchedule'", TextView.class);
        viewCreateSchedule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createSchedule();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bg, "field 'rlBgBottom' and method 'hiddenBg'");
        target.rlBgBottom = Utils.castView(view, R.id.rl_bg, "field 'rlBgBottom'", RelativeLayout.class);
        viewBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hiddenBg();
            }
        });
        // From here on, the views get a click handler but no fragment field.
        view = Utils.findRequiredView(source, R.id.view_switch, "method 'switchCalendarType'");
        viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCalendarType();
            }
        });
        view = Utils.findRequiredView(source, R.id.fi_notification, "method 'navigateToNotification'");
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateToNotification();
            }
        });
        // The four add entries share addWorkbench and pass the clicked view, so the fragment has
        // to tell them apart by that view, for example by its id.
        view = Utils.findRequiredView(source, R.id.ll_add_meeting, "method 'addWorkbench'");
        viewAddMeeting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addWorkbench(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_memo, "method 'addWorkbench'");
        viewAddMemo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addWorkbench(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_team_remind, "method 'addWorkbench'");
        viewAddTeamRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addWorkbench(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_matter, "method 'addWorkbench'");
        viewAddMatter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addWorkbench(p0);
            }
        });
        // Previous and next week share navigateWeekClick in the same way and are told apart by the
        // view passed in.
        view = Utils.findRequiredView(source, R.id.btn_pre_week, "method 'navigateWeekClick'");
        viewPreWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateWeekClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_week, "method 'navigateWeekClick'");
        viewNextWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateWeekClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_team_pop, "method 'showTeamPop'");
        viewTeamPop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTeamPop();
            }
        });
    }

    /**
     * Must be called once, after the fragment is done with its views; the fragment's fields and
     * the listeners are cleared in two passes.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already nulled at the end of the first call and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields lets the discarded view hierarchy be collected while the
        // fragment lives on.
        target.mCalendarViewPage = null;
        target.mCalendarHeaderView = null;
        target.mFullDayView = null;
        target.mCalendarContentLayout = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.fiToday = null;
        target.mDivider = null;
        target.mEmptyView = null;
        target.mWorkbenchTips = null;
        target.txtTips = null;
        target.mTxtWbTitle = null;
        target.mTxtDot = null;
        target.mImgDot = null;
        target.mBack = null;
        target.mLlAddWorkbench = null;
        target.mLlListTitle = null;
        target.txtWeekDes = null;
        target.fiExpand = null;
        target.txtCreateTeam = null;
        target.txtCreateSchedule = null;
        target.rlBgBottom = null;

        // Listeners are removed through the saved views, not the target fields, since nine of them
        // have no target field and the rest were just nulled.
        viewToday.setOnClickListener(null);
        viewToday = null;
        viewCreateTeam.setOnClickListener(null);
        viewCreateTeam = null;
        viewCreateSchedule.setOnClickListener(null);
        viewCreateSchedule = null;
        viewBg.setOnClickListener(null);
        viewBg = null;
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewAddMeeting.setOnClickListener(null);
        viewAddMeeting = null;
        viewAddMemo.setOnClickListener(null);
        viewAddMemo = null;
        viewAddTeamRemind.setOnClickListener(null);
        viewAddTeamRemind = null;
        viewAddMatter.setOnClickListener(null);
        viewAddMatter = null;
        viewPreWeek.setOnClickListener(null);
        viewPreWeek = null;
        viewNextWeek.setOnClickListener(null);
        viewNextWeek = null;
        viewTeamPop.setOnClickListener(null);
        viewTeamPop = null;

        this.target = null;
    }
}
