/*
 * Saves a memo from the create-or-edit screen and reports the outcome to a MemoEditView. saveMemo
 * shows loading and then either saves at once or first uploads the local recording. After an
 * upload it renames the local file to the MD5 of the returned url inside the voice directory and
 * stores the url in the memo. createMemo and updateMemo subscribe SaveMemoObserver or
 * UpdateMemoObserver, which reach the view through the package-visible view field and hide loading
 * on success or error.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.MemoDataSource;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;

public class CreateOrEditMemoPresenter {

    private CompositeDisposable disposable;
    private MemoDataSource memoModel;
    /**
     * Package-visible so SaveMemoObserver and UpdateMemoObserver can update the view through the
     * presenter they hold.
     */
    MemoEditContract.MemoEditView view;
    private long memoId;

    public CreateOrEditMemoPresenter(MemoEditContract.MemoEditView view, long memoId){
        this.view = view;
        this.memoId = memoId;
        this.disposable = RxUtils.renewCompositeDisposable(disposable);
        this.memoModel = AppContext.getInstance().getMemoRepository();
    }

    /**
     * type 1 creates a new memo and any other value updates one; loading is hidden only by the
     * observers or by the upload error path below.
     */
    public void saveMemo(MemoVO memoVO, int type){
        view.showLoading();
        // An empty voice path means no recording, and an http prefix means it is already uploaded,
        // so neither case needs an upload before saving.
        if (TextUtils.isEmpty(memoVO.getVoiceUrl())|| memoVO.getVoiceUrl().startsWith("http")){
            if(type == 1){
                createMemo(memoVO);
            }else {
                updateMemo(memoVO);
            }
        }else {
            // upload the local recording first, then save with the returned url
            AppContext.getInstance().getUploadManager().upload(memoVO.getVoiceUrl(), false, new DataCallback<String>((Context) view) {
                @Override
                public void onDataSuccess(String s) {
                    onVoiceUploaded(s);
                }

                public void onVoiceUploaded(String url) {
                    // Casting view to Context requires the view to be a Context such as the
                    // activity; the recording is renamed to the url's MD5 before the memo switches
                    // to that url.
                    File srcFile = new File(FileUtils.getVoiceDir((Context) view), Md5Utils.getStringMd5(url));
                    File oldFile = new File(memoVO.getVoiceUrl());
                    oldFile.renameTo(srcFile);
                    memoVO.setVoiceUrl(url);
                    if(type == 1){
                        createMemo(memoVO);
                    }else {
                        updateMemo(memoVO);
                    }
                }

                @Override
                public void onException(int type, String error) {
                    super.onException(type, error);
                    view.hideLoading();
                    view.showError(error);
                }
            });
        }
    }

    public void createMemo(MemoVO memoVO) {
        disposable.add(memoModel.saveMemo(memoVO)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new SaveMemoObserver(this))
        );
    }


    public void updateMemo(MemoVO memoVO) {
        disposable.add(memoModel.updateMemo(memoVO)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new UpdateMemoObserver(this))
        );
    }

    public void initView(){
        // A positive memoId means an existing memo is being edited; zero or a negative id opens
        // the create layout.
        if (memoId>0){
            view.initEditUI();
        }else {
            view.initCreateUI();
        }
    }
}
