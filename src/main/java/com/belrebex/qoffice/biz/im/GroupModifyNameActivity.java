/*
 * Lets the user rename one group. It is started with the group cid and current name, prefills the
 * text field, and on save sends the trimmed name to the conversation manager, closing on success.
 * A missing cid closes the screen before any view is set up.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.uban.R;

public class GroupModifyNameActivity extends SwipeBackActivity {
    private long cid;
    private ConversationManager dataManager;
    private EditText nameEdit;
    private View saveButton;
    private View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cid arrives as a long extra, and 0 is the default when the extra is absent, so a
        // zero cid is treated as missing and the screen closes.
        cid = getIntent().getLongExtra("cid", 0l);
        if (cid == 0l) {
            finish();
        } else {
            dataManager = AppContext.getInstance().getConversationManager();
            setContentView(R.layout.group_modify_name);
            initBack();
            saveButton = findViewById(R.id.group_name_save);
            saveButton.setOnClickListener(this);
            clearButton = findViewById(R.id.group_name_clear);
            clearButton.setOnClickListener(this);
            nameEdit = (EditText) findViewById(R.id.group_name_text);
            String name = getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
                // Moves the cursor to the end of the prefilled name. Any error from setSelection
                // is ignored, so the screen still opens.
                try {
                    nameEdit.setSelection(name.length());
                } catch (Throwable e) {
                }
            }
        }

    }


    public static void startAcitivity(Context context, long cid, String name) {
        Intent intent = new Intent(context, GroupModifyNameActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.group_name_save:
                saveName();
                break;

            case R.id.group_name_clear:
                // Clearing only empties the field, and nothing is sent until save is tapped.
                nameEdit.setText("");
                break;
        }
    }

    private void saveName() {
        // Leading and trailing spaces are trimmed, so a name made only of spaces counts as empty
        // and is rejected with a toast.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.group_name_not_null));
        } else {
            showProgressDialog();
            // The progress dialog is hidden on both success and exception. On success the screen
            // closes; on error it stays open for another try after the callback's own onException
            // runs.
            dataManager.modifyGroupName(cid, name, new DataCallback<Void>(this) {

                @Override
                public void onDataSuccess(Void aVoid) {
                    onRenameSuccess(aVoid);
                }

                public void onRenameSuccess(Void object) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void onException(int showType, String value) {
                    super.onException(showType, value);
                    hideProgressDialog();
                }
            });
        }
    }
}
