/*
 * Keeps the local list of business cards being uploaded and drives their upload, retry, rescan and
 * deletion. Image paths from the paths extra or the camera pass through processPictures to
 * uploadPictures, which saves each card as upload and sends it. Upload callbacks land in
 * updateState, which stores the outcome, posts a refresh on a new failure and updates badge 8.
 * Each EventRolodex of type 2 reloads the list on the main thread, so the EventBus register in
 * onCreate and unregister in onDestroy must stay paired.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BCardInfo;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.adapter.CardListAdapter;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ActUploadList extends SwipeBackActivity {

    private ListView uploadList;
    public static  final  String BCRADINFO = "BCradInfo" ;
    private RolodexRemoteService cardService ;
    private RolodexRepository cardDao;
    private CardListAdapter adapter ;
    private Dialog dialog = null;
    /**
     * Card chosen for rescan, kept across the camera round trip so onActivityResult can delete it
     * once new pictures arrive; it is not cleared afterwards.
     */
    private BCardInfo pendingRescanCard = null;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,ActUploadList.class));
    }

    /**
     * onCreate reads the paths extra and starts uploading it right away.
     */
    public static void startActivity(Context context,String[] strings){
        Intent intent = new Intent(context,ActUploadList.class);
        intent.putExtra("paths",strings);
        context.startActivity(intent);
    }

    /**
     * Reloads all cards asynchronously. With an adapter already set, the first visible row is
     * captured before the load and restored after it, so a refresh keeps the scroll position. If
     * the initial load in onCreate has not returned yet, there is no adapter, and this builds it
     * itself.
     */
    private void refreshList(){
        if (adapter != null) {
            final int position = uploadList.getFirstVisiblePosition();
            cardDao.loadAllBCardsAsync(new DataListener() {
                @Override
                public void onDataReceived(Object data) {
                    onListLoaded((List<BCardInfo>) data);
                }

                public void onListLoaded(List<BCardInfo> cardList) {
                    adapter.setData(cardList);
                    adapter.notifyDataSetChanged();
                    uploadList.setSelection(position);
                }

                @Override
                public void onException(int errno, String message) {

                }
            });
        }else{
            cardDao.loadAllBCardsAsync(new DataListener() {
                @Override
                public void onDataReceived(Object data) {
                    onListLoaded((List<BCardInfo>) data);
                }

                public void onListLoaded(List<BCardInfo> cardList) {
                    adapter = new CardListAdapter(ActUploadList.this,cardList,ActUploadList.this) ;
                    uploadList.setAdapter(adapter);
                }

                @Override
                public void onException(int errno, String message) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_act_upload_list);
        cardService = AppContext.getInstance().getRolodexRemoteService() ;
        cardDao = DbManager.getInstance().getRolodexRepository();
        String[] paths = (String[])getIntent().getSerializableExtra("paths");
        String cardid = getIntent().getStringExtra("REUPLOAD");
        //重传时，删除已上传数据
        if (!TextUtils.isEmpty(cardid)) {
            BCardInfo cardInfo = cardDao.getBCardById(cardid);
            if (cardInfo != null) {
                cardDao.deleteBCard(cardInfo);
            }
        }
        if(paths != null) {
            processPictures(paths);
        }
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        textView.setText(com.belrebex.base.R.string.card_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActUploadList.this, RolodexMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        uploadList = (ListView) findViewById(R.id.upload_list);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = DensityUtil.dip2px(this,56);
        getAllUpLoadCard();
        // Initial load; the adapter gets this activity as its third argument, and onClick reads
        // rows back from it by position.
        cardDao.loadAllBCardsAsync(new DataListener() {
            @Override
            public void onDataReceived(Object data) {
                onListLoaded((List<BCardInfo>) data);
            }

            public void onListLoaded(List<BCardInfo> cardList) {
                adapter = new CardListAdapter(ActUploadList.this,cardList,ActUploadList.this) ;
                uploadList.setAdapter(adapter);
            }

            @Override
            public void onException(int errno, String message) {

            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(com.belrebex.base.R.menu.delete_menu, menu);
    }

    @Override
    public void onClick(final View v) {
        // The clicked view's tag must hold the row position as a decimal string, or
        // Integer.valueOf throws. The card is read before the switch, so every click routed here
        // needs such a tag.
        final int position = Integer.valueOf(v.getTag().toString());
        final BCardInfo card = (BCardInfo) adapter.getItem(position);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.field_btn:
                String tx = ((Button) v).getText().toString();
                // The dialog is picked by the button's visible text, so the button must carry
                // exactly one of these two string resources to open anything.
                if (getString(com.belrebex.base.R.string.crad_re_upload).equals(tx)) {
                    showReuploadDialog(card);
                }

                //重新扫描
                if (getString(com.belrebex.base.R.string.re_scan).equals(tx)) {
                    showRescanDialog(card);
                }
                break;
            case R.id.delete:
                // Deletion from the list reports its outcome with a toast.
                deleteCard(card, true);
                break;
        }
    }

    private void showRescanDialog(final BCardInfo card){
        // Item 0 opens the camera with request 91 after remembering the card; item 1 opens manual
        // entry and finishes. The dialog is dismissed after either choice.
        dialog = new ListDialog(this, getResources().getStringArray(com.belrebex.base.R.array.reUpload), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://调用扫描
                        pendingRescanCard = card;
                        MobclickAgent.onEvent(ActUploadList.this, "namecard_identification_scan");
                        CameraNewActivity.startActivity(ActUploadList.this, 1, 91);
                        break;
                    case 1://录入信息

                        MobclickAgent.onEvent(ActUploadList.this, "namecard_identification_input");
                        ActCardEditActivity.startActivityForEdit(ActUploadList.this,card.getCardId());
                        ActUploadList.this.finish();
                        break;
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void showReuploadDialog(final BCardInfo card){

        dialog = new ListDialog(this, getResources().getStringArray(com.belrebex.base.R.array.re_up), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://重新上传
                        MobclickAgent.onEvent(ActUploadList.this, "namecard_identification_upload");
                        // Retry keeps the existing card id. The status is set back to upload and
                        // saved before the request, so the stored record reads upload until a
                        // callback reports the outcome.
                        card.setStatus(UploadStatus.upload.toString());
                        cardDao.saveBCardInfo(card);
                        // Only the id is captured; updateState looks the card up again by id when
                        // the request ends.
                        final String cardId = card.getCardId();
                        cardService.updateBCard(cardId,card.getPath(),new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                updateState(cardId, UploadStatus.upload_succeed.toString());
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                updateState(cardId,UploadStatus.upload_failed.toString());
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                        break;
                    case 1://录入信息
                        MobclickAgent.onEvent(ActUploadList.this, "namecard_identification_input");
                        ActCardEditActivity.startActivityForEdit(ActUploadList.this,card.getCardId());
                        ActUploadList.this.finish();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the rescan request is handled. The presence of the urls extra, not the result code,
        // decides whether pictures came back.
        switch (requestCode) {
            case 91: {
                if (data != null && data.getSerializableExtra("urls") != null) {
                    // The old card is removed without a toast before the replacement is uploaded.
                    // If pendingRescanCard is null, deleteCard reaches its last branch and, with
                    // showToast false, does nothing.
                    deleteCard(pendingRescanCard, false);
                    List<String> paths = (ArrayList<String>) data.getSerializableExtra("urls");
                    if (paths != null && paths.size() > 0) {
                        processPictures(paths.toArray(new String[paths.size()]));
                    }
                }
            }
            break;
        }
    }

    /**
     * Cards that reached the server (upload_succeed or identified_failed) are removed locally only
     * after the server request for their id succeeds. upload_failed cards are removed locally at
     * once. A null card or any other status, such as upload, is not deleted and, with showToast
     * set, shows the failure toast.
     */
    private void deleteCard(final BCardInfo card, final boolean showToast) {

        if (card != null && (card.getStatus().equals(UploadStatus.upload_succeed.toString()) || card.getStatus().equals(UploadStatus.identified_failed.toString()))) {
            cardService.requestBCardDetail(card.getCardId(),new DataCallback<String>(ActUploadList.this) {
                @Override
                public void onDataSuccess(String data) {
                    onDeleteSuccess(data);
                }

                @Override
                public void onException(int errno, String errmsg) {
                    if(showToast) {
                        ToastUtils.show(ActUploadList.this, getString(com.belrebex.base.R.string.delete_failure));
                    }
                }

                public void onDeleteSuccess(String data) {
                    cardDao.deleteBCard(card);
                    if(showToast) {
                        ToastUtils.show(ActUploadList.this, getString(com.belrebex.base.R.string.delete_success));
                    }
                }
            });
        }else if (card != null && card.getStatus().equals(UploadStatus.upload_failed.toString())) {
            cardDao.deleteBCard(card);
            if(showToast) {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.delete_success));
            }
        }else{
            if(showToast) {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.delete_failure));
            }
        }
    }
    /**
     * Type 2 matches the value passed to CardUtil.notifyDataChanged in updateState and finish;
     * other types are ignored.
     */
    public void onEventMainThread(EventRolodex event){
        switch (event.getType()){
            case 2 ://刷新列表
                refreshList();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, which runs the overridden finish after the
        // main screen is opened.
        startActivity(new Intent(this,RolodexMainActivity.class));
        super.onBackPressed();
    }

    /**
     * Only a non-empty picture list is uploaded; an exception or an empty result is dropped.
     */
    private void processPictures(String[] paths) {
        CoreHelper.loadPictures(paths,false,new DataListener() {
            @Override
            public void onDataReceived(Object data) {
                onPicturesLoaded((List<PictureVo>) data);
            }

            public void onPicturesLoaded(List<PictureVo> pictureVoList) {
                if (pictureVoList != null && pictureVoList.size() > 0) {
                    uploadPictures(pictureVoList);
                }
            }

            @Override
            public void onException(int errno, String message) {

            }
        });
    }
    /**
     * Each picture becomes a new card with a fresh random UUID as its id, the current uid, its
     * local path, an empty image URL and remark, unread, and status upload. The record is saved
     * before the request so updateState can find it by the same id when a callback arrives. For
     * example, three pictures give three cards and three independent requests.
     */
    private void uploadPictures(List<PictureVo> pictureVoList) {
        for (PictureVo picture : pictureVoList) {
            final String path = picture.getPath();
            final String uuid = UUID.randomUUID().toString();
            BCardInfo bcard = new BCardInfo();
            bcard.setUid(AccountManager.getInstance().getUid());
            bcard.setCardId(uuid);
            bcard.setPath(path);
            bcard.setCreateTime(TimeUtils.formatDateTime(new Date().getTime()));
            bcard.setImageUrl("");
            bcard.setRemark("");
            bcard.setIsRead(false);
            bcard.setStatus(UploadStatus.upload.toString());
            cardDao.saveBCardInfo(bcard);
            cardService.updateBCard(uuid,path,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    updateState(uuid, UploadStatus.upload_succeed.toString());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    updateState(uuid, UploadStatus.upload_failed.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    public void getAllUpLoadCard(){
        cardService.requestRolodexDetail("2",new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String data) {
                onLoaded(data);
            }

            @Override
            public void onException(int errno, String errmsg) {

            }
            public void onLoaded(String first){
            }
        });
    }
    /**
     * Ids no longer stored are ignored, such as a card deleted while its upload was in flight. A
     * refresh is posted only when the status changes into upload_failed: a card at upload that
     * fails becomes unread and triggers it. A card already at upload_failed, or any success, only
     * saves the new status. Badge 8 is then set from whether any cards are still uploading.
     */
    public void updateState(String id,String stateCode){
        boolean needRefreshList = false;

        BCardInfo cardInfo = cardDao.getBCardById(id);
        if(cardInfo != null){
            if (!cardInfo.getStatus().equals(UploadStatus.upload_failed.toString())
                    && stateCode.equals(UploadStatus.upload_failed.toString())) {
                cardInfo.setIsRead(false);
                needRefreshList = true;
            }
            cardInfo.setStatus(stateCode);
            cardDao.saveBCardInfo(cardInfo);
            if (needRefreshList) {
                CardUtil.notifyDataChanged(2);
            }
            AppContext.getInstance().getBadgeManager().setBadge("8", cardDao.hasUploadingBCards());
        }
    }

    @Override
    public void finish() {
        // Runs on every exit, including back presses, the title bar button and the dialog choices.
        // It marks every card as uploaded, posts a type 2 change and clears badge 8.
        cardDao.markBCardsAsUploaded();
        CardUtil.notifyDataChanged(2);
        AppContext.getInstance().getBadgeManager().setBadge("8", false);
        super.finish();
    }
}
