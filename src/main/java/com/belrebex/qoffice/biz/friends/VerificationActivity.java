/*
 * Lets the user write and send a friend request, then returns RESULT_OK with the target uid to
 * whoever started it. Callers start it for result through one of two static helpers, from an
 * Activity or a Fragment. They pass the target's uid, mobile, FriendSource and group name as
 * extras, which onCreate reads back. The message is prefilled with the user's own name, using a
 * group-specific text when the source is SOURCE_TRIB. Tapping send hands the message to
 * FriendDataSource.applyFriend, falling back to a default text when the field is empty.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

public class VerificationActivity extends MBaseActivity {

    private String uid;
    private String mobile;
    private String tribName;

    private FriendSource sourceEnum;

    private String content;

    private String myName;

    private FriendDataSource friendService;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.msg_et)
    EditText msgEt;
    @BindView(R.id.send_tv)
    TextView sendTv;
    @BindView(R.id.img_delete)
    View imgDelete;


    private int requestStatus;            // 请求结果
    public static final int exception = -10000;    // 异常
    /**
     * Request code both start helpers use, for matching this screen's result in onActivityResult.
     */
    public static final int requestCode = 10000;    // 请求码
    public static final String TYPE = "type";
    public static final int type_from_group = 1;
    public static final int type_from_normal = 2;


    public static void startActivityForResult(Activity activity, String uid, String mobile, FriendSource fromSource,String tribName) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", fromSource);
        intent.putExtra("tribName",tribName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the Activity variant, but started from the fragment, so the result is
     * delivered to the fragment's onActivityResult.
     */
    public static void startActivityForResult(Fragment context, String uid, String mobile, FriendSource fromSource,String tribName) {
        Intent intent = new Intent(context.getActivity(), VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("tribName",tribName);
        intent.putExtra("sourceEnum", fromSource);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_verification);
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
        mobile = getIntent().getStringExtra("mobile");
        // FriendSource travels as a Serializable extra. If the caller passed none it is null, and
        // the non-group prefill text is used.
        sourceEnum = (FriendSource) getIntent().getSerializableExtra("sourceEnum");
        tribName = getIntent().getStringExtra("tribName");
        content = getIntent().getStringExtra("content");
        myName = AccountManager.getInstance().getUserName();
        String nameTxt;
        if(sourceEnum == FriendSource.SOURCE_TRIB){
            nameTxt = getString(R.string.friend_verification_my_name_for_group,tribName,myName);
        }else{
            nameTxt = getString(R.string.friend_verification_my_name,myName);
        }
        msgEt.setText(nameTxt);
        // Puts the cursor after the prefilled text so the user can append to it.
        msgEt.setSelection(msgEt.getText().toString().length());
        // Added after the prefill, so the clear button's starting visibility comes from the
        // layout. From then on it shows only while the field holds text.
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty( s.toString())){
                    imgDelete.setVisibility( View.GONE);
                }else {
                    imgDelete.setVisibility( View.VISIBLE);
                }
            }
        });
        if(requestStatus == -1){
            finish();
        }

        friendService = AppContext.getInstance().getFriendDataSource();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Clicks on the message field fall through to default and do nothing. Any exception from
     * sending is printed and the screen stays open.
     */
    @OnClick({R.id.back, R.id.img_delete, R.id.send_tv,R.id.msg_et})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_delete:
                // Clearing the text fires the watcher, which hides the clear button.
                msgEt.setText("");
                break;
            case R.id.send_tv:
                try {
                    sendVerification(uid, mobile, sourceEnum, tribName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the parameters rather than the same-named fields; the group name arrives as source and
     * is passed to applyFriend in that position. The typed text is stored in content, and an empty
     * field sends the default verification string instead. On failure only the progress dialog is
     * hidden and the screen stays open. On success a toast confirms the request, the target uid is
     * returned with RESULT_OK and the screen closes.
     */
    private void sendVerification(final String uid, final String mobile, FriendSource sourceEnum, String source) throws Exception {
        content = msgEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.friend_verification_normal);
        }

        showProgressDialog();
        friendService.applyFriend(uid, mobile, sourceEnum, source, content, new DataCallback<Void>(VerificationActivity.this) {


            @Override
            public void onDataSuccess(Void aVoid) {
                onSendSuccess( aVoid);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                asyncHideProgressDialog();
            }

            public void onSendSuccess(Void aVoid) {
                asyncHideProgressDialog();
                toast(R.string.add_friend_req_send);
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
    }

}
