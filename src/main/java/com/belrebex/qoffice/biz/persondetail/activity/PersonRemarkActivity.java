/*
 * Edits the remark a user keeps about one colleague in one organization. The caller starts it for
 * a result, passing org id, uid and current remark as extras; initData reads them, prefills the
 * field and keeps Save disabled until the text changes. clickSave trims the input. If anything
 * remains, it sends the remark to the server in the background, writes it to the local
 * RemarkEntity table and returns it as RESULT_OK data. Blank input closes the screen without
 * setting a result.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.RemarkEntity;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.Consumer;

public class PersonRemarkActivity extends SwipeBackActivity {

    @BindView(R.id.content)
    EditText mInputEt;

    @BindView(com.belrebex.uban.R.id.textnumbertips)
    TextView mTextLengthTips;

    @BindView(R.id.save)
    TextView mSaveTv;

    private long orgId;

    private String uid;

    private String remark;

    /**
     * The keys "uid", "orgid" and "remark" must match the ones initData reads. The result reaches
     * the fragment's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, long orgId, String uid,
            String remark) {
        Intent intent = new Intent(fragment.getActivity(), PersonRemarkActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orgid", orgId);
        intent.putExtra("remark", remark);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_remark);
        ButterKnife.bind(this);
        initBack();
        initData();
    }

    private void initData() {
        // A missing org id reads as 0, and a missing uid or remark reads as null.
        orgId = getIntent().getLongExtra("orgid", 0);
        uid = getIntent().getStringExtra("uid");
        remark = getIntent().getStringExtra("remark");
        mInputEt.setText(remark);
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit enables Save, even one that restores the original text.
                mSaveTv.setEnabled(true);
                // The counter shows only from 230 characters on and gives what is left of 240: 235
                // characters show 5, while 229 clear it.
                if (editable != null && editable.length() >= 240 - 10) {
                    mTextLengthTips.setText(240 - editable.length() + "");
                } else {
                    mTextLengthTips.setText("");
                }
            }
        });
        // The null check runs after setText, which accepts null, and before setSelection, which
        // needs a length; it puts the cursor at the end of the prefilled text.
        if (remark == null) {
            remark = "";
        }
        // The setText above ran before the watcher was added, so prefilling never enables Save;
        // this keeps it off until the first real edit.
        mSaveTv.setEnabled(false);
        mInputEt.setSelection(remark.length());
        showSoftKeyBoard(this, mInputEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.save)
    void clickSave() {
        String remarkStr = String.valueOf(mInputEt.getText()).trim();
        // Only non-blank input is saved. An emptied field leaves the stored remark as it was, and
        // the caller gets no result data.
        if (!TextHelper.isBlankOrNull(remarkStr)) {
            // The server call runs on the io scheduler. Both consumers are empty, so the screen
            // closes without waiting for the reply, and the disposable is kept in
            // mCompositeSubscription.
            mCompositeSubscription.add(AppContext.getInstance().getRemarkManager().setOrgContactDesc(orgId, uid, remarkStr)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }));
            // The local row is stored right away, replacing an earlier remark on the colleague, and
            // does not wait for the server update.
            RemarkEntity entity = new RemarkEntity(null, uid, orgId, remarkStr);
            DbManager.getInstance().getDaoSession().insertOrReplace(entity);

            // Returns the trimmed text under "remark", so the caller can show it without reading
            // the database again.
            Intent intent = new Intent();
            intent.putExtra("remark", remarkStr);
            setResult(RESULT_OK, intent);
        }
        // Runs on both paths, so tapping Save always closes the screen.
        onBackPressed();
    }
}
