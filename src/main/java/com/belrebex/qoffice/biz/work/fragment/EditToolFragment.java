/*
 * Fragment for editing the chosen tools. It shows a top 4-column grid of selected shortcuts that
 * can be dragged, and a lower 4-column grid of all tools whose first item spans the row. Both
 * adapters get the same selectedTools list. addTool and removeTool change that list in place and
 * then re-apply edit mode to both adapters. setSelectedTools and setAllTools must run before
 * onCreateView, because that is when the lists are handed to the adapters.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.work.adapter.AddToolAdapter;
import com.belrebex.qoffice.biz.work.adapter.AllToolAdapter;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.uban.R;

import java.util.List;

public class EditToolFragment extends BaseFragment {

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
     * Assigned by the setter without copying, so adds and removes here change the caller's list.
     */
    private List<Shortcut> selectedTools;
    private List<Shortcut> allTools;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_tool, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Remove clicks come from the selected grid; add clicks come from the all-tools grid.
        addAdapter = new AddToolAdapter(getContext(), selectedTools, EditRemoveListener.create(this));
        recycler1View.setAdapter(addAdapter);
        recycler1View.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Drag support is attached only to the selected-tools grid, through addAdapter.
        SimpleItemTouchHelperCallback itemCallback = new SimpleItemTouchHelperCallback(addAdapter);
        new ItemTouchHelper(itemCallback).attachToRecyclerView(recycler1View);
        allAdapter = new AllToolAdapter(getContext(), selectedTools, allTools, EditAddListener.create(this));
        recycler2View.setAdapter(allAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recycler2View.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all 4 spans and sits alone on its row; every other item takes
                // one cell, e.g. positions 1 to 4 share the next row.
                if (position == 0)
                    return manager.getSpanCount();
                return 1;
            }
        });

        showEditMode();

        return view;
    }

    void removeTool(View view) {
        Shortcut tool = (Shortcut) view.getTag();
        // List.remove drops the first element equal to the tag's Shortcut; if none matches, the
        // list stays the same.
        selectedTools.remove(tool);
        showEditMode();
    }

    void addTool(View view) {
        // Caps the selection at 7: with 7 already chosen, the add is refused with a toast and
        // nothing changes.
        if (selectedTools.size() >= 7) {
            showToast(getString(R.string.work_manager_common_tool_max_item));
            return;
        }

        Shortcut tool = (Shortcut) view.getTag();
        // List.add appends, so the new tool goes to the end of the selected grid.
        selectedTools.add(tool);
        showEditMode();
    }

    public void showEditMode() {
        descTv.setText(R.string.work_manager_common_tool_edit_hint);
        // Called after every change so both adapters get mode 1 again together with the edit hint.
        addAdapter.setEditMode(1);
        allAdapter.setEditMode(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so showEditMode, addTool and removeTool must not
        // run.
        unbinder.unbind();
    }


    public void setSelectedTools(List<Shortcut> selectedTools) {
        this.selectedTools = selectedTools;
    }

    public void setAllTools(List<Shortcut> allTools) {
        this.allTools = allTools;
    }
}
