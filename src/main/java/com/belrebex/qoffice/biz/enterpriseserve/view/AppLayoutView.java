/*
 * A titled block that shows a grid of app entries and stays hidden until it has something to show.
 * The constructor reads the optional title from XML, inflates the layout into itself, binds the
 * child views and hides the view. setAppList then hides it again for an empty or null list, or
 * shows it and installs a fresh adapter for the list with the caller's selection listener.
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

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.AppLayoutAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.main.adapter.NoScrollLayoutManager;
import com.belrebex.uban.R;

import java.util.List;

public class AppLayoutView extends LinearLayout {

    private String title;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.app_list)
    RecyclerView appList;
    private Context context;

    public AppLayoutView(Context context) {
        this(context,null);
    }

    public AppLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AppLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the first attribute of the AppLayoutView styleable, and the array must be
        // recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppLayoutView);
        title = a.getString(0);
        a.recycle();
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        this.context = context;
        // Inflating with this as the parent attaches the layout and returns this view itself, so
        // ButterKnife fills the fields declared here.
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_service_app_layout,this);
        ButterKnife.bind(root);
        appList.setLayoutManager(new NoScrollLayoutManager(this.context ,4));
        // With no title attribute, the text set in the layout is kept.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        this.setVisibility(View.GONE);
    }

    public void setAppList(List<AppInfoVo> list, AppLayoutAdapter.OnAppSelectedListener listener) {
        if (CollectionUtils.isEmpty(list)) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            AppLayoutAdapter adapter = new AppLayoutAdapter(context, R.layout.fragment_service_appinfo_item, list, listener) ;
            appList.setAdapter(adapter );
        }
    }
}
