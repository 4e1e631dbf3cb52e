/*
 * A titled section with an optional "more" link that opens a web page. The constructor reads the
 * title attribute, inflates and binds the layout and hides the whole view. setMoreAction hides the
 * link for an empty or null URL. Otherwise it shows the link and subscribes a throttled click
 * stream, whose events go through MoreClickConsumer to openMoreLink.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {
    private Context context;
    private String title;
    @BindView(R.id.banner_list)
    RecyclerView bannerList;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more)
    View more;

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        title = a.getString(0);
        a.recycle();
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        this.context = context;
        // Passing this as the parent attaches the layout and returns this view, so the binding
        // below fills this class's fields.
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_service_banner_view, this);
        ButterKnife.bind(root);
        this.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }


    public void setMoreAction(String url) {
        if (TextUtils.isEmpty(url)) {
            more.setVisibility(GONE);
        } else {
            more.setVisibility(VISIBLE);
            // Clicks on "more" are throttled to one per 500 ms
            com.jakewharton.rxbinding2.view.RxView.clicks(more)
                   .throttleFirst(500L, TimeUnit.MILLISECONDS)
                   .subscribe(MoreClickConsumer.create(this, url));
        }

    }

    /**
     * MoreClickConsumer calls this for each click that passes the throttle, and the click event
     * argument is not read. It opens the URL in the common web view activity, then records a Umeng
     * analytics event and an EventLogger event.
     */
    final void openMoreLink(String url, Object o) throws Exception {
        CommonWebViewActivity.startActivity(context, url);
        MobclickAgent.onEvent(context, "service_industrysolution_more_click");
        EventLogger.logEvent(3485);
    }

}
