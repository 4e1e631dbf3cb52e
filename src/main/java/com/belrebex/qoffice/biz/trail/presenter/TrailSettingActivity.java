/*
 * Lets the user choose who is informed of a trail and a close type, and returns the chosen user
 * ids to the caller. The informed members live in informMembers. They are restored from PrefsStore
 * on creation, shown as removable tiles in a flow layout, and replaced by the result of a person
 * picker. They are written back to PrefsStore only on confirm. The close type is picked from a
 * list dialog, and its index is stored in PrefsStore each time it is shown. Confirming first
 * requests location permission, and the result is set and the screen finished only when permission
 * is granted.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.avatar.UserItemView;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrailSettingActivity extends SwipeBackActivity {

    /**
     * Intent extra key under which the confirmed member uids are returned as a string list.
     */
    public static final String SHARE_UIDS = "shareUids";
    /**
     * Close type codes 0 to 4; CLOSE_TYPE_MANUAL is the index selected when the screen opens.
     */
    public static final int CLOSE_TYPE_MANUAL = 0;
    public static final int CLOSE_TYPE_ONE_HOUR = 1;
    public static final int CLOSE_TYPE_TWO_HOUR = 2;
    public static final int CLOSE_TYPE_THREE_HOUR = 3;
    public static final int CLOSE_TYPE_FOUR_HOUR = 4;

    public static final String CLOSE_TYPE = "closeType";

    @BindView(R.id.fl_inform_list)
    FlowLayout mFlInformList;

    @BindView(R.id.txt_close_type)
    TextView mTxtCloseType;

    private String[] closeTypeNames;
    private int selectedTypeIndex;
    private ListDialog typeDialog;

    /**
     * Copy-on-write list, so the for-each loops in submitResult and refreshMemberList iterate over
     * a snapshot even if removeMember changes the list meanwhile.
     */
    private CopyOnWriteArrayList<UserVo> informMembers = new CopyOnWriteArrayList<>();

    public static final String SP_TRAIL_CLOSE_TYPE = "trailclosetype";
    public static final String SP_TRAIL_INFORM_MEMBERS = "trailinformmembers";

    /**
     * The confirmed uids come back to the caller's onActivityResult with RESULT_OK, under
     * SHARE_UIDS.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TrailSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_setting);
        ButterKnife.bind(this);
        initBack();

        // Members must be loaded before refreshMemberList builds the tiles, and closeTypeNames
        // must be set before showCloseType indexes into it.
        loadInformMembers();
        refreshMemberList();
        closeTypeNames = getResources().getStringArray(R.array.close_types);
        // The selection always starts at CLOSE_TYPE_MANUAL (index 0), and showCloseType writes
        // that 0 to PrefsStore, replacing any earlier stored value.
        selectedTypeIndex = CLOSE_TYPE_MANUAL;
        showCloseType(selectedTypeIndex);
    }


    @OnClick(R.id.txt_close_type)
    void choseType() {
        // A new dialog is created on each click and kept in typeDialog so that onTypeSelected can
        // dismiss it.
        typeDialog = new ListDialog(this, null, closeTypeNames, this::onTypeSelected);
        typeDialog.show();
    }

    final void onTypeSelected(AdapterView parent, View view, int position, long id) {
        // position is the row picked in the dialog and indexes closeTypeNames directly.
        selectedTypeIndex = position;
        showCloseType(selectedTypeIndex);
        typeDialog.dismiss();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirm() {
        // The permission result arrives asynchronously. When it is false, submitResult does
        // nothing, so the screen stays open.
        TrailLocationHelper.requestLocationPermission(this).subscribe(this::submitResult);
    }


    private void submitResult(Boolean granted) throws Exception {
        if (granted) {
            Intent intent = new Intent();

            // Each uid is sent as a string; for example, a uid of 1024 becomes "1024".
            ArrayList<String> uids = new ArrayList<>();
            if (informMembers != null) {
                for (UserVo user : informMembers) {
                    uids.add(String.valueOf(user.uid));
                }
            }
            // Only a confirmed selection is persisted. Removals or picks followed by leaving the
            // screen without confirming are not saved.
            PrefsStore.getInstance().putObject(SP_TRAIL_INFORM_MEMBERS, informMembers);

            intent.putStringArrayListExtra(SHARE_UIDS, uids);
            setResult(RESULT_OK, intent);
            finish();
            MobclickAgent.onEvent(this, "trajectory_start_determine_click");
            EventLogger.logEvent(4323);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the member list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the member selection screen
                case 10013:
                    // The picker's list replaces the current members entirely, and an empty or
                    // null list clears them.
                    ArrayList<UserVo> personList = data.getParcelableArrayListExtra("userList");
                    informMembers.clear();
                    if (!CollectionUtils.isEmpty(personList)) {
                        informMembers.addAll(personList);
                    }

                    refreshMemberList();
                    break;
                default:
                    break;
            }

        }
    }

    private void showCloseType(int position) {
        mTxtCloseType.setText(closeTypeNames[position]);
        // The list position is persisted, not the display text.
        PrefsStore.getInstance().putInt(SP_TRAIL_CLOSE_TYPE, position);
    }

    private void loadInformMembers() {
        Type type = new TypeToken<List<UserVo>>() {
        }.getType();
        // If nothing is stored or the stored list is empty, informMembers stays empty.
        List<UserVo> users = (List<UserVo>) PrefsStore.getInstance().getObject(SP_TRAIL_INFORM_MEMBERS, type);
        if (!CollectionUtils.isEmpty(users)) {
            informMembers.addAll(users);
        }
    }


    private void refreshMemberList() {
        // The layout is rebuilt from scratch, so it mirrors informMembers followed by a single add
        // tile.
        mFlInformList.removeAllViews();
        // Member tiles are 55 by 80 dp and the add tile is 45 by 45 dp, each converted to pixels
        // for the current density.
        int userItemHeight = DensityUtil.dipToPx(this, 45);
        int userItemWidth = DensityUtil.dipToPx(TrailSettingActivity.this, 55);
        int height = DensityUtil.dipToPx(this, 80);

        for (UserVo user : informMembers) {
            UserItemView view = new UserItemView(TrailSettingActivity.this);
            view.setUser(user.name, String.valueOf(user.uid));
            // Tapping a tile removes that captured member without rebuilding the layout.
            view.setOnClickListener(v -> removeMember(user, v));
            mFlInformList.addView(view, userItemWidth, height);
        }
        FontIcon mIcon = (FontIcon) LayoutInflater.from(TrailSettingActivity.this).inflate(R.layout.add_item, mFlInformList, false);
        mFlInformList.addView(mIcon, userItemHeight, userItemHeight);
        // The add tile is always last and is present even when there are no members.
        mIcon.setOnClickListener(this::selectMembers);
    }

    /**
     * Removes the tile view directly and the first equal entry from informMembers; nothing is
     * persisted until confirm.
     */
    final void removeMember(UserVo user, View view) {
        mFlInformList.removeView(view);
        informMembers.remove(user);
    }

    private void selectMembers(View view) {
        // With no members, the plain person picker opens; otherwise the receiver picker is given
        // the current members. Both report back under request code 10013, which onActivityResult
        // handles.
        if (CollectionUtils.isEmpty(informMembers)) {
            SelectPersonActivity.startCommonActivityForResult(TrailSettingActivity.this, 1, 500, 0, 51, 10013);
        } else {
            SelectReceiverActivity.startCommonActivityForResult(TrailSettingActivity.this, 1, 500, 0, 51, informMembers, 10013);
        }

    }
}
