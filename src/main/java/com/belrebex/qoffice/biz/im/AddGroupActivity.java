/*
 * Shows a group picked by its id and lets the current user join it. startActivity puts the group
 * id, user id and token into the Intent. onCreate binds the views and calls loadGroup, which reads
 * those extras, keeps userId and token in fields for the later join, and asks the group manager
 * for the group's basic info. When the info arrives, showGroup stores the group, fills the avatar
 * grid and the name with member count, and shows the join button. A join click works only after
 * the group has loaded; it shows a progress dialog, joins, then opens the group's chat, and the
 * dialog is hidden on both success and error.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;

import java.util.List;

public class AddGroupActivity extends SwipeBackActivity {

    @BindView(R.id.group_avatar)
    GroupAvatarListView mGridView;

    @BindView(R.id.group_add)
    View mGroupAdd;

    @BindView(R.id.group_layout)
    View mGroupLayout;

    @BindView(com.belrebex.uban.R.id.group_name)
    TextView mGroupName;

    private GroupVo group;
    private String userId;
    private String token;

    /**
     * The extra keys must match those read in loadGroup.
     */
    public static void startActivity(Context c, long cid, String userId, String token) {
        Intent intent = new Intent(c, AddGroupActivity.class);
        intent.putExtra("groupId", cid);
        intent.putExtra("userId", userId);
        intent.putExtra("token", token);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_add_group);
        ButterKnife.bind(this);
        initBack();

        loadGroup();
    }

    private void loadGroup() {
        // A missing extra gives group id 0.
        final long groupId = getIntent().getLongExtra("groupId", 0);
        userId = getIntent().getStringExtra("userId");
        token = getIntent().getStringExtra("token");

        // A null result is ignored, so the group area and join button are not made visible then.
        AppContext.getInstance().getGroupManager().getBasicInfo(groupId, token, userId, new DataCallback<GroupVo>(this) {
            @Override
            protected void onDataSuccess(GroupVo group) {
                onGroupLoaded(group);
            }

            protected void onGroupLoaded(GroupVo group) {
                if (group != null) {
                    showGroup(group);
                }
            }
        });
    }

    /**
     * Stores the group for clickJionGroup, which does nothing until this has run.
     */
    private void showGroup(GroupVo group) {
        this.group = group;
        mGroupLayout.setVisibility(View.VISIBLE);
        GroupAvatarAdapter adapter = new GroupAvatarAdapter(this);
        adapter.setTextSize(12);
        mGridView.setAdapter(adapter);
        // This is the group's own members list, so the placeholder added below also stays in
        // group.members.
        List<GroupUser> users = this.group.members;
        // a two-member group gets a placeholder user for the avatar grid
        if (users.size() == 2) {
            GroupUser u = new GroupUser();
            u.setUserId("0");
            users.add(u);
        }
        adapter.setData(users);
        adapter.setListView(mGridView);
        adapter.refreshLayout();
        // Uses the memberCount field, not the list size, so the placeholder does not change it;
        // for example "Team(2)".
        mGroupName.setText(this.group.name + "(" + this.group.memberCount + ")");
        mGroupAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Wired through AddGroupActivity_ViewBinding, whose listener debounces rapid clicks.
     */
    @OnClick(R.id.group_add)
    void clickJionGroup() {
        if (this.group != null) {
            // The dialog is hidden in both the success and the error path below.
            showProgressDialog();
            AppContext.getInstance().getGroupManager().joinByCode(group, userId, token, new DataCallback<Void>(this) {
                @Override
                protected void onDataSuccess(Void aVoid) {
                    onJoinSuccess(aVoid);
                }

                protected void onJoinSuccess(Void aVoid) {
                    AddGroupActivity.this.hideProgressDialog();
                    // Opens the chat using the group's cid as a string.
                    ChatDetailActivity.startActivity(AddGroupActivity.this, String.valueOf(group.cid), 2);
                }

                @Override
                public void onException(int errorCode, String message) {
                    // The base handler runs first, then the dialog is closed so it does not stay
                    // on screen after a failed join.
                    super.onException(errorCode, message);
                    AddGroupActivity.this.hideProgressDialog();
                }
            });
        }
    }
}
