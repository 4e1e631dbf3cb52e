/*
 * Drives the collection screen: it loads collections from the local database and from the remote
 * repository, deletes one remotely, and forwards one to a chat. Every Rx subscription goes into
 * one shared CompositeDisposable. Results come back through observer classes that call the
 * package-visible view field. detachView disposes all pending subscriptions and clears the view,
 * so it belongs in the screen's teardown. The observers' error paths check the view for null.
 */
package com.belrebex.qoffice.biz.collection;

import android.content.Context;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.collection.local.LocalCollectionDataSource;
import com.belrebex.qoffice.biz.collection.remote.CollectionRepository;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class CollectionPresenter {

    private CollectionRepository remoteRepository;
    private LocalCollectionDataSource localDataSource;
    /**
     * Package-visible so the observer classes can call back into the screen; set to null by
     * detachView.
     */
    CollectionView  view;

    private CompositeDisposable disposables;


    public CollectionPresenter(CollectionView view) {
        // The field is still null here, so ensureDisposables decides the set that every later add
        // call uses.
        disposables = RxUtils.ensureDisposables(disposables);
        localDataSource = DbManager.getInstance().getCollectionDataSource();
        remoteRepository = AppContext.getComponent().getCollectionRepository();
        this.view = view;
    }


    public void loadLocalData() {
        disposables.add(localDataSource.loadAll()
                .compose(RxTransformers.<List<CollectionVo>>observeMainTransformer())
                .subscribeWith(new LocalLoadObserver(this))
        );
    }

    /**
     * fetchTime is passed unchanged to both the repository and RemoteLoadObserver, which treats 0
     * as the first page.
     */
    public void loadData(long fetchTime) {
        // RemoteLoadObserver hides this indicator on both success and error.
        view.showLoading();
        disposables.add(remoteRepository.fetch(fetchTime)
                .compose(RxTransformers.<CollectionListVo>observeMainTransformer())
                .subscribeWith(new RemoteLoadObserver(this, fetchTime))
        );
    }


    public void deleteCollection(CollectionVo vo) {
        view.showLoading();
        // Only the unique id goes to the repository, but DeleteObserver keeps the whole vo so
        // onDeleteSuccess can tell the view which item went away.
        disposables.add(remoteRepository.delete(vo.getUniqueId())
                .compose(RxTransformers.<Void>completableTransformer())
                .subscribeWith(new DeleteObserver(this, vo))
        );
    }

    public void forwardCollection(Context context, CollectionVo vo) {
        // Converts vo with CoreHelper and opens the chat picker directly; no subscription is
        // involved, so nothing is added to disposables.
        SelectChatActivity.startActivity(context, CoreHelper.toForwardMessage(vo), true);
    }


    public void detachView() {
        // Disposing first stops pending callbacks; the view is cleared after that.
        RxUtils.dispose(disposables);
        view = null;
    }

}
