/*
 * Collects a name and asks the disk service to create a folder with it or to rename an existing
 * entry. Which one depends on whether the start carried an info extra: onCreate reads it into
 * renamed, sets the title and prefills the name, and save picks createFolder or renameFile from
 * it. Both share one callback that closes the screen with RESULT_OK on success and only hides the
 * progress dialog on failure.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * Names a new folder, or renames a disk entry. The list that started it gets RESULT_OK back under
 * request code 10 (created) or 11 (renamed) and reloads.
 */
public class CreateFolderActivity extends SwipeBackActivity {

    /**
     * Request codes the fragment gets in onActivityResult; this activity never reads them itself.
     */
    private static final int REQUEST_CREATE = 10;
    private static final int REQUEST_RENAME = 11;

    private EditText nameEdit;
    /**
     * Entry being renamed; null means a new folder is created.
     */
    private DiskFileInfoVo renamed;
    /**
     * Id of the directory the new folder is created in; null in rename mode.
     */
    private String parentId;

    /**
     * A new folder in the directory parentId (whose disk path is parentPath).
     */
    public static void startActivity(Context context, DiskHomeFragment fragment, String parentPath, String parentId) {
        Intent intent = new Intent(context, CreateFolderActivity.class);
        intent.putExtra("parentPath", parentPath);
        intent.putExtra("parentId", parentId);
        fragment.startActivityForResult(intent, REQUEST_CREATE);
    }

    /**
     * A new name for the file or folder info, starting from name.
     */
    public static void startActivity(Context context, DiskHomeFragment fragment, DiskFileInfoVo info, String name) {
        Intent intent = new Intent(context, CreateFolderActivity.class);
        // The entry travels as a Serializable extra, read back with getSerializableExtra in
        // onCreate.
        intent.putExtra("info", info);
        intent.putExtra("name", name);
        fragment.startActivityForResult(intent, REQUEST_RENAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder);
        initBack();
        renamed = (DiskFileInfoVo) getIntent().getSerializableExtra("info");
        parentId = getIntent().getStringExtra("parentId");
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText(renamed == null ? R.string.disk_new_folder : com.belrebex.base.R.string.operation_rename);
        nameEdit = (EditText) findViewById(R.id.folder_name);
        if (renamed != null) {
            nameEdit.setText(getIntent().getStringExtra("name"));
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Surrounding spaces are trimmed, so a name of only spaces counts as empty and nothing is
        // sent.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.disk_folder_name_empty));
            return;
        }
        showProgressDialog();
        DataCallback<DiskFileInfoVo> callback = new DataCallback<DiskFileInfoVo>(this) {
            @Override
            protected void onDataSuccess(DiskFileInfoVo data) {
                hideProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(int code, String message) {
                // super runs first; then the dialog hides and the screen stays open with the typed
                // name, so save can be tried again.
                super.onException(code, message);
                hideProgressDialog();
            }
        };
        if (renamed == null) {
            // The folder belongs to the current organisation, whose id is sent as a string.
            AppContext.getInstance().getDiskService().createFolder(parentId, name,
                    String.valueOf(AccountManager.getInstance().getCurrentOrgId()), callback);
        } else {
            AppContext.getInstance().getDiskService().renameFile(renamed, name, callback);
        }
    }
}
