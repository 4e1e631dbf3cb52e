/*
 * Collects a text opinion and an optional set of pictures, uploads every picture, then sends the
 * opinion together with the URLs the server returned as one JSON payload. Submit is enabled only
 * while the trimmed text is non-empty, and leaving with text typed asks for confirmation first.
 * The picUrls array is the shared selection state: the grid's delete and add actions read it,
 * onActivityResult replaces it and rebuilds the grid, and uploadPics walks it. Uploads are started
 * together, and finishedUploads plus the uploadFailed flag decide when the single send happens,
 * with picLists gathering the URLs of the uploads that succeeded.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppVersion;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.setting.adapter.FeedbackRecycleAdapter;
import com.belrebex.qoffice.biz.setting.adapter.FeedbackRecycleItem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class FeedbackActivity extends SwipeBackActivity implements OnClickListener {


    @BindView(R.id.etFeedbackOpinion)
    EditText etOpinion;

    @BindView(R.id.submit)
    TextView btnSubmit;

    @BindView(R.id.back)
    View btnBack;

    @BindView(R.id.suggest_recycleview)
    RecyclerView mPicRecycleView;

    @BindView(R.id.suggest_container)
    RelativeLayout  suggestContainer;
    /**
     * Built on the first back press that finds text in the field, then reused so later presses
     * only show it again.
     */
    private ConfirmDialog exitDialog;

    private FeedbackRecycleAdapter picAdapter = null;
    private FeedbackRecycleItem    picItemDecoration = null;
    /**
     * Selected picture paths in grid order; null until the picture selector first returns, and
     * always replaced as a whole array rather than edited in place.
     */
    private String[]                        picUrls = null;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_setting);
        ButterKnife.bind(this);
        initBack();
        mBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field means nothing would be lost, so the screen closes without asking.
                if(TextUtils.isEmpty(etOpinion.getText())){
                    finish();
                }else if (exitDialog == null) {
                    exitDialog = new ConfirmDialog(FeedbackActivity.this,
                            new ConfirmDialog.ConfirmListener() {

                                public void onConfirm() {
                                    finish();
                                }
                            });
                    exitDialog
                            .setTitle(getString(R.string.dialog_cancel_title));
                    exitDialog.setButtonWidth(getResources().getDimensionPixelOffset(
                            R.dimen.dialog_cancel_width));
                    exitDialog.setMessage(getString(R.string.dialog_give_up));
                    exitDialog.show();
                } else {
                    exitDialog.show();
                }
            }
        });
        btnSubmit.setOnClickListener(this);
        suggestContainer.setOnClickListener(this);

        // The field is empty when the screen opens, so submit starts disabled and only
        // opinionWatcher turns it on.
        setSubmitEnabled(false);
        etOpinion.addTextChangedListener(opinionWatcher);
        // The keyboard opens at once so the user can start typing without tapping the field.
        DensityUtil.showKeyboard(this,etOpinion);
        setupPicRecycler();
    }

    private void setupPicRecycler() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Each cell's width is the screen width minus 30 pixels, shifted right by two (divided by
        // four) to match the four-column grid; for example a 1080-pixel screen gives (1080 - 30)
        // >> 2 = 262.
        picAdapter = new FeedbackRecycleAdapter(picUrls, (screenWidth-30)>>2, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.pic_delete:
                        // The delete button's tag holds the path of the picture it belongs to.
                        final String url = (String)v.getTag();
                        int index = 0;
                        if(picUrls != null && picUrls.length > 0){
                            ArrayList<String> lists = new ArrayList<>();
                            // Every entry equal to the tapped path is left out of the new list,
                            // and index keeps the position where a match was found so the adapter
                            // can animate that row away.
                            for(int i = 0;i < picUrls.length;i++){
                                if(!url.equals(picUrls[i]))
                                    lists.add(picUrls[i]);
                                else
                                    index = i;
                            }
                            if(lists != null){
                                picUrls = new String[lists.size()];
                                for(int i = 0;i < picUrls.length;i++){
                                    picUrls[i] = lists.get(i);
                                }
                            }
                            // The adapter gets the shorter array before it is told about the
                            // removal, so its item count already matches when the row is removed.
                            picAdapter.setPictures(picUrls);
                            picAdapter.notifyItemRemoved(index);
                        }
                        break;
                    case R.id.pic_add_view:
                        // A copy of the current selection is passed to the selector, so an empty
                        // list is sent when nothing is chosen yet.
                        ArrayList<String> pics = new ArrayList<>();
                        if(picUrls != null){
                            for(String pic :picUrls){
                                pics.add(pic);
                            }
                        }
                        MultiPictureSelectorActivity.startActivity(FeedbackActivity.this,0,100,8, true, pics);

                        break;
                }

            }
        });
        // A new adapter is created on each call, reading the current picUrls.
        mPicRecycleView.setAdapter(picAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mPicRecycleView.setLayoutManager(gridLayoutManager);
        // This method runs again after every selection, so the previous decoration is removed
        // before a new one is added; without this the decorations would stack and the spacing
        // would grow each time.
        mPicRecycleView.removeItemDecoration(picItemDecoration);
        picItemDecoration = new FeedbackRecycleItem();
        mPicRecycleView.addItemDecoration(picItemDecoration);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 100 is used; its "bitmapUrls" array replaces
        // the whole selection and the grid is rebuilt from it.
        if(resultCode == RESULT_OK && requestCode == 100){
            picUrls = data.getStringArrayExtra("bitmapUrls");
            setupPicRecycler();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere in the container moves focus to the text field and brings the
            // keyboard back.
            case R.id.suggest_container:
                etOpinion.requestFocus();
                DensityUtil.showKeyboard(this,etOpinion);
                break;
            // Submit is only clickable while the trimmed text is non-empty, as setSubmitEnabled
            // controls.
            case R.id.submit:
               uploadPics();
                break;

            default:
                break;
        }
    }


    private    void    uploadPics() {
        // The app version is passed as the first argument to every upload and to the final send,
        // which put it in their "appVersion" header.
        final String imei = AppVersion.getVersionName();
        // Successful upload callbacks add to this list; Vector's synchronized methods guard those
        // adds if callbacks arrive on different threads.
        final Vector<String> picLists = new Vector<String>();
        // A one-element array lets the anonymous callbacks set the flag, since they can only
        // capture effectively final locals.
        final boolean[] uploadFailed = {false};
        // The counter is reset on every submit so a second attempt does not start from the
        // previous count.
        finishedUploads = 0;
        showProgressDialog(getString(R.string.uploading));
        // With no pictures the feedback is sent straight away with an empty image list.
        if(picUrls == null || picUrls.length == 0){
            submitFeedback(imei, picLists);
        }else{
            for(String pic :picUrls){
                AppContext.getInstance().getFeedbackService().uploadImage(imei, pic, new DataCallback<String>(this) {
                    @Override
                    protected void onDataSuccess(String s) {
                        // The count goes up before the response is parsed, so a response that
                        // fails to parse or has a code other than 200 still counts toward
                        // completion but adds no URL.
                        finishedUploads++;
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200) {
                                    String url = jsonObject.getString("data");
                                    // A blank URL is skipped, so the image list can end up shorter
                                    // than the number of pictures.
                                    if(!TextHelper.isBlankOrNull(url))
                                        picLists.add(url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only a success callback can trigger the send. It fires once the count
                        // reaches the number of pictures and no upload has failed.
                        if(finishedUploads >= picUrls.length && !uploadFailed[0]){
                            submitFeedback(imei, picLists);
                        }
                    }
                    @Override
                    public void onException(int errorCode, String errorMsg) {
                       super.onException(errorCode, errorMsg);
                        finishedUploads++;
                        // Setting the flag stops any later success from sending; for example with
                        // three pictures where the second fails, the count still reaches three but
                        // nothing is sent and the user sees the failure toast.
                        uploadFailed[0] = true;
                        hideProgressDialog();
                        ToastUtils.showToast(FeedbackActivity.this,getString(R.string.feedback_failed));
                    }

                });
            }
        }

    }

    // Number of picture uploads that have finished, successfully or not
    volatile int       finishedUploads = 0;

    /**
     * Builds a map of the form {"content": text, "extra": {"imgs": [urls]}, "type": 1} and lets
     * Gson turn it into the JSON sent to the service, with the Vector written as a JSON array.
     */
    private void  submitFeedback(final String imgei,final Vector<String> picLists){
        HashMap<String,Object> maps = new HashMap<>();
        HashMap<String,Object> extras = new HashMap<>();
        try{
            extras.put("imgs",picLists);
            // The text is sent as typed, without the trimming that the submit check uses.
            maps.put("content",etOpinion.getText().toString());
            maps.put("extra",extras);
            maps.put("type",1);
            String paras = new Gson().toJson(maps);

            AppContext.getInstance().getFeedbackService().sendFeedback(imgei, paras, new DataCallback<String>(this) {
                @Override
                protected void onDataSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only code 200 counts as success and closes the screen; any other code,
                        // or a body that fails to parse, leaves the screen open so the user can
                        // submit again.
                        if (jsonObject.getInt("code") == 200) {
                            showToast(getString(R.string.feedback_success));
                            finish();
                        } else {
                            ToastUtils.showToast(FeedbackActivity.this,getString(R.string.feedback_failed));
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(FeedbackActivity.this,getString(R.string.feedback_failed));
                        e.printStackTrace();
                    }
                    // The progress dialog is hidden after every outcome of the success callback,
                    // including a parse failure.
                    hideProgressDialog();
                }
                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    ToastUtils.showToast(FeedbackActivity.this,getString(R.string.feedback_failed));
                    hideProgressDialog();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private TextWatcher opinionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed first, so whitespace alone keeps submit disabled.
            String opinion = etOpinion.getText().toString().trim();
            if(TextUtils.isEmpty(opinion)){
                setSubmitEnabled(false);
            }else{
                setSubmitEnabled(true);
            }
        }
    };

    /**
     * The button's clickable state serves as the current enabled state; when it already matches
     * the request the method returns early, and a disabled button is drawn at 40% opacity.
     */
    private void setSubmitEnabled(boolean isEnabled) {
        if ( btnSubmit.isClickable() == isEnabled) {
            return;
        }
        if(isEnabled){
            btnSubmit.setAlpha(1f);
            btnSubmit.setClickable(true);
        }else{
            btnSubmit.setAlpha(0.4f);
            btnSubmit.setClickable(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        hideKeyBoard();
    }
}
