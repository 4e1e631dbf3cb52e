/*
 * A compound LinearLayout that inflates the contacts admin menu into itself and binds its entries
 * with ButterKnife. updateMenu stores the org, department, name and mode, then changes layout,
 * visibility and clickability for modes 2 and 3. Tapping any of the four entries opens a web page.
 * Its URL is built from the entry's view id, the stored deptId and name, and the page also
 * receives orgId. Clicks before the first updateMenu call use the field defaults: 0, 0 and null.
 */
package com.belrebex.qoffice.biz.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;

public class ContactsAdminMenu extends LinearLayout
{

    @BindView(R.id.menu_layout)
    View menuLayout;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    @BindView(R.id.menu_add_member)
    LinearLayout menuAddMember;
    @BindView(R.id.menu_org_data)
    LinearLayout menuOrgData;
    @BindView(R.id.menu_kq_manage)
    LinearLayout menuKqManage;
    @BindView(R.id.menu_more)
    LinearLayout menuMore;

    @BindView(R.id.data_tv)
    TextView dataTv;
    @BindView(R.id.line)
    View     line;

    @BindView(R.id.add_member_icon)
    FontIcon addMemberIcon;
    @BindView(R.id.add_member_tv)
    TextView addMemberTv;
    @BindView(R.id.data_icon)
    FontIcon dataIcon;
    @BindView(R.id.manage_icon)
    FontIcon manageIcon;
    @BindView(R.id.manage_tv)
    TextView manageTv;
    @BindView(R.id.more_icon)
    FontIcon moreIcon;
    @BindView(R.id.more_tv)
    TextView moreTv;

    private long   deptId;
    private long   orgId;
    private int    mode;
    private String name;
    private Context context;

    public ContactsAdminMenu(Context context) {
        this(context, null);
    }

    public ContactsAdminMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so inflation and binding happen exactly once per
     * instance. The layout is inflated with this view as parent, so its views become children of
     * the menu.
     */
    public ContactsAdminMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView =inflater.inflate(R.layout.activity_contacts_admin_menu, this);
        ButterKnife.bind(this, rootView);
        this.context = context;
    }

    public void updateMenu(long orgId, String info, long deptId, int mode) {
        // Only menuLayout is reset at the start of each call. The tip width, line visibility,
        // disabled entries and grey colours from an earlier call stay in place.
        menuLayout.setVisibility(View.VISIBLE);
        this.orgId = orgId;
        this.deptId = deptId;
        this.mode = mode;
        this.name = info;
        // Modes 2 and 3 stretch the tip row to full width and hide the divider line.
        if (mode == 2 || mode == 3) {
            ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tipLayout.setLayoutParams(layoutParams);
            line.setVisibility(View.GONE);
            if (mode == 3) {
                // In mode 3, a deptId of 0 hides the whole menu. Any other deptId hides the tip
                // instead and leaves the four entries visible but inert.
                if(deptId == 0) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                    menuAddMember.setBackgroundDrawable(null);
                    // Clearing the listener removes the one attached during binding, so taps on
                    // this entry no longer reach onClick.
                    menuAddMember.setOnClickListener(null);
                    menuOrgData.setBackgroundDrawable(null);
                    menuOrgData.setOnClickListener(null);
                    menuKqManage.setBackgroundDrawable(null);
                    menuKqManage.setOnClickListener(null);
                    menuMore.setBackgroundDrawable(null);
                    menuMore.setOnClickListener(null);
                    // The icons and labels are greyed with c_cc so the disabled entries look
                    // inactive.
                    addMemberIcon.setTextColor(context.getResources().getColor(R.color.c_cc));
                    addMemberTv.setTextColor(context.getResources().getColor(R.color.c_cc));
                    dataTv.setTextColor(context.getResources().getColor(R.color.c_cc));
                    dataIcon.setTextColor(context.getResources().getColor(R.color.c_cc));
                    manageTv.setTextColor(context.getResources().getColor(R.color.c_cc));
                    manageIcon.setTextColor(context.getResources().getColor(R.color.c_cc));
                    moreTv.setTextColor(context.getResources().getColor(R.color.c_cc));
                    moreIcon.setTextColor(context.getResources().getColor(R.color.c_cc));
                }
            }
        }
        // This runs for every mode, so any nonzero deptId switches the data label to the
        // department wording.
        if(deptId != 0) {
            dataTv.setText(R.string.menu_dept_data);
        }
    }

    @OnClick({R.id.menu_add_member, R.id.menu_org_data, R.id.menu_kq_manage, R.id.menu_more})
    public void onClick(View view) {
        CommonWebViewActivity.startActivity(context, CoreHelper.getAppUrl(view.getId(), deptId, name), orgId);
    }

}
