/*
 * Browses the own disk one folder at a time and acts on the folder shown when confirm is tapped.
 * Opened folders form a stack in openedDirs: click pushes one, onBackPressed pops one, and showDir
 * swaps in a fresh DiskHomeFragment for the top, or the root when empty. In upload mode confirm
 * returns the folder at once; in the other modes it sends one disk service request per given entry
 * and counts the replies in pending, finishing with the entries that succeeded once every request
 * has answered.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Picks a folder of the own disk. Mode 2 moves the given entries there and answers the moved ones
 * ("DISKFFILEINFO", request code 1999); mode 1 saves the given shared entries to the own disk;
 * the other starts answer the folder for an upload ("upload_image_to_udisk_id" and its path
 * "DIRNAME", request code 999).
 */
public class DiskSelectDirActivity extends SwipeBackActivity implements DiskActionHost {

    private static final int MODE_UPLOAD = 0;
    private static final int MODE_SAVE = 1;
    private static final int MODE_MOVE = 2;
    private static final int REQUEST_UPLOAD = 999;
    /**
     * Save and move start from a fragment with their own request codes; all upload starts use
     * REQUEST_UPLOAD.
     */
    private static final int REQUEST_SAVE = 1998;
    private static final int REQUEST_MOVE = 1999;

    private int mode;
    /**
     * Passed to every DiskHomeFragment; the save and move start always sets it true, the upload
     * starts take it from the caller.
     */
    private boolean foldersOnly;
    private ArrayList<DiskFileInfoVo> entries;
    private final ArrayList<DiskFileInfoVo> openedDirs = new ArrayList<>();
    private TextView titleView;
    /**
     * Requests of the current confirm still waiting for a reply; done collects the entries that
     * succeeded.
     */
    private int pending;
    private final ArrayList<DiskFileInfoVo> done = new ArrayList<>();

    /**
     * Moves (mode 2) or saves (mode 1) infos into the folder the user picks.
     */
    public static void startActivity(Activity activity, DiskHomeFragment fragment, ArrayList<DiskFileInfoVo> infos, int mode) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("infos", infos);
        intent.putExtra("isDir", true);
        fragment.startActivityForResult(intent, mode == MODE_MOVE ? REQUEST_MOVE : REQUEST_SAVE);
    }

    /**
     * A folder to upload into; with isDir only folders are listed.
     */
    public static void startActivity(Activity activity, boolean isDir) {
        activity.startActivityForResult(uploadIntent(activity, isDir), REQUEST_UPLOAD);
    }

    public static void startActivity(Activity activity, Fragment fragment, boolean isDir) {
        fragment.startActivityForResult(uploadIntent(activity, isDir), REQUEST_UPLOAD);
    }

    public static void startActivityForMail(Activity activity, boolean isDir) {
        startActivity(activity, isDir);
    }

    private static Intent uploadIntent(Activity activity, boolean isDir) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra("mode", MODE_UPLOAD);
        intent.putExtra("isDir", isDir);
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_select_dir);
        initBack();
        // A missing mode counts as upload.
        mode = getIntent().getIntExtra("mode", MODE_UPLOAD);
        foldersOnly = getIntent().getBooleanExtra("isDir", true);
        entries = (ArrayList<DiskFileInfoVo>) getIntent().getSerializableExtra("infos");
        titleView = (TextView) findViewById(R.id.tvTitle);
        TextView confirm = (TextView) findViewById(R.id.btn_confirm);
        // Any mode but move shows the save label, upload included.
        confirm.setText(mode == MODE_MOVE ? R.string.disk_move_here : R.string.disk_save_here);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Starts at the disk root, with no folder opened.
        showDir(null);
    }

    /**
     * Top of the stack, or null at the root.
     */
    private DiskFileInfoVo currentDir() {
        return openedDirs.isEmpty() ? null : openedDirs.get(openedDirs.size() - 1);
    }

    private void showDir(DiskFileInfoVo dir) {
        titleView.setText(dir == null ? getString(R.string.disk_choose_dir) : dir.getName());
        // Each step replaces the container with a new fragment; back does the same for the parent
        // instead of popping a fragment back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, DiskHomeFragment.newInstance(dir, foldersOnly)).commit();
    }

    @Override
    public void click(DiskHomeFragment fragment, DiskFileInfoVo fileInfo) {
        if (fileInfo.isDir()) {
            openedDirs.add(fileInfo);
            showDir(fileInfo);
        }
    }

    @Override
    public void onBackPressed() {
        if (openedDirs.isEmpty()) {
            super.onBackPressed();
        } else {
            openedDirs.remove(openedDirs.size() - 1);
            showDir(currentDir());
        }
    }

    private String currentDirId() {
        DiskFileInfoVo dir = currentDir();
        // At the root the id comes from AccountManager's default value instead of a folder.
        return dir == null ? AccountManager.getInstance().getDefaultValue() : dir.getId();
    }

    private void confirm() {
        if (mode == MODE_UPLOAD) {
            DiskFileInfoVo dir = currentDir();
            Intent data = new Intent();
            data.putExtra("upload_image_to_udisk_id", currentDirId());
            // The path extra is empty at the root or when the folder has no path.
            data.putExtra("DIRNAME", dir == null || dir.getPath() == null ? "" : dir.getPath());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // With nothing to save or move the screen closes without setting a result.
        if (entries == null || entries.isEmpty()) {
            finish();
            return;
        }
        showProgressDialog();
        // pending is set to the full count before any request starts, so a reply handled during
        // the loop cannot bring it to zero early.
        pending = entries.size();
        done.clear();
        // Every entry goes to the same target, the folder shown now.
        String target = currentDirId();
        for (final DiskFileInfoVo entry : entries) {
            DataCallback callback = new DataCallback<Object>(this) {
                @Override
                protected void onDataSuccess(Object data) {
                    done.add(entry);
                    onEntryDone();
                }

                @Override
                public void onException(int code, String message) {
                    super.onException(code, message);
                    onEntryDone();
                }
            };
            if (mode == MODE_MOVE) {
                if (TextUtils.equals(entry.getId(), target)) {
                    // A folder is not moved into itself.
                    onEntryDone();
                } else {
                    AppContext.getInstance().getDiskService().createFile(target, entry, callback);
                }
            } else {
                AppContext.getInstance().getDiskService().moveFileToDir(AccountManager.getInstance().getCurrentOrgId(), entry, callback);
            }
        }
    }

    private void onEntryDone() {
        // Counts down one reply; e.g. with three entries the third reply, success or failure,
        // reaches zero and closes the screen. Failed entries are left out of done.
        if (--pending > 0) {
            return;
        }
        hideProgressDialog();
        Intent data = new Intent();
        data.putExtra("DISKFFILEINFO", done);
        setResult(RESULT_OK, data);
        finish();
    }
}
