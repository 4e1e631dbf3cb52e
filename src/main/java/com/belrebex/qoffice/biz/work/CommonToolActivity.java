/*
 * Shows the user's frequent-tool shortcuts and lets them change the selection, swapping between a
 * show fragment and an edit fragment. currentMode decides the header button text and which
 * fragment is shown. selectedShortcuts is the working selection given to the fragments, and
 * originalShortcuts is the loaded snapshot used to detect changes. allShortcuts is the catalog,
 * filled when the presenter calls onGetAllShortcutData. A save needs at least seven selections;
 * when it succeeds, an EventWorkLoad is posted and the screen closes.
 */
package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.fragment.EditToolFragment;
import com.belrebex.qoffice.biz.work.fragment.ShowToolFragment;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.presenter.ShortcutPresenter;
import com.belrebex.qoffice.biz.work.presenter.ShortcutView;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonToolActivity extends AppBaseActivity<ShortcutPresenter> implements ShortcutView {

    /**
     * Values for the "mode" extra and for initialMode and currentMode.
     */
    public static final int MODE_NORAML = 0;
    public static final int MODE_EDIT = 1;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    /**
     * The mode the caller asked for. It decides whether back in edit mode returns to normal mode
     * or leaves the screen.
     */
    private int initialMode;
    private int currentMode;
    private List<Shortcut> selectedShortcuts = new ArrayList<>();
    private List<Shortcut> originalShortcuts = new ArrayList<>();
    private List<Shortcut> allShortcuts = new ArrayList<>();


    private BaseFragment fragment;

    public static void startActivity(Context context, int mode) {
        Intent intent = new Intent(context, CommonToolActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_commontool;
    }

    @Override
    public ShortcutPresenter createPresenter() {
        return new ShortcutPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Shortcut> shortcuts = mPresenter.loadOtherShortcuts();
        initialMode = getIntent().getIntExtra("mode", MODE_NORAML);
        currentMode = initialMode;
        if (!CollectionUtils.isEmpty(shortcuts)) {
            selectedShortcuts.addAll(shortcuts);
            // Both lists get their own copies, so edits to the selection leave the snapshot intact
            // for the change checks.
            originalShortcuts.addAll(shortcuts);
        }

        back.setOnClickListener(this::onBackClick);
        rightTv.setOnClickListener(this::onRightTvClick);
        getPresenter().loadShortcutGroup();
        // updateHeader also creates and attaches the first fragment for the starting mode.
        updateHeader();
    }


    final void onBackClick(View view) {
        this.onBackPressed();
    }

    final void onRightTvClick(View view) {
        // In normal mode the button only switches to edit mode; nothing is saved.
        if (currentMode == MODE_NORAML) {
            currentMode = MODE_EDIT;
            updateHeader();
            MobclickAgent.onEvent(this, " worktab_frequenttool_more_edit_click");
            EventLogger.logEvent(3504);
        } else {
            // Six selections show a toast and keep the screen open; seven or more are saved.
            if (selectedShortcuts.size() < 7){
                showToast(getString(R.string.work_manager_common_tool_not_enough));
            }else {
                // On success the presenter calls onSaveSuccess, which closes the screen.
                mPresenter.saveShortcuts(selectedShortcuts);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opened in normal mode and now editing: back returns to normal mode if nothing changed,
        // or otherwise asks first and restores the snapshot.
        if (initialMode == MODE_NORAML && currentMode == MODE_EDIT) {
            // List.equals compares elements in order, so reordering the same shortcuts also counts
            // as a change.
            if (originalShortcuts.equals(selectedShortcuts)) {
                currentMode = MODE_NORAML;
                updateHeader();
            } else {
                CoreHelper.showTextDialog(this, getString(R.string.work_manager_common_tool_give_up), () -> cancelEdit());
            }
        } else {
            // In every other case back closes the screen, asking first if the selection changed.
            if (originalShortcuts.equals(selectedShortcuts)) {
                finish();
            } else {
                CoreHelper.showTextDialog(this, getString(R.string.work_manager_common_tool_give_up), () -> finish());
            }
        }
    }
    /**
     * Refills the existing list rather than replacing it, so the fragments still hold the same
     * list object.
     */
    final void cancelEdit() {
        selectedShortcuts.clear();
        selectedShortcuts.addAll(originalShortcuts);
        currentMode = MODE_NORAML;
        updateHeader();
    }

    private void updateHeader() {
        if (currentMode == MODE_NORAML) {
            rightTv.setText(com.belrebex.base.R.string.edit);
        } else {
            rightTv.setText(com.belrebex.base.R.string.complete);

        }
        // The fragment has to follow each mode change, so every header update also switches the
        // fragment.
        switchFragment();
    }

    private void switchFragment() {
        if (currentMode == MODE_EDIT) {
            // A fragment that already fits the mode is only redrawn in that mode, and no
            // transaction is made.
            if (null!=fragment&&fragment instanceof EditToolFragment){
                ((EditToolFragment)fragment).showEditMode();
                return;
            }
            // A new fragment receives the shared selection and catalog lists before it is
            // attached.
            fragment = new EditToolFragment();
            ((EditToolFragment) fragment).setSelectedTools(selectedShortcuts);
            ((EditToolFragment) fragment).setAllTools(allShortcuts);
        } else {
            if (null!=fragment&&fragment instanceof ShowToolFragment){
                ((ShowToolFragment)fragment).showNormalMode();
                return;
            }
            fragment = new ShowToolFragment();
            ((ShowToolFragment) fragment).setSelectedTools(selectedShortcuts);
            ((ShowToolFragment) fragment).setAllTools(allShortcuts);
        }
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out whichever fragment was in the frame.
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }

    @Override
    public void onGetAllShortcutData(List<Shortcut> shortcuts) {
        // Clears and refills the same list object the fragments received, so they see the new
        // catalog without new setters.
        allShortcuts.clear();
        if (!CollectionUtils.isEmpty(shortcuts)){
            allShortcuts.addAll(shortcuts);
        }
        // Redraws the current fragment in its mode so the loaded catalog appears.
        if (null != fragment) {
            if (fragment instanceof EditToolFragment) {
                ((EditToolFragment) fragment).showEditMode();
            } else if (fragment instanceof ShowToolFragment) {
                ((ShowToolFragment) fragment).showNormalMode();
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        // Tells other screens to reload their work data before this one closes.
        EventBus.getDefault().post(new EventWorkLoad());
        finish();
    }
}
