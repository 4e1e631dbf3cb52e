/*
 * Shows a fixed list of industries and returns the tapped one to the calling activity as a result.
 * Callers launch it through startActivity with a request code. onCreate binds the views and
 * attaches an adapter that reads the industries list. A tap on a row joins that row's name and
 * code with a comma and passes the string to returnIndustry, which sets RESULT_OK and finishes.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.open.model.IndustryModel;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class PickIndustryActivity extends SwipeBackActivity {

    @BindView(R.id.rv_industry)
    RecyclerView mRecyclerView;

    /**
     * Intent extra key that carries the returned "name,code" string.
     */
    public final static String SELECTED_INDUSTRY = "selectIndustry";

    /**
     * Seven entries built with a double-brace initializer. Codes are not the list positions: the
     * last entry sits at position 6 but has code "9", so callers must read the code from the
     * returned string.
     */
    private List<IndustryModel> industries = new ArrayList<IndustryModel>() {
        {
            add(new IndustryModel("政府", "1"));
            add(new IndustryModel("学校", "2"));
            add(new IndustryModel("医院", "3"));
            add(new IndustryModel("银行", "4"));
            add(new IndustryModel("国企", "5"));
            add(new IndustryModel("私企", "6"));
            add(new IndustryModel("其他", "9"));
        }
    };


    /**
     * Launches with startActivityForResult, so the caller gets the pick in onActivityResult under
     * this requestCode; this is why an Activity is required rather than a plain Context.
     */
    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, PickIndustryActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
        // Binding must happen before mRecyclerView is used below, since the field stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);
        initBack();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        IndustryAdapter adapter = new IndustryAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Sets the result and finishes in one step. If the user leaves without picking, the activity
     * keeps Android's default RESULT_CANCELED and no extra.
     */
    private void returnIndustry(String industry) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_INDUSTRY, industry);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.IndustryHolder> {

        @Override
        public IndustryHolder onCreateViewHolder(ViewGroup parent, int modelViewType) {
            return new IndustryHolder(LayoutInflater.from(PickIndustryActivity.this).inflate(R.layout.item_industry, parent, false));
        }

        @Override
        public void onBindViewHolder(IndustryHolder holder, final int position) {
            final IndustryModel model = industries.get(position);
            holder.txtName.setText(model.getName());
            // A new listener is set on every bind, replacing the one from the holder's earlier
            // position, so a recycled row returns its current model.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIndustryClick(model, v);
                }
            });
        }

        private void onIndustryClick(IndustryModel model, View v) {
            // For example, the second row returns its name, a comma, then "2". None of the listed
            // names contains a comma, so splitting on the first comma recovers both parts.
            returnIndustry(model.getName()+","+model.getCode());
        }

        @Override
        public int getItemCount() {
            // The count comes from the same list that onBindViewHolder reads, so positions always
            // stay in range.
            return industries.size();
        }

        class IndustryHolder extends RecyclerView.ViewHolder {

            @BindView(com.belrebex.base.R.id.txt_name)
            TextView txtName;
            @BindView(R.id.ll_container)
            View container;


            public IndustryHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
