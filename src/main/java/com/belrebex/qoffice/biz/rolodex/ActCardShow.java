/*
 * Shows one business card that failed recognition or upload and offers a single retry action
 * chosen by the card's status. A recognition failure opens the camera. When pictures come back,
 * processPictures resolves their paths, deleteBCard drops the old card, and ActUploadList starts
 * with the new paths. An upload failure deletes the local record and hands the stored image path
 * straight to ActUploadList. Choosing manual input instead opens the edit screen for the same card
 * id. Each of these paths finishes this screen.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BCardInfo;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActCardShow extends SwipeBackActivity {

    private BCardInfo cardInfo ;
    private RolodexRemoteService cardService ;
    private RolodexRepository cardDao;
    /**
     * Request code for the camera screen; onActivityResult matches it with the literal 91, so the
     * two must stay equal.
     */
    private final int requestCode  = 91;



     /**
      * Wired only for recognition failures; the camera result comes back to onActivityResult under
      * requestCode.
      */
     View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ActCardShow.this, "namecard_identification_scan");
            CameraNewActivity.startActivity(ActCardShow.this,1,requestCode);
        }
    };

    /**
     * Wired only for upload failures. The local record is removed first because ActUploadList
     * saves a new card with a fresh id for the same path, which would otherwise leave two records
     * for one image.
     */
    View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ActCardShow.this, "namecard_identification_upload");
            DbManager.getInstance().getRolodexRepository().deleteBCard(cardInfo);
            String[] paths = {cardInfo.getPath()};
            ActUploadList.startActivity(ActCardShow.this, paths);
            ActCardShow.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardService = AppContext.getInstance().getRolodexRemoteService() ;
        cardDao = DbManager.getInstance().getRolodexRepository();
        // The key matches ActUploadList.BCRADINFO. Without a card the screen finishes before any
        // view is set, because initViews reads cardInfo throughout.
        cardInfo = (BCardInfo)getIntent().getSerializableExtra("BCradInfo") ;
        if(cardInfo == null){
            finish();
        }else {
            setContentView(R.layout.activity_act_card_show);
            initViews();
        }
    }

    private void loadCardImage(){
        SimpleDraweeView cardImg = (SimpleDraweeView)findViewById(R.id.card_pic);
        CardUtil.loadCardImage(cardInfo.getPath(), cardInfo.getImageUrl(),"/0/",cardImg);
    }

    private void initViews(){
        loadCardImage();
        TextView titleTv = (TextView)findViewById(R.id.tv_input);
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ActCardShow.this, "namecard_identification_input");
                ActCardEditActivity.startActivityForEdit(ActCardShow.this,cardInfo.getCardId());
                finish();
            }
        });
        initBack();
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(com.belrebex.base.R.string.main_back);
        TextView hintTv = (TextView)findViewById(R.id.error_info);
        TextView retryTv = (TextView)findViewById(R.id.tv_re);
        // Only the two failure statuses set the retry button; for any other status its text, hint
        // and click handler stay as the layout defines them.
        if (cardInfo.getStatus().equals(UploadStatus.identified_failed.toString())) {
            retryTv.setText(com.belrebex.base.R.string.crad_re_shoot);
            hintTv.setText(com.belrebex.base.R.string.card_identified_failed1);
            retryTv.setOnClickListener(scanClickListener);
        }else if(cardInfo.getStatus().equals(UploadStatus.upload_failed.toString())){
            retryTv.setText(com.belrebex.base.R.string.crad_re_upload);
            hintTv.setText(com.belrebex.base.R.string.card_upload_failed1);
            retryTv.setOnClickListener(uploadClickListener);
        }


    }
    /**
     * Resolves the given paths into PictureVo entries through CoreHelper, then copies their paths
     * in order; for example, two pictures give a two-element array. Only a non-empty result
     * deletes the old card and opens the upload list. An empty list or an exception leaves this
     * screen as it is.
     */
    private void processPictures(String[] paths) {
        CoreHelper.loadPictures(paths,false,new DataListener() {
            @Override
            public void onDataReceived(Object data) {
                onPicturesLoaded((List<PictureVo>) data);
            }

            public void onPicturesLoaded(List<PictureVo> pictureVoList) {
                if (pictureVoList != null && pictureVoList.size() > 0) {
                    String[] paths = new String[pictureVoList.size()];
                    for (int i = 0; i < pictureVoList.size(); i++) {
                        paths[i] = pictureVoList.get(i).getPath();
                    }
                    deleteBCard();
                    ActUploadList.startActivity(ActCardShow.this,paths);
                    ActCardShow.this.finish();
                }
            }

            @Override
            public void onException(int errno, String message) {
            }
        });
    }
    /**
     * Cards that reached the server (upload_succeed or identified_failed) are deleted locally only
     * after the server request for their id succeeds. upload_failed cards are deleted locally at
     * once. Any other status is left untouched.
     */
    public void deleteBCard(){
        if(cardInfo != null){
            if(cardInfo.getStatus().equals(UploadStatus.upload_succeed.toString()) || cardInfo.getStatus().equals(UploadStatus.identified_failed.toString())){
                // Not bound to this screen: it finishes before the server answers.
                cardService.requestBCardDetail(cardInfo.getCardId(),new DataCallback<String>() {
                    @Override
                    public void onDataSuccess(String data) {
                        onDeleteSuccess(data);
                    }

                    @Override
                    public void onException(int errno, String errmsg) {

                    }

                    public void onDeleteSuccess(String data) {
                        cardDao.deleteBCard(cardInfo);
                    }
                });
            }else if(cardInfo.getStatus().equals(UploadStatus.upload_failed.toString())){
                cardDao.deleteBCard(cardInfo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and both request codes end in the same processPictures
        // path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 91: {
                    List<String> paths = (ArrayList<String>) data.getSerializableExtra("urls");
                    if (paths != null && paths.size() > 0) {
                        processPictures(paths.toArray(new String[paths.size()]));
                    }

                }
                break;
                // Request 10001 delivers a String array under bitmapUrls instead of a list under
                // urls.
                case 10001: {
                    String[] paths = data.getStringArrayExtra("bitmapUrls");
                    if (paths != null && paths.length > 0) {
                        processPictures(paths);
                    }

                }
                break;
            }
        }
    }
}
