/*
 * Shows one level of an area tree as a RecyclerView list of names and turns row taps into either a
 * drill-down or a final choice. Each bind attaches an AreaClickListener for that row's model,
 * which calls back into onAreaClicked. That method hands the outcome to the AreaSelectListener set
 * by the host, and the host swaps the shown level with setAreas.
 */
package com.belrebex.qoffice.biz.open.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.open.model.AreaModel;
import com.belrebex.uban.R;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> {

    private List<AreaModel> areas;

    private Context context;

    private AreaSelectListener listener;

    public AreaAdapter(List<AreaModel> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(LayoutInflater.from(context).inflate(R.layout.item_area, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(AreaHolder holder, int position){
        AreaModel model = areas.get(position);
        holder.txtAreaName.setText(model.getName());
        // A new listener is attached on every bind, so a recycled row reports the model it shows
        // now, not the one it showed before.
        holder.container.setOnClickListener(AreaClickListener.create(this, model));
    }

    // Areas with districts open the next level, others are picked as "name,code"
    void onAreaClicked(AreaModel model, View view){
        // With no listener set, taps do nothing. The current list is passed along with the
        // districts so the host can keep it for going back.
        if(listener != null){
            if(!CollectionUtils.isEmpty(model.getDistricts())){
                listener.showNext(areas, model.getDistricts());
            } else {
                listener.selected(model.getName() + "," + model.getCode());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return areas == null ? 0 : areas.size();
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public void setAreas(List<AreaModel> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    class AreaHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_area_name)
        TextView txtAreaName;

        @BindView(R.id.rl_container)
        View container;

        AreaHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AreaSelectListener {

        void selected(String areaInfo);

        void showNext(List<AreaModel> areas, List<AreaModel> districts);

    }

}
