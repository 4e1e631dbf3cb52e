/*
 * Lists and edits the meeting-room admins of one organization, whose id arrives in the "orgId"
 * extra. onCreate first checks with AccountManager whether the current user is an admin of that
 * organization; if not, it opens ContactAdminActivity and closes. Otherwise AdminPresenter loads
 * the admins, and the RoomManagerView callbacks apply loaded, added or removed admins to
 * MeetingRoomAdminAdapter. Additions are picked in SelectPersonActivity and come back through
 * onActivityResult; removals first pass a confirm dialog.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomAdminAdapter;
import com.belrebex.qoffice.biz.meetingroom.contract.AdminPresenter;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomManagerView;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 会议室管理
 */

public class RoomManagerActivity extends SwipeBackActivity implements RoomManagerView, RoomManagerView.RoomManagerViewCallback, MeetingRoomAdminAdapter.OnAdminActionListener {

    @BindView(R.id.admin_list)
    RecyclerView adminList;
    /**
     * Built in onCreate with this activity as its view.
     */
    private AdminPresenter presenter;
    /**
     * Organization id from the intent; -1 when the extra is absent.
     */
    private long orgId;
    /**
     * Created only on the admin branch of onCreate, so it stays null when the screen closes early.
     */
    private MeetingRoomAdminAdapter adapter;
    private ConfirmDialog dialog;



    /**
     * The id travels under the key "orgId", which onCreate reads back.
     */
    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        ButterKnife.bind(this);
        presenter = new AdminPresenter(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        // Non-admins are sent to ContactAdminActivity and this screen finishes without loading
        // admins or creating the adapter.
        if(!AccountManager.getInstance().isOrgAdmin(orgId, AccountManager.getInstance().getUid())){
            ContactAdminActivity.startActivity(this,orgId,null,2);
            finish();
        }else{
            presenter.loadAdmins(orgId);
            // The adapter starts with a null list; onGetAdminList later replaces it with the
            // loaded admins.
            adapter = new MeetingRoomAdminAdapter(null,this);
            adminList.setAdapter(adapter);
        }
    }

    /**
     * Closes the screen without setting a result.
     */
    @OnClick(R.id.back_fi)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDel(AdminInfo adminInfo) {
        // Deletion is not immediate; it waits for the user to confirm in showDialog.
        showDialog(adminInfo);

    }
    /**
     * Each call builds a new dialog and replaces the field. Confirming removes only this one
     * admin, sent as a one-element id list with the same 9 that onActivityResult passes to
     * addAdmins.
     */
    public void showDialog(final AdminInfo admin){
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

                MobclickAgent.onEvent(RoomManagerActivity.this,"meetingroom_adminlist_delete_click");
                EventLogger.logEvent(2599);
                // The presenter takes a list of uids; here it holds only the tapped admin.
                ArrayList<String> ids = new ArrayList<>();
                ids.add(admin.getUid());
                presenter.delAdmins(orgId,ids,9);
            }
        });
        dialog.setTitleAndMessage(getString(R.string.meeting_room_del_admin_title),getString(R.string.meeting_room_del_admin_tip));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdminInfo adminInfo) {
        // The uid is turned into a string with "" + before being passed on.
        PersonDetailActivity.startActivity(this, adminInfo.getUserName(), "" + adminInfo.getUid(), "", FriendSource.SOURCE_NULL);
    }

    @Override
    public void onAddBtnClick() {
        MobclickAgent.onEvent(this,"meetingroom_adminlist_add_click");
        EventLogger.logEvent(2598);
        // Request code 10001 is the one onActivityResult checks to pick up the selected people.
        SelectPersonActivity.startOrgActivityForResult(this, 256, 1, 2, orgId, "", 51, null, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the 10001 picker is handled; cancelled picks and other
        // requests are ignored.
        if(resultCode == RESULT_OK && requestCode == 10001){
            // Selected people arrive as an untyped list under "userList" and reach the presenter
            // as is.
            ArrayList infos = data.getParcelableArrayListExtra("userList");
            presenter.addAdmins(orgId, 9, infos);

        }
    }


    @Override
    public void onGetAdminList(List<AdminInfo> adminInfos) {
        // Replaces the adapter's whole contents with the loaded list.
        adapter.setAdmins(adminInfos);
    }

    @Override
    public void onAddAdmin(List<AdminInfo> adminInfos) {
        // An empty result, as CollectionUtils.isEmpty judges it, leaves the adapter untouched.
        if(!CollectionUtils.isEmpty(adminInfos))
        adapter.addAdmins(adminInfos);
    }

    @Override
    public void onDelAdmin(ArrayList<String> ids) {
        // Removes the admins whose uids were deleted, the same uid list showDialog builds.
        adapter.removeAdmins(ids);
    }

    @Override
    public void showMsg(String msg) {
        // Messages and errors are both shown as toasts.
        toast(msg);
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
}
