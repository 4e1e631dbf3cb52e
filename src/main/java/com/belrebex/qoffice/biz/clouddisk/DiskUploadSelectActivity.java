/*
 * Browses external storage and collects up to max local files. showDir lists a folder's visible
 * children into files, sorts them and refreshes the adapter; a row click goes through the row's
 * tag to onFileClick, which opens folders or toggles files in selected. updateConfirm keeps the
 * button text and enabled state in step with the selection, and confirm returns the absolute paths
 * in selection order. The selection survives moving between folders, and back climbs towards the
 * storage root before closing.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.clouddisk.adapter.UploadSelectDirRecycleAdapter;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks local files to upload: folders open, files toggle their check, at most max of them. The
 * caller gets their paths back ("paths", a String array).
 */
public class DiskUploadSelectActivity extends SwipeBackActivity {

    /**
     * Limit used when a start gives none.
     */
    private static final int DEFAULT_MAX = 9;

    private int max;
    private File root;
    private File currentDir;
    private final ArrayList<File> files = new ArrayList<>();
    /**
     * Files checked so far, in the order they were picked, across all folders.
     */
    private final ArrayList<File> selected = new ArrayList<>();
    private UploadSelectDirRecycleAdapter adapter;
    private TextView pathView;
    private TextView confirmView;

    public static void startActivityResult(Activity activity, int requestCode) {
        startActivityResult(activity, DEFAULT_MAX, requestCode);
    }

    public static void startActivityResult(Activity activity, int max, int requestCode) {
        activity.startActivityForResult(intent(activity, max), requestCode);
    }

    public static void startActivityResult(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(activity, DEFAULT_MAX), requestCode);
    }

    public static void startActivityFromChat(Activity activity, int requestCode) {
        startActivityResult(activity, DEFAULT_MAX, requestCode);
    }

    private static Intent intent(Activity activity, int max) {
        Intent intent = new Intent(activity, DiskUploadSelectActivity.class);
        intent.putExtra("max", max);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_upload_select);
        initBack();
        max = getIntent().getIntExtra("max", DEFAULT_MAX);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.disk_select_file);
        pathView = (TextView) findViewById(R.id.tv_path);
        confirmView = (TextView) findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.file_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UploadSelectDirRecycleAdapter(this, files, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its position as an Integer tag, which the adapter's
                // getFile turns back into the File.
                onFileClick(adapter.getFile((Integer) v.getTag()));
            }
        });
        list.setAdapter(adapter);
        root = Environment.getExternalStorageDirectory();
        showDir(root);
    }

    /**
     * Whether a file is checked; File equality compares paths, so a file listed again after
     * changing folder is still found.
     */
    public boolean isSelected(File file) {
        return selected.contains(file);
    }

    private void showDir(File dir) {
        currentDir = dir;
        files.clear();
        // listFiles returns null for an unreadable folder or one that is not a directory; the list
        // then shows empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden()) {
                    files.add(child);
                }
            }
        }
        // Folders first, each group by name.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // A folder sorts before a file whatever the names; otherwise names compare
                // case-insensitively, so readme comes before Zip.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        pathView.setText(dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void onFileClick(File file) {
        if (file.isDirectory()) {
            showDir(file);
            return;
        }
        // A checked file is unchecked even at the limit; an unchecked one is added only below max,
        // e.g. with max 9 the tenth tap shows a toast instead.
        if (selected.contains(file)) {
            selected.remove(file);
        } else if (selected.size() < max) {
            selected.add(file);
        } else {
            showToast(getString(com.belrebex.base.R.string.attachment_file_invalid_count));
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirmView.setText(getString(R.string.disk_upload_count, selected.size(), max));
        // Confirm cannot be tapped with nothing selected, so the answer is never an empty array.
        confirmView.setEnabled(!selected.isEmpty());
    }

    private void confirm() {
        String[] paths = new String[selected.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = selected.get(i).getAbsolutePath();
        }
        Intent data = new Intent();
        data.putExtra("paths", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the parent until the folder shown is the storage root or has no parent;
        // there it closes the screen with no result set.
        if (currentDir != null && !currentDir.equals(root) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
