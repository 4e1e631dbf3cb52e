/*
 * Lets the user switch the current organization from a list and returns RESULT_OK to the caller
 * when the choice changes. onCreate fills OrgAdapter with the contact manager's organizations and
 * marks the one AccountManager reports as current. Tapping another organization stores it in
 * AccountManager before finishing; tapping the current one leaves the screen open. An
 * EventOrgLoaded delivered through the EventBus naming convention refreshes the list from
 * AccountManager.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

public class SelectOrgActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private OrgAdapter adapter;
    private long currentOrgId;

    /**
     * Request code the caller's onActivityResult receives. startActivity takes an Activity because
     * a plain Context has no startActivityForResult.
     */
    public static final int CHANGE_ORG = 1002;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, SelectOrgActivity.class);
        context.startActivityForResult(intent, CHANGE_ORG);
    }

    @BindView(R.id.select_list)
    ListView selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_select_org);
        ButterKnife.bind(this);

        List<OrganizationVo> myOrgs = AppContext.getInstance().getContactManager().getMyOrg();
        adapter = new OrgAdapter(this, myOrgs);

        currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        // The current organization is marked before the adapter is attached, so the first draw
        // already shows it.
        adapter.setSelectedOrgId(currentOrgId);

        selectList.setAdapter(adapter);
        selectList.setOnItemClickListener(this);
    }

    @OnClick({com.belrebex.uban.R.id.back, com.belrebex.mail.R.id.title})
    @Override
    public void onClick(View v) {
        // Only back acts; a title tap also reaches here but falls into the default branch and is
        // ignored.
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the clicked list's adapter, which is the same OrgAdapter held in adapter.
        OrganizationVo org = ((OrgAdapter) parent.getAdapter()).getOrg(position);
        long closeOrgId = org.id;
        // Choosing the organization that is already current does nothing, so no result is set and
        // the screen stays open.
        if (currentOrgId != closeOrgId) {
            adapter.setSelectedOrgId(closeOrgId);
            // The new id is stored before setResult and finish run.
            AccountManager.getInstance().setCurrentOrgId(closeOrgId);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The adapter check covers an event that arrives before onCreate has built the adapter, and a
     * failed load leaves the list as it is. The reload comes from AccountManager.getMyOrgs, not
     * from the contact manager used in onCreate.
     */
    public void onEventMainThread(EventOrgLoaded orgLoaded) {
        if (orgLoaded.isSuccess && adapter != null) {
            List<OrganizationVo> orgVos = AccountManager.getInstance().getMyOrgs();
            adapter.setList(orgVos);
        }
    }

    public class OrgAdapter extends BaseListAdapter<OrganizationVo> {
        /**
         * Starts at 0 until setSelectedOrgId is called.
         */
        private long selectedOrgId = 0;

        public OrgAdapter(Context context, List<OrganizationVo> content) {
            super(context, content);
            this.context = context;
        }

        @Override
        public Object getItem(int position) {
            return getOrg(position);
        }

        public void setList(List<OrganizationVo> orgs) {
            // The list is replaced by reference and the rows are redrawn; selectedOrgId is kept.
            this.mList = orgs;
            notifyDataSetChanged();
        }

        public void setSelectedOrgId(long selectedOrgId) {
            this.selectedOrgId = selectedOrgId;
            notifyDataSetChanged();
        }

        public OrganizationVo getOrg(int position) {
            // Returns null for an empty or absent list; otherwise an out-of-range position throws
            // from List.get.
            if (mList == null || mList.size() == 0) {
                return null;
            }
            return mList.get(position);
        }

        private Context context;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = View.inflate(context, com.belrebex.uban.R.layout.select_org_item, null);
            }

            OrganizationVo organizationVo = mList.get(position);
            View line = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.line);
            FontIcon select = (FontIcon) ViewHolderUtils.get(convertView, R.id.select_iv);
            TextView name = (TextView) ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.name);

            // The last row hides its divider line.
            if (position == getCount() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // The selected organization gets the check icon and the brand text colour. Every other
            // row hides the icon and uses c_33, so a recycled row never keeps a stale mark.
            if (organizationVo.id == selectedOrgId) {
                select.setVisibility(View.VISIBLE);
                name.setTextColor(context.getResources().getColor(com.belrebex.mail.R.color
                        .c_brand));
            } else {
                select.setVisibility(View.GONE);
                name.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_33));
            }
            name.setText(organizationVo.name);

            return convertView;
        }
    }


}
