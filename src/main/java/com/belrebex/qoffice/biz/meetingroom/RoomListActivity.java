/*
 * Shows an organization's meeting rooms and the current user's reservations in one recycler list,
 * swapping between two adapters when the user picks a tab. The org id arrives as an intent extra
 * and is handed to the module that builds the injected presenter. The presenter calls back into
 * the view methods with pages of rooms or reservations, and each page either replaces the
 * adapter's list or is appended to it, depending on the append flag. On each resume the user's
 * role is recomputed from the account's org admin map, and that role decides which actions the
 * empty-state content offers. Results from the add, edit, date and booking detail screens are
 * merged into the adapters in place instead of reloading the whole list.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.FirstRunGuard;
import com.belrebex.core.util.ShapeDrawableFactory;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomRecyclerViewAdapter;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomReservationRecyclerViewAdapter;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomListContract;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomManagePresenter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RoomListActivity extends SwipeBackActivity implements RoomListContract, RoomListContract.RoomListView,
		MeetingRoomRecyclerViewAdapter.OnRoomActionListener,
		MeetingRoomReservationRecyclerViewAdapter.RoomReservationClickListener {
    /**
     * Request codes passed to the child screens and matched in onActivityResult; each one picks
     * which adapter list the returned extras update.
     */
    public static final int REQUEST_ADD_ROOM = 1000;
    public static final int REQUEST_EDIT_ROOM = 1001;
    public static final int REQUEST_ROOM_DATA = 1002;
    public static final int REQUEST_ROOM_BOOK_DETAIL = 1003;
	
	/**
	 * Starts this screen for the given organization; onCreate reads the id back under the same
	 * "orgId" key and falls back to -1 when the extra is absent.
	 */
	public static void startActivity(Context context, long orgId) {
		Intent intent = new Intent(context, RoomListActivity.class);
    	intent.putExtra("orgId", orgId);
		context.startActivity(intent);
	}

	/**
	 * Tab identifiers for switchTab; any value other than MEETINGROOM_LIST selects the
	 * reservations tab.
	 */
	public static final int MEETINGROOM_LIST = 1;
	public static final int MEETINGROOM_RESERVATION = 2;

    @Inject
    RoomManagePresenter presenter;
    @BindView(R.id.meeting_room_tab)
    LinearLayout meetingRoomTab;
    @BindView(R.id.reservation_tab)
    LinearLayout reservationTab;
    @BindView(com.belrebex.base.R.id.emptyview)
    StandardEmptyView emptyView;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;
    @BindView(R.id.top_btn_layout)
    LinearLayout topBtnLayout;
    @BindView(R.id.room_list)
    AutoLoadRecyclerView meetingRoomList;
    @BindView(R.id.book_icon)
    FontIcon bookIcon;
    @BindView(R.id.room_icon)
    FontIcon roomIcon;
    @BindView(R.id.setting_btn)
	View settingBtn;
    private View emptyContentView;
    


	private MeetingRoomRecyclerViewAdapter meetingRoomAdapter;
	private MeetingRoomReservationRecyclerViewAdapter reservationAdapter;
    /**
     * Role value produced by resolveRoleMode: 1 when the user has no matching role, 2 when the
     * user's own roles include 0, 5 or 9, and 4 when only other entries hold role 9.
     * bindEmptyViewActions branches on it.
     */
    private int roleMode = 1;

    private long orgId;

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_list);
		ButterKnife.bind(this);

		// orgId is read before injection because RoomListModule receives it, and the presenter
		// must exist before initViews, which asks it to load data straight away.
		orgId = getIntent().getLongExtra("orgId", -1);
        DaggerRoomListComponent.builder().module(new RoomListModule(this, orgId)).build().inject(this);


		initViews();
	}



	@Override
	protected void onResume() {
	    // Recomputed on every resume so that role changes made while another screen was on top
	    // take effect; bindEmptyViewActions reads roleMode, so these two calls must stay in this
	    // order.
	    roleMode = resolveRoleMode();
        bindEmptyViewActions(emptyContentView);
		super.onResume();
	}




	/**
	 * Derives the role from the org admin map, keyed by the org id as a string. Example: the list
	 * holds user A with roles [9] and the current user with roles [1]. meetingRoomAdminCount
	 * becomes 1 and adminCount becomes 1, so the settings button is shown. The current user's
	 * roles contain none of 0, 5 or 9, so the result is 4. With a missing or empty map or list,
	 * the result is 1 and the settings button is hidden.
	 */
	private int resolveRoleMode() {
        String uid = AccountManager.getInstance().getUid();
        int roleMode;
        AdminInfo uidAdminInfo = null;
        Map<String, List<AdminInfo>> map = AccountManager.getInstance().getOrgAdminMap();
        if(map == null || map.size() == 0) {
            roleMode = 1;
            settingBtn.setVisibility(View.GONE);
        } else {
            List<AdminInfo> adminInfoList = map.get(String.valueOf(orgId));
            if(CollectionUtils.isEmpty(adminInfoList)) {
                roleMode = 1;
                settingBtn.setVisibility(View.GONE);
            } else {
                int meetingRoomAdminCount = 0;
                int adminCount = 0;
                for(AdminInfo adminInfo : adminInfoList) {
                    // uid is dereferenced directly, so it must be non-null here; if several
                    // entries share the uid, the last one wins.
                    if(uid.equals(adminInfo.getUid())) {
                        uidAdminInfo = adminInfo;
                    }
                    // meetingRoomAdminCount counts entries holding role 9, while adminCount counts
                    // entries holding any of 0, 5 or 9, so an entry with [9] raises both counts.
                    if(!CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(9)) {
                        meetingRoomAdminCount++;
                    }
                    if(!CollectionUtils.isEmpty(adminInfo.getRoles()) && (adminInfo.getRoles().contains(9) || adminInfo.getRoles().contains(0) || adminInfo.getRoles().contains(5))) {
                        adminCount++;
                    }
                }
                if(adminCount > 0) {
                    settingBtn.setVisibility(View.VISIBLE);
                }
                if(uidAdminInfo != null && !CollectionUtils.isEmpty(uidAdminInfo.getRoles()) && (uidAdminInfo.getRoles().contains(0) || uidAdminInfo.getRoles().contains(5) || uidAdminInfo.getRoles().contains(9))) {
                    roleMode = 2;
                } else {
                    // Gives 4 only when some entry in the list holds role 9; otherwise the user
                    // stays in mode 1.
                    roleMode = meetingRoomAdminCount != 0 ? 4 : 1;
                }
            }
        }
        return roleMode;
    }

	/**
	 * Sets up the intro, the empty-state content, the list and both adapters, then opens the room
	 * tab. It runs from onCreate before the first onResume, so the room adapter's menu flag is
	 * computed from the default roleMode of 1; bindEmptyViewActions later turns the menu on for
	 * modes 2 and 3.
	 */
	private void initViews() {
		// 显示介绍
		new FirstRunGuard(this).runOnce("firstusemeetingroom", new FirstRunGuard.RunCallback() {
			@Override
			public void onRun() {
				CoreHelper.showIntroDialog(RoomListActivity.this, R.drawable.meeting_room_tip,
                        R.string.meeting_room_intro_title,
						getResources().getStringArray(R.array.meeting_room_intro));
			}
		});


        // The custom empty layout is inflated into the empty view's content container, and
        // emptyContentView keeps that container so bindEmptyViewActions can find the buttons
        // inside it.
        LayoutInflater.from(this).inflate(R.layout.meeting_room_empty_view, emptyView.getContentView(), true);
        emptyContentView = emptyView.getContentView();

        meetingRoomList.setLayoutManager(new LinearLayoutManager(this));
		meetingRoomList.setLoadMoreListener(new AutoLoadRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
			    // The current tab is inferred from the title text that switchTab sets. The page
			    // key for load-more therefore comes from whichever adapter is showing: the last
			    // room id or the last booking id.
			    if(title.getText().equals(RoomListActivity.this.getString(R.string.meeting_room))) {
                    presenter.loadRoomList(meetingRoomAdapter.getLastRoomId());
                } else {
                    presenter.loadReservations(reservationAdapter.getLastBid());
                }
			}
		});
		meetingRoomList.addItemDecoration(new RecycleViewDivider(RoomListActivity.this, LinearLayoutManager.HORIZONTAL,
				DensityUtil.dp2px(RoomListActivity.this, 15f), getResources().getColor(com.belrebex.base.R.color.activity_bg)));

        // Both adapters start with no data and share the one empty view; only one is attached to
        // the list at a time.
        meetingRoomAdapter = new MeetingRoomRecyclerViewAdapter(null, this, roleMode == 2, emptyView);
        reservationAdapter = new MeetingRoomReservationRecyclerViewAdapter(null, this, emptyView);
        meetingRoomList.setAdapter(meetingRoomAdapter);
        switchTab(MEETINGROOM_LIST);
        // Reservations are also requested once at start, after switchTab has requested the first
        // room page, so both adapters hold data before the user changes tabs.
        presenter.loadReservations(0);
	}

    /**
     * Swaps the title, icons, selected tab state, adapter and empty-state texts, then asks the
     * presenter for page 0 of the chosen list, so every tab switch reloads from the beginning. The
     * room tab shows the top button bar and the room actions in the empty content; the reservation
     * tab hides both.
     */
    private void switchTab(int tab) {
        if (tab == MEETINGROOM_LIST) {

            title.setText(R.string.meeting_room);
            roomIcon.setText(com.belrebex.base.R.string.icon_font_huiyiyaoqing);
            bookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);
            topBtnLayout.setVisibility(View.VISIBLE);
            emptyContentView.setVisibility(View.VISIBLE);
            meetingRoomTab.setSelected(true);
            reservationTab.setSelected(false);

            meetingRoomList.setAdapter(meetingRoomAdapter);
            emptyView.setTitle(R.string.meeting_room_empty_title);
            emptyView.setSubTitle(R.string.meeting_room_empty_description);
            presenter.loadRoomList(0);
        } else {
            title.setText(R.string.meeting_room_list_my_reservation);
            roomIcon.setText(com.belrebex.base.R.string.icon_font_huiyiyaoqing_xian);
            bookIcon.setText(com.belrebex.base.R.string.icon_font_wo68);
            topBtnLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the container's layout space while hiding the room-related buttons
            // inside it.
            emptyContentView.setVisibility(View.INVISIBLE);
            meetingRoomTab.setSelected(false);
            reservationTab.setSelected(true);
            meetingRoomList.setAdapter(reservationAdapter);
            emptyView.setTitle(R.string.meeting_room_book_empty_title);
            emptyView.setSubTitle(R.string.meeting_room_book_empty_description);
            presenter.loadReservations(0);
        }
    }

    /**
     * The parameter shadows the emptyView field and is the inflated content container, not the
     * StandardEmptyView. Modes 2 and 3 show the add button and enable the per-room menu. Mode 1
     * shows the no-admin layout. Any other mode, such as 4, turns the add button into a remind
     * action that calls presenter.pushRemind and replaces the add-room listener set above. The
     * method runs on every resume, so all listeners are reassigned each time.
     */
    private void bindEmptyViewActions(View emptyView) {
        TextView addMeetingRoom = (TextView) emptyView.findViewById(R.id.add_meeting_room);
        View remindBtn = emptyView.findViewById(R.id.remind_btn);
        LinearLayout administrationBtn = (LinearLayout) emptyView.findViewById(R.id.administration_btn);

        addMeetingRoom.setBackgroundDrawable(ShapeDrawableFactory.createGradientWithRes(this, 4,
                com.belrebex.base.R.color.transparent, 1, com.belrebex.mail.R.color.c_brand));
        administrationBtn.setBackgroundDrawable(ShapeDrawableFactory.createGradientWithRes(this, 4,
                com.belrebex.base.R.color.transparent, 1, com.belrebex.mail.R.color.c_brand));
        addMeetingRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRoomActivity.startActivity(RoomListActivity.this, orgId, false, REQUEST_ADD_ROOM);
            }
        });

        remindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPersonActivity.startOrgActivityForResult(RoomListActivity.this, orgId,
                        16, 1,
                        1, 1, 111);
            }
        });

        administrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindRoomAdminDialog();
            }
        });


        View noAdminLayout = emptyView.findViewById(com.belrebex.base.R.id.no_admin_layout);
        if(roleMode == 2 || roleMode == 3) {
            noAdminLayout.setVisibility(View.GONE);
            addMeetingRoom.setVisibility(View.VISIBLE);
            meetingRoomAdapter.setShowMenu(true);
        } else if(roleMode == 1){
            noAdminLayout.setVisibility(View.VISIBLE);
            addMeetingRoom.setVisibility(View.GONE);
        } else {
            noAdminLayout.setVisibility(View.GONE);
            addMeetingRoom.setVisibility(View.VISIBLE);
            addMeetingRoom.setText(R.string.list_empty_remind_tip);
            addMeetingRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.pushRemind();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Receives clicks from the five views wired in RoomListActivity_ViewBinding and dispatches
     * them by view id; the two tabs go through switchTab, which reloads the chosen list.
     */
    @OnClick({R.id.back, com.belrebex.base.R.id.help_iv, R.id.setting_btn, R.id.meeting_room_tab, R.id.reservation_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case com.belrebex.base.R.id.help_iv:
                CommonWebViewActivity.startActivity(RoomListActivity.this, "https://help.example/FAQ/meeting.html");
                break;

            case R.id.setting_btn:
                RoomManagerActivity.startActivity(this, orgId);
                break;
            case R.id.meeting_room_tab:
                switchTab(MEETINGROOM_LIST);
                break;
            case R.id.reservation_tab:
                switchTab(MEETINGROOM_RESERVATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_ROOM) {
                // A newly added room is inserted at the top of the current room list, and setRooms
                // is called again with the same list.
                RoomVo roomVo = (RoomVo) data.getSerializableExtra("RoomVo");
                List<RoomVo> list = meetingRoomAdapter.getRooms();
                list.add(0, roomVo);
                meetingRoomAdapter.setRooms(list);
            } else if (requestCode == REQUEST_EDIT_ROOM) {
                RoomVo roomVo = (RoomVo) data.getSerializableExtra("RoomVo");
                List<RoomVo> list = meetingRoomAdapter.getRooms();

                // Replaces the room that has a matching id and redraws its row. If no id matches,
                // index stays 0 and row 0 is redrawn.
                int index = 0;
                if(!CollectionUtils.isEmpty(list)) {
                    for(int i = 0;i < list.size(); i++) {
                        RoomVo room = list.get(i);
                        if(room.getRoomId() == roomVo.getRoomId()) {
                            list.remove(i);
                            list.add(i, roomVo);
                            index = i;
                            break;
                        }
                    }
                    meetingRoomAdapter.notifyItemChanged(index);
                } else {
                    list = new ArrayList<RoomVo>();
                    list.add(roomVo);
                }
            } else if(requestCode == REQUEST_ROOM_DATA) {
                // The date screen reports a deleted room through del_roomId. A new RoomVo carrying
                // only that id is passed to removeRoom. Any other OK result switches to the
                // reservation tab, which reloads reservations from page 0.
                if(data != null && data.hasExtra("del_roomId")) {
                    long delRoomId = data.getLongExtra("del_roomId", -1);
                    RoomVo target = new RoomVo();
                    target.setRoomId(delRoomId);
                    meetingRoomAdapter.removeRoom(target);
                } else {
                    switchTab(MEETINGROOM_RESERVATION);
                }

            } else if(requestCode == REQUEST_ROOM_BOOK_DETAIL) {
                // Without del_bookId, the detail screen's booking replaces the entry with the same
                // bid. With it, the first reservation carrying that bid is removed, and the loop
                // breaks right after the removal so iteration never continues over the changed
                // list.
                if(!data.hasExtra("del_bookId")) {
                    MyBookRoomVo myBookRoomVo = (MyBookRoomVo) data.getSerializableExtra("book_room");
                    List<BookRoomVo> bookList = reservationAdapter.getReservations();
                    int index = 0;
                    for (int i = 0; i < bookList.size(); i++) {
                        BookRoomVo room = bookList.get(i);
                        if (room.getBid() == myBookRoomVo.getBid()) {
                            bookList.remove(i);
                            bookList.add(i, myBookRoomVo.getBookRoom());
                            index = i;
                            break;
                        }
                    }
                    reservationAdapter.notifyItemChanged(index);
                } else {
                    long bookId = data.getLongExtra("del_bookId", -1);
                    for (BookRoomVo target : reservationAdapter.getReservations()) {
                        if (target.getBid() == bookId) {
                            reservationAdapter.removeReservation(target);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClickAdd() {
        AddRoomActivity.startActivity(this, orgId, false, REQUEST_ADD_ROOM);
    }

    @Override
    public void onClickEdit(final RoomVo roomVo) {
        AddRoomActivity.startActivityForEdit(this, orgId, roomVo, REQUEST_EDIT_ROOM);
    }

    @Override
    public void onClickDel(final RoomVo vo) {
        // Deletion runs only after confirmation. The analytics event and log entry are recorded
        // before the presenter call, and the adapter is updated later through onDel.
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                MobclickAgent.onEvent(RoomListActivity.this, "meetingroom_list_delete_click");
                EventLogger.logEvent(2597);
                presenter.deleteRoom(vo);
            }
        });
        dialog.setTitleAndMessage("", getString(R.string.meeting_room_del_room_title));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

	@Override
	public void onClickMeetingRoom(RoomVo roomVo) {
		// Opens the date screen for this room; its result comes back under REQUEST_ROOM_DATA.
		RoomDateActivity.orderRoomForResult(this, orgId, roomVo.getRoomId(), roomVo.getName(), REQUEST_ROOM_DATA);
	}

    @Override
    public void onClickRoomReservation(BookRoomVo reservation) {
        RoomOrderDetailActivity.startActivity(this, orgId, reservation.getBid(), reservation.getRoomName(), REQUEST_ROOM_BOOK_DETAIL);
    }

    @Override
	public void showError(String error) {
		toast(error);
	}

	@Override
	public void showLoading() {
		showProgressDialog();
	}

	@Override
	public void hideLoading() {
		hideProgressDialog();
	}

    /**
     * list.remove matches by RoomVo equality, so the presenter must pass an object equal to the
     * one the adapter holds for the row to disappear.
     */
    @Override
    public void onDel(RoomVo vo) {
        List<RoomVo> list = meetingRoomAdapter.getRooms();
        list.remove(vo);
        meetingRoomAdapter.setRooms(list);
    }

    @Override
    public void onGetRoomList(List<RoomVo> roomVoList, boolean append) {
        if(append) {
            List<RoomVo> roomList = meetingRoomAdapter.getRooms();
            roomList.addAll(roomVoList);
            meetingRoomAdapter.setRooms(roomList);
            meetingRoomList.setLoading(false);
        } else {
            meetingRoomAdapter.setRooms(roomVoList);
        }

    }

    @Override
    public void onGetReservationList(List<BookRoomVo> reservations, boolean append) {
        if(append) {
            List<BookRoomVo> bookRooms = reservationAdapter.getReservations();
            bookRooms.addAll(reservations);
            reservationAdapter.setReservations(bookRooms);
            meetingRoomList.setLoading(false);
        } else {
            reservationAdapter.setReservations(reservations);
        }
    }

    @Override
    public void showMsg(String msg) {
        toast(msg);
    }


    /**
     * Opened from the administration button in the empty content. The dialog has no cancel button,
     * and confirming opens AddRoomActivity with true as the third argument, where the add button
     * passes false; the result returns under REQUEST_ADD_ROOM.
     */
    public void remindRoomAdminDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AddRoomActivity.startActivity(RoomListActivity.this, orgId, true, REQUEST_ADD_ROOM);
            }
        });
        dialog.setShowCancel(false);
        dialog.setTitleAndMessage(getString(R.string.remind_dialog_admin_title), getString(R.string.remind_dialog_admin_description));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();
    }
}
