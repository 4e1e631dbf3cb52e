/*
 * Manages the user's custom stickers (CustomSmileEntity) in a four-column grid, with a normal mode
 * and an edit mode toggled by the edit button. In edit mode, tapping items adds them to or removes
 * them from selectedSmiles. The bottom bar then either moves the selection to the front or deletes
 * it after a confirmation, each through CustomSmileManager and a callback that updates the local
 * lists. The adapter shares the smiles and selectedSmiles lists, so every change here is followed
 * by a notify call. Stickers added elsewhere arrive as EventAddSmile events and are appended
 * unless their icon id is already present.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.adapter.CustomDivider;
import com.belrebex.qoffice.biz.im.adapter.CustomSmileEditAdapter;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomSmileActivity extends SwipeBackActivity implements View.OnClickListener {
    @BindView(com.belrebex.uban.R.id.edit)
    TextView mEditTv;
    @BindView(R.id.tv_title)
    TextView mTopTv;
    @BindView(com.belrebex.uban.R.id.recycleview)
    RecyclerView mRecycleView;
    @BindView(R.id.bottom)
    View mBottomView;
    @BindView(com.belrebex.uban.R.id.lefttext)
    TextView mFrontView;
    @BindView(com.belrebex.uban.R.id.righttext)
    TextView mDeleteTv;
    private CustomSmileEditAdapter adapter;
    /**
     * The same list instances are passed to the adapter, so they are only ever changed in place
     * and never replaced.
     */
    private List<CustomSmileEntity> smiles = new ArrayList<>();
    private List<CustomSmileEntity> selectedSmiles = new ArrayList<>();

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CustomSmileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_customsmile);
        ButterKnife.bind(this);
        initBack();
        EventBus.getDefault().register(this);
        adapter = new CustomSmileEditAdapter(this, smiles, selectedSmiles, itemClickListener);
        mRecycleView.setAdapter(adapter);
        mRecycleView.addItemDecoration(new CustomDivider());
        // Each grid row holds 4 cells.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        loadSmiles();
    }

    @OnClick(com.belrebex.uban.R.id.edit)
    void swithMode() {
        String edit = mEditTv.getText().toString();
        // The mode is read from the button's current text: edit means normal mode, and any other
        // text leads back to normal.
        if (getString(R.string.edit).equals(edit)) {
            mEditTv.setText(getString(R.string.finish));
            // 1: edit mode
            adapter.setMode(1);
            mBottomView.setVisibility(View.VISIBLE);
            // The selection is cleared on entering edit mode, not on leaving, so a selection left
            // from an earlier session is dropped here; onchange then disables the bottom buttons.
            selectedSmiles.clear();
            onchange();
        } else {
            mEditTv.setText(getString(R.string.edit));
            // 0: normal mode
            adapter.setMode(0);
            mBottomView.setVisibility(View.GONE);
        }
    }

    @OnClick(com.belrebex.uban.R.id.lefttext)
    void setFront() {
        if (selectedSmiles.size() > 0) {
            showProgressDialog();
            // The local list is only reordered after the manager reports success; on failure the
            // selection and the order stay as they were.
            AppContext.getInstance().getCustomSmileManager().moveToFront(selectedSmiles, new DataCallback<Void>(CustomSmileActivity.this) {
                @Override
                protected void onDataSuccess(Void data) {
                    hideProgressDialog();
                    // Walking the selection backwards and inserting each at index 0 keeps the
                    // selection order at the front. For example, with A then B selected, B is
                    // moved first and then A, giving A, B followed by the rest.
                    for (int i = selectedSmiles.size() - 1; i >= 0; i--) {
                        CustomSmileEntity smile = selectedSmiles.get(i);
                        smiles.remove(smile);
                        smiles.add(0, smile);
                    }
                    selectedSmiles.clear();
                    onchange();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onException(int errcode, String msg) {
                    super.onException(errcode, msg);
                    hideProgressDialog();
                }
            });
        }
    }

    @OnClick(com.belrebex.uban.R.id.righttext)
    void delete() {
        // Nothing is selected, so no confirmation dialog is shown.
        if (selectedSmiles.size() == 0) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.confirm_delete_emotion));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        confirmDialog.show();
    }

    private void deleteSelected() {
        showProgressDialog();
        // The manager receives only icon ids, while the local removal below works on the selected
        // entities themselves.
        final ArrayList<Long> ids = new ArrayList<>();
        for (CustomSmileEntity smile : selectedSmiles) {
            ids.add(smile.getIconId());
        }
        AppContext.getInstance().getCustomSmileManager().deleteSmiles(ids, new DataCallback<Void>(CustomSmileActivity.this) {
            @Override
            protected void onDataSuccess(Void data) {
                hideProgressDialog();
                for (CustomSmileEntity smile : selectedSmiles) {
                    smiles.remove(smile);
                }
                selectedSmiles.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.show(CustomSmileActivity.this, getString(R.string.delete_success));
                // With no stickers left, swithMode drops back to normal mode, because the button
                // shows the finish text while editing.
                if (smiles.size() == 0) {
                    swithMode();
                }
                onchange();
                updateTitle();
            }

            @Override
            public void onException(int errcode, String msg) {
                super.onException(errcode, msg);
                hideProgressDialog();
            }
        });
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter's cells carry their position as an Integer tag; untagged views are
            // ignored.
            if (v == null || v.getTag() == null) {
                return;
            }
            int pos = (Integer) v.getTag();
            if (adapter.isEditMode()) {
                if (selectedSmiles.contains(smiles.get(pos))) {
                    selectedSmiles.remove(smiles.get(pos));
                } else {
                    selectedSmiles.add(smiles.get(pos));
                }
                adapter.notifyItemChanged(pos);
                onchange();
            } else {
                // In normal mode, tapping an existing sticker does nothing; only a position at or
                // beyond smiles.size() opens the picture selector.
                if (pos < smiles.size()) {
                    return;
                }
                // checkCanAdd receives the current count, and the selector only opens when it
                // returns true.
                if (AppContext.getInstance().getCustomSmileManager().checkCanAdd(CustomSmileActivity.this, smiles.size())) {
                    MultiPictureSelectorActivity.startActivityForCustomSmile(CustomSmileActivity.this);
                }
            }
        }
    };

    private void loadSmiles() {
        List<CustomSmileEntity> smileDatas = AppContext.getInstance().getCustomSmileManager().getCustomSmiles();
        // A null result leaves the grid empty and the title at zero.
        if (smileDatas != null) {
            smiles.addAll(smileDatas);
        }
        updateTitle();
        mBottomView.setVisibility(View.GONE);
    }

    private void updateTitle() {
        mTopTv.setText(getString(R.string.custom_smile) + getString(R.string.number, smiles.size() + ""));
    }

    public void onchange() {
        int size = selectedSmiles.size();
        // With at least one item selected, both bottom buttons are enabled, and the delete label
        // carries the count, for example delete with 3.
        if (size >= 1) {
            mDeleteTv.setText(getString(R.string.delete) + getString(R.string.number, size + ""));
            mDeleteTv.setEnabled(true);
            mFrontView.setEnabled(true);
            mDeleteTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            mFrontView.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_33));
        } else {
            mDeleteTv.setText(getString(R.string.delete));
            mDeleteTv.setEnabled(false);
            mFrontView.setEnabled(false);
            mDeleteTv.setTextColor(getResources().getColor(R.color.c_99));
            mFrontView.setTextColor(getResources().getColor(R.color.c_99));
        }
    }

    public void onEventMainThread(EventAddSmile event) {
        if (event.entity != null) {
            // Skips an entity whose icon id is already in the grid, so a repeated event does not
            // add a duplicate.
            for (CustomSmileEntity e : smiles) {
                if (e.getIconId() == event.entity.getIconId()) {
                    return;
                }
            }
            smiles.add(event.entity);
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
