/*
 * Shows a bill and a data-flow summary above a grid of apps that can be expanded to the full list.
 * setData fills the two text views, using "--" for empty values. For an empty or null app list it
 * hides the grid, the toggle and the bottom line, and otherwise it shows them. A list longer than
 * four starts collapsed to its first four items, and a click listener on the toggle swaps between
 * that sublist and the full list using the shared expanded flag.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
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
import com.belrebex.qoffice.biz.enterpriseserve.adapter.ItemViewAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollLayoutManager;
import com.belrebex.uban.R;

import java.util.List;

public class BusinessHallView extends LinearLayout {
    @BindView(R.id.bill_tv)
    TextView billTv;
    @BindView(R.id.flow_tv)
    TextView flowTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.bottom_line)
    View line;
    private Context context;
    /**
     * True while the full app list is shown; reset to false whenever setData shows a list longer
     * than four.
     */
    private boolean expanded = false;
    private List<AppInfoVo> appInfos;

    public BusinessHallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_service_business_hall_layout, this);
        ButterKnife.bind(root);
    }

    public BusinessHallView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setData(ChinaMobileInfoVO vo) {
        billTv.setText(TextUtils.isEmpty(vo.getBill()) ? "--" : vo.getBill());
        flowTv.setText(TextUtils.isEmpty(vo.getFlow()) ? "--" : vo.getFlow());
        appInfos = vo.getAppInfo();
        // A new adapter with no items is installed on every call and is then filled through
        // updateItems.
        ItemViewAdapter adapter = new ItemViewAdapter(this.context,null);
        recyclerView.setAdapter(adapter);
        if (CollectionUtils.isEmpty(appInfos)) {
            more.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            line.setVisibility(GONE);
        } else {
            // More than four apps: show the first four with an expand/collapse toggle
            if (appInfos.size() > 4) {
                recyclerView.setLayoutManager(new NoScrollLayoutManager( context ,4));
                adapter.updateItems(appInfos.subList(0,4));
                expanded = false;
                more.setText(R.string.tab_service_open);
                more.setVisibility(VISIBLE);
                // This replaces any earlier listener; the closure keeps this call's adapter and
                // reads the appInfos field. Example with six apps: the grid starts with items 0-3,
                // one click shows all six and the stop text, and a second click returns to items
                // 0-3.
                more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!expanded) {
                            more.setText(R.string.tab_service_stop);
                            expanded = true;
                            adapter.updateItems(appInfos);
                        } else {
                            more.setText(R.string.tab_service_open);
                            expanded = false;
                            adapter.updateItems(appInfos.subList(0,4));
                        }
                    }
                });
            } else {
                // For one to four apps the layout manager receives the list size, and the toggle
                // stays hidden.
                recyclerView.setLayoutManager(new NoScrollLayoutManager( context , appInfos.size()));
                adapter.updateItems(appInfos);
                more.setVisibility(GONE);
            }
            recyclerView.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
        }
    }
}
