/*
 * Shows the roles known to RoleManager in a list, marks the current one, and returns the tapped
 * role to the caller. onCreate reads the current role id and the role list once, and the inner
 * RoleAdapter reads both activity fields while binding rows. A tap stores the role in PrefsStore
 * and finishes with RESULT_OK, after which WorkFragment (request code 3003) rebuilds its title.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.qoffice.biz.login.data.model.RoleInfo;
import com.belrebex.uban.R;

import java.util.List;

public class SelectRoleActivity extends SwipeBackActivity {

    @BindView(R.id.rv_role)
    RecyclerView mRvRole;

    private RoleAdapter adapter;

    List<RoleInfo> roles;

    /**
     * Stays 0 when there is no current role, so in that case only a role whose id is 0 is marked.
     */
    int selectedRoleId;

    public static void startActivity(Activity activity, int request){
        Intent intent = new Intent(activity, SelectRoleActivity.class);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_role);

        ButterKnife.bind(this);
        initBack();

        RoleInfo currentRole = RoleManager.getInstance().getCurrentRole();
        if (currentRole != null) {
            selectedRoleId = currentRole.getId();
        }

        // May be null; getItemCount then reports 0 rows.
        roles = RoleManager.getInstance().getRoles();

        mRvRole.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoleAdapter(this);
        mRvRole.setAdapter(adapter);
    }

    /**
     * An inner, non-static class, so it reads roles and selectedRoleId of the enclosing activity
     * at bind time.
     */
    class RoleAdapter extends RecyclerView.Adapter<RoleHolder> {

        private Context context;

        public RoleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RoleHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return roles == null ? 0 : roles.size();
        }

        public RoleHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SelectRoleActivity.this).inflate(R.layout.select_org_item, parent, false);
            return new RoleHolder(view);
        }

        public void bindHolder(RoleHolder holder, int position) {
            final RoleInfo temp = roles.get(position);

            // Hides the divider under the last row only; with three roles, position 2 has no line.
            if (position == getItemCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The selected role gets the check icon and the brand colour. Every other row is reset
            // to the grey style because holders are reused.
            if (temp.getId() == selectedRoleId) {
                holder.selectIv.setVisibility(View.VISIBLE);
                holder.txtName.setTextColor(context.getResources().getColor(com.belrebex.mail.R.color.c_brand));
            } else {
                holder.selectIv.setVisibility(View.GONE);
                holder.txtName.setTextColor(context.getResources().getColor(R.color.c_33));
            }
            holder.txtName.setText(temp.getRoleName());
            holder.mLinearLayout.setOnClickListener(view -> onRoleSelected(temp, view));
        }

        void onRoleSelected(RoleInfo info, View view) {
            // The choice is saved under the key "currentRoleInfo". selectedRoleId and the list are
            // not updated, since the screen closes right away.
            PrefsStore.getInstance().putObject("currentRoleInfo", info);

            setResult(RESULT_OK);
            finish();
        }
    }

    static class RoleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout mLinearLayout;
        @BindView(com.belrebex.base.R.id.line)
        View line;
        @BindView(R.id.name)
        TextView txtName;
        @BindView(com.belrebex.base.R.id.select_iv)
        FontIcon selectIv;

        public RoleHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields through SelectRoleActivity$RoleHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
