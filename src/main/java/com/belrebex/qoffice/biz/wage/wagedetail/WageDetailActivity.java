/*
 * Shows one wage slip. The intent supplies an organization id, a wage id and a provisional title,
 * which onCreate hands to a WageDetailPresenter; the loaded result arrives in showDetail.
 * showDetail fills in net pay, the date range and the send time, and inflates one row per pay
 * item, with the pre-tax total placed first when present. It then stores false under a preference
 * key built from the current org id and the wage id. The presenter is created in loadDetail and
 * destroyed in onDestroy, which cancels its request and drops its view reference.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.wage.MoneyCo;
import com.belrebex.protocol.wage.SalaryDetailCo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageBackgroundHelper;
import com.belrebex.uban.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WageDetailActivity extends SwipeBackActivity implements WageDetailContract.View {
    @BindView(com.belrebex.mail.R.id.title)
    TextView mTitle;
    @BindView(R.id.ll_wage_detail)
    LinearLayout mLlWageDetail;
    @BindView(R.id.dash_line)
    View mDashLine;
    @BindView(R.id.tv_real_wage)
    TextView mTvRealWage;
    @BindView(R.id.tv_org_name)
    TextView mTvOrgName;
    @BindView(R.id.tv_wage_date)
    TextView mTvWageDate;
    @BindView(R.id.tv_send_date)
    TextView mTvSendDate;
    @BindView(R.id.tv_prewage_label)
    TextView tvPrewageLabel;
    @BindView(R.id.tv_vertical)
    TextView tvVertical;

    private Long wageId;
    private Long orgId;
    private WageDetailPresenter presenter;
    private String title;
    /**
     * The activity itself, used as the inflation context for pay-item rows.
     */
    private Context context;

    /**
     * The title is shown only until the detail arrives; showDetail replaces it with a month-based
     * title.
     */
    public static Intent getCallingIntent(Context context, Long orgId, Long wageId, String title) {
        Intent intent = new Intent(context, WageDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("wageId", wageId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_detail);
        ButterKnife.bind(this);
        context = this;
        // getLongExtra falls back to 0 when an id extra is missing.
        wageId = getIntent().getLongExtra("wageId", 0);
        orgId = getIntent().getLongExtra("orgId", 0);
        title = getIntent().getStringExtra("title");
        initBack();
        loadDetail();

    }

    /**
     * Supplies the wage title color to the base activity through its getColor override.
     */
    @Override
    protected int getColor() {
        return getResources().getColor(R.color.wage_title_color);
    }

    /**
     * Sets the intent title and the organization name before the request starts, so both appear
     * during loading; an orgId unknown to AccountManager leaves the name unchanged. The presenter
     * must exist before load, which shows the progress dialog through showLoading.
     */
    private void loadDetail() {
        mTitle.setText(title);

        OrganizationVo organizationVo = AccountManager.getInstance().getOrgById(orgId);
        if (organizationVo != null) {
            mTvOrgName.setText(organizationVo.name);
        }

        presenter = new WageDetailPresenter(orgId, wageId, this);
        WageBackgroundHelper.applyTiledBackground(mDashLine, this);
        presenter.load();
    }

    @Override
    public void showDetail(SalaryDetailCo salaryDetailCo) {
        String total = salaryDetailCo.getTotal();
        String real = salaryDetailCo.getReal();
        String cTime = TimeUtils.formatDateTime(salaryDetailCo.getCreateMs());
        String sTime = TimeUtils.formatDate(salaryDetailCo.getStartMs());
        String eTime = TimeUtils.formatDate(salaryDetailCo.getEndMs());
        ArrayList<MoneyCo> salaryList = salaryDetailCo.getOthers();
        // A null item list is replaced so the pre-tax row can still be inserted.
        if (salaryList == null){
            salaryList = new ArrayList<>();
        }
        // Prepends the pre-tax total unless it is empty or exactly "0.00". For example, total
        // "8500.00" gives a first row labelled pretax_wage showing 8500.00. The string "0" does
        // not equal "0.00", so it is still shown.
        if (!TextUtils.isEmpty(total) && !total.equals("0.00")) {
            MoneyCo moneyCo = new MoneyCo();
            moneyCo.setType(getString(com.belrebex.base.R.string.pretax_wage));
            moneyCo.setMoney(total);
            salaryList.add(0,moneyCo);
        }
        mTitle.setText(getString(R.string.wage_detail_title, TimeUtils.formatMonth(salaryDetailCo.getStartMs(), this)));
        // An empty or null net pay is displayed as 0.00.
        if (!TextUtils.isEmpty(real)) {
            real = formatMoney(real);
        } else {
            real = "0.00";
        }
        mTvRealWage.setText(this.getString(com.belrebex.base.R.string.rmb_symbol, real));
        mTvSendDate.setText(this.getString(com.belrebex.base.R.string.wage_send_time, cTime));
        mTvWageDate.setText(this.getString(com.belrebex.base.R.string.wage_time, sTime, eTime));
        int size = salaryList == null ? 0 : salaryList.size();
        // Clearing first keeps rows from piling up if showDetail runs more than once.
        mLlWageDetail.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout linearLayout;
            // Every row except the last uses wage_detail_item1 and the last uses
            // wage_detail_item2. With three items, rows 0 and 1 get item1 and row 2 gets item2; a
            // single item gets only item2.
            if (i != size - 1) {
                linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wage_detail_item1, null);
            } else {
                linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wage_detail_item2, null);
            }
            TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_detail_name);
            TextView tvDetail = (TextView) linearLayout.findViewById(R.id.tv_detail_value);
            tvTitle.setText(salaryList.get(i).getType());
            // A non-empty amount must parse as a BigDecimal, or formatMoney throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(salaryList.get(i).getMoney())) {
                String money = formatMoney(salaryList.get(i).getMoney());
                tvDetail.setText(money);
            }else {
                tvDetail.setText("0.00");
            }
            mLlWageDetail.addView(linearLayout);
        }

        // The key's middle part comes from getCurrentOrgId(), not the orgId extra; with 12 and
        // wage 345 the key is "wageid_12_345".
        long uid = AccountManager.getInstance().getCurrentOrgId();
        PrefsStore.getInstance().putBoolean("wageid_"+uid +"_"+wageId, false);
    }

    /**
     * 保留两位小数四舍五入
     */
    private String formatMoney(String money) {
        // Example: "1234.565" rounds to 1234.57 and "7" becomes "7.00"; the 0.00 pattern adds no
        // grouping separators.
        BigDecimal amount = new BigDecimal(money);
        double rounded = amount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat format = new DecimalFormat("0.00");
        String result = format.format(rounded);
        return "" + result;
    }

    /**
     * Converts the exception to user-facing text with ExceptionUtils and shows it as a toast.
     */
    public void showError(Exception e) {
        showToast(ExceptionUtils.getErrorMessage(this, e));
    }

    @Override
    public void showError(String message) {
        showToast(message);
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
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending request and detaches this activity from the presenter, so no result
        // reaches a destroyed screen.
        presenter.destroy();
    }
}
