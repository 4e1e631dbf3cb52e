/*
 * Browses the own disk folder by folder and returns the first file tapped. Folder taps push onto
 * openedDirs and show a new DiskHomeFragment for that folder; back pops and shows the new top, or
 * the root once the stack is empty. A file tap builds a DiskVo from the file and the current
 * account and finishes with RESULT_OK.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Picks one file of the own disk to send (in a chat, a comment, a meeting or a web page). The
 * caller gets its name ("content") and the disk message body ("info", a DiskVo) back.
 */
public class SelectFileForIMActivity extends SwipeBackActivity implements DiskActionHost {

    private final ArrayList<DiskFileInfoVo> openedDirs = new ArrayList<>();
    private TextView titleView;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectFileForIMActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file_for_im);
        initBack();
        titleView = (TextView) findViewById(R.id.tvTitle);
        showDir(null);
    }

    private void showDir(DiskFileInfoVo dir) {
        titleView.setText(dir == null ? getString(R.string.my_disk1) : dir.getName());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, DiskHomeFragment.newInstance(dir, false)).commit();
    }

    @Override
    public void click(DiskHomeFragment fragment, DiskFileInfoVo fileInfo) {
        // Folder taps only navigate; nothing is returned until a file is tapped.
        if (fileInfo.isDir()) {
            openedDirs.add(fileInfo);
            showDir(fileInfo);
            return;
        }
        DiskVo diskVo = new DiskVo();
        // The organisation and user ids come from the signed-in account, not from the file entry.
        diskVo.setOrgId(String.valueOf(AccountManager.getInstance().getCurrentOrgId()));
        diskVo.setFileId(fileInfo.getId());
        diskVo.setFileSize(fileInfo.getFileSize());
        diskVo.setFilePath(fileInfo.getFilePath());
        diskVo.setUserId(AccountManager.getInstance().getUid());
        Intent data = new Intent();
        data.putExtra("content", fileInfo.getName());
        data.putExtra("info", diskVo);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // At the root back closes the screen without a result, which the caller sees as
        // RESULT_CANCELED.
        if (openedDirs.isEmpty()) {
            super.onBackPressed();
        } else {
            openedDirs.remove(openedDirs.size() - 1);
            // E.g. stack [A, B] becomes [A] and A is shown again; [A] becomes empty and the root
            // is shown.
            showDir(openedDirs.isEmpty() ? null : openedDirs.get(openedDirs.size() - 1));
        }
    }
}
