/*
 * Lists the ways to open one local file and opens it with the one tapped. onCreate reads path,
 * name and size from the extras and adds an in-app preview choice when FileIconResolver gives a
 * nonzero icon for the path. It then asks the package manager which activities handle the intent
 * built by viewIntent. Both lists go to one OpenFileAppAdapter, and a tap passes the adapter item
 * to open, which tells the two kinds apart by their class.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.clouddisk.adapter.OpenFileAppAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks how to open a local file: the app's own preview first (for the types it previews), then
 * the installed apps that view the file's type.
 */
public class ChoiceopenFileAppActivity extends SwipeBackActivity {

    /**
     * One of the app's own ways to open a file.
     */
    public static class OpenAppChoice {
        public int iconRes;
        public String name;

        public OpenAppChoice(int iconRes, String name) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }

    private String path;
    private String name;
    private long size;
    private final List<OpenAppChoice> choices = new ArrayList<>();
    private List<ResolveInfo> apps = new ArrayList<>();

    /**
     * type tells where the file comes from (0 a chat or the preview, 1 the cloud disk, 4 a mail).
     */
    public static void startActivity(Context context, int type, String path, String name, long size) {
        Intent intent = new Intent(context, ChoiceopenFileAppActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    /**
     * A downloaded disk file.
     */
    public static void startActivityForDisk(Activity activity, DiskFileInfoVo fileInfo, int type) {
        startActivity(activity, type, fileInfo.getFilePath(), fileInfo.getName(), fileInfo.getFileSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceopen_file_app);
        initBack();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.disk_open_with);
        path = getIntent().getStringExtra("path");
        name = getIntent().getStringExtra("name");
        size = getIntent().getLongExtra("size", 0);
        // A missing or empty name falls back to the last part of the path, e.g.
        // /sdcard/a/report.pdf gives report.pdf; with a null path the name stays as it came.
        if (TextUtils.isEmpty(name) && path != null) {
            name = new File(path).getName();
        }
        // A zero icon means the app has no preview for this file type, so no preview choice is
        // offered.
        int previewIcon = FileIconResolver.resolveIcon(path);
        if (previewIcon != 0) {
            choices.add(new OpenAppChoice(previewIcon, getString(R.string.disk_preview)));
        }
        Intent view = viewIntent();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones a
        // plain startActivity of this intent could reach.
        apps = getPackageManager().queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
        // With neither a preview nor an app, the empty hint shows and the list has no rows.
        if (choices.isEmpty() && apps.isEmpty()) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
        final OpenFileAppAdapter adapter = new OpenFileAppAdapter(this, apps, choices);
        ListView list = (ListView) findViewById(R.id.choice_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(adapter.getItem(position));
            }
        });
    }

    private Intent viewIntent() {
        String mimeType = FileUtils.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        // Requests read permission on the data URI for the app that receives the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void open(Object item) {
        // Every in-app choice opens the file in OfficeReaderActivity with the same path, name and
        // size.
        if (item instanceof OpenAppChoice) {
            OfficeReaderActivity.startActivity(this, path, name, size);
        } else {
            ResolveInfo app = (ResolveInfo) item;
            // A fresh view intent pinned to the chosen app's package and activity, so no system
            // chooser appears.
            Intent intent = viewIntent();
            intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast(getString(com.belrebex.base.R.string.disk_preview_fail_desc));
                return;
            }
        }
        finish();
    }
}
