/*
 * Shows the same two tool grids as EditToolFragment, but in mode 0 with the normal hint and with
 * no drag helper. Both grids use 4-column NoScrollLayoutManager layouts. addTool and removeTool
 * keep the same 7-item cap and change the shared selectedTools list in place. Setters called after
 * onCreateView replace the fields but not the lists the adapters already hold.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.main.adapter.NoScrollLayoutManager;
import com.belrebex.qoffice.biz.work.adapter.AddToolAdapter;
import com.belrebex.qoffice.biz.work.adapter.AllToolAdapter;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ShowToolFragment extends BaseFragment {

    @BindView(R.id.recycler1_view)
    RecyclerView recycler1View;
    @BindView(R.id.recycler2_view)
    RecyclerView recycler2View;
    @BindView(R.id.desc_tv)
    TextView descTv;

    private Unbinder unbinder;

    private AddToolAdapter addAdapter;
    private AllToolAdapter allAdapter;

    /**
     * Empty defaults let onCreateView build empty grids if no setter ran first.
     */
    private List<Shortcut> selectedTools = new ArrayList<>();
    private List<Shortcut> allTools = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_tool, container, false);
        unbinder = ButterKnife.bind(this, view);

        addAdapter = new AddToolAdapter(getContext(), selectedTools, ShowRemoveListener.create(this));
        recycler1View.setAdapter(addAdapter);
        // Both grids use NoScrollLayoutManager here, where the edit fragment uses a plain
        // GridLayoutManager.
        recycler1View.setLayoutManager(new NoScrollLayoutManager(getContext(), 4));
        allAdapter = new AllToolAdapter(getContext(), selectedTools, allTools, ShowAddListener.create(this));
        recycler2View.setAdapter(allAdapter);
        GridLayoutManager manager = new NoScrollLayoutManager(getContext(), 4);
        recycler2View.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills all 4 spans of its row; every later item takes one cell.
                if (position == 0)
                    return manager.getSpanCount();
                return 1;
            }
        });

        showNormalMode();

        return view;
    }

    void removeTool(View view) {
        Shortcut tool = (Shortcut) view.getTag();
        // Removes the first element equal to the tag's Shortcut; an unmatched tag leaves the list
        // as it is.
        selectedTools.remove(tool);
        showNormalMode();
    }

    void addTool(View view) {
        // Same cap of 7 as the edit fragment: a full selection shows a toast and adds nothing.
        if (selectedTools.size() >= 7) {
            showToast(getString(R.string.work_manager_common_tool_max_item));
            return;
        }

        Shortcut tool = (Shortcut) view.getTag();
        selectedTools.add(tool);
        showNormalMode();
    }

    public void showNormalMode() {
        descTv.setText(R.string.work_manager_common_tool_normal_hint);
        // Mode 0 is applied to both adapters again after each add or remove.
        addAdapter.setEditMode(0);
        allAdapter.setEditMode(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are null after this, so showNormalMode must not be called later.
        unbinder.unbind();
    }

    public void setSelectedTools(List<Shortcut> selectedTools) {
        this.selectedTools = selectedTools;
    }

    public void setAllTools(List<Shortcut> allTools) {
        this.allTools = allTools;
    }
}
