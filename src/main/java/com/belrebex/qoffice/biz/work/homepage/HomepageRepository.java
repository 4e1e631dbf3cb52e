/*
 * Process-wide singleton that turns calls on HomepageServiceClient and DjhZhrdClient into lazy
 * RxJava sources. Each public method only wraps a small ObservableOnSubscribe or
 * CompletableOnSubscribe object, so no request is sent until someone subscribes, and every
 * subscription sends a new one. That object calls back into the package-private fetch method,
 * which checks connectivity through the inherited isThereInternetConnection, fills a fresh result
 * holder through the client, and maps a status of zero to success and any other status to onError
 * with an AceException.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.protocol.djh.DjhZhrdClient;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.HomepageServiceClient;
import com.belrebex.protocol.homepage.ShortCutVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class HomepageRepository extends NetworkChecker {
  /**
   * volatile makes the fully constructed instance visible to other threads in the double-checked
   * lock below.
   */
  private static volatile HomepageRepository instance = null;

  private HomepageRepository() {
  }

  public static HomepageRepository getInstance() {
    // The outer check skips locking once the instance exists; the inner one stops two threads that
    // both saw null from each creating an instance.
    if (instance == null) {
      synchronized (HomepageRepository.class) {
        if (instance == null) {
          instance = new HomepageRepository();
        }
      }
    }
    return instance;
  }

  //find dashboard
  public Observable<Homepage> getDashboard(HRequestVo vo) {
    return Observable.create(DashboardFetchSubscriber.create(this, vo));
  }

  void fetchDashboard(HRequestVo vo, ObservableEmitter<Homepage> emitter) throws Exception {
    // When the check returns false this method emits nothing itself; the emitter has been handed
    // to the check.
    if (isThereInternetConnection(emitter)) {
      Homepage homepage = new Homepage();
      // The client fills homepage as an out parameter and returns a status code, where 0 means
      // success.
      int result = HomepageServiceClient.get().dashboard(vo, homepage);
      if (result == 0) {
        // onNext must come before onComplete, since a value sent after completion is dropped.
        emitter.onNext(homepage);
        emitter.onComplete();
      } else {
        // The non-zero code travels inside the exception, e.g. a result of 3 reaches the
        // subscriber as new AceException(3).
        emitter.onError(new AceException(result));
      }
    }
  }

  //saveDashboard
  public Observable<Homepage> saveDashboard(HRequestVo vo, Homepage dashboard) {
    return Observable.create(SaveDashboardSubscriber.create(this, vo, dashboard));
  }

  void fetchSaveDashboard(HRequestVo vo, Homepage dashboard, ObservableEmitter<Homepage> emitter) throws Exception {
    if (isThereInternetConnection(emitter)) {
      Homepage homepage = new Homepage();
      // dashboard is the object sent to be saved. The saved result is read into a fresh Homepage,
      // not back into dashboard.
      int result = HomepageServiceClient.get().saveDashboard(vo, dashboard, homepage);
      if (result == 0) {
        emitter.onNext(homepage);
        emitter.onComplete();
      } else {
        emitter.onError(new AceException(result));
      }
    }
  }

  //resetDashboard
  public Observable<Homepage> resetDashboard(HRequestVo vo) {
    return Observable.create(ResetDashboardSubscriber.create(this, vo));
  }

  void fetchResetDashboard(HRequestVo vo, ObservableEmitter<Homepage> emitter) throws Exception {
    if (isThereInternetConnection(emitter)) {
      Homepage homepage = new Homepage();
      int result = HomepageServiceClient.get().resetDashboard(vo, homepage);
      if (result == 0) {
        emitter.onNext(homepage);
        emitter.onComplete();
      } else {
        emitter.onError(new AceException(result));
      }
    }
  }

  //getAllData
  public Observable<List<DataVo>> getAllData(HRequestVo vo) {
    return Observable.create(AllDataSubscriber.create(this, vo));
  }

  void fetchAllData(HRequestVo vo, ObservableEmitter<List<DataVo>> emitter) throws Exception {
    if (isThereInternetConnection(emitter)) {
      // A fresh list per call, so two subscriptions never share or append to the same results.
      ArrayList<DataVo> list = new ArrayList<>();
      int result = HomepageServiceClient.get().getAllData(vo, list);
      if (result == 0) {
        emitter.onNext(list);
        emitter.onComplete();
      } else {
        emitter.onError(new AceException(result));
      }
    }
  }

  //getShortcutsByType
  public Observable<List<ShortCutVo>> getShortcutsByType(HRequestVo vo) {
    return Observable.create(ShortcutsByTypeSubscriber.create(this, vo));
  }

  void fetchShortcutsByType(HRequestVo vo, ObservableEmitter<List<ShortCutVo>> emitter) throws Exception {
    if (isThereInternetConnection(emitter)) {
      ArrayList<ShortCutVo> list = new ArrayList<>();
      int result = HomepageServiceClient.get().getShortcutsByType(vo, list);
      if (result == 0) {
        emitter.onNext(list);
        emitter.onComplete();
      } else {
        emitter.onError(new AceException(result));
      }
    }
  }

  //saveCommonUtils
  public Completable saveCommonUtils(HRequestVo vo, List<ShortCutVo> listVo) {
    return Completable.create(SaveCommonUtilsSubscriber.create(this, vo, listVo));
  }

  void fetchSaveCommonUtils(HRequestVo vo, List<ShortCutVo> listVo, CompletableEmitter emitter) throws Exception {
    if (isThereInternetConnection(emitter)) {
      // The client receives a new ArrayList copied from listVo; a null listVo throws
      // NullPointerException here, which the subscriber rethrows and Completable.create turns into
      // onError.
      int result = HomepageServiceClient.get().saveCommonUtils(vo, new ArrayList<>(listVo));
      if (result == 0) {
        // A Completable carries no value, so success is signalled by onComplete alone.
        emitter.onComplete();
      } else {
        emitter.onError(new AceException(result));
      }
    }
  }

  //getBannerList
  public Observable<List<BannerInfo>> getBannerList(long orgId, String loc, String cId, String uId) {
    return Observable.create(BannerListSubscriber.create(this, orgId, loc, cId, uId));
  }

  void fetchBannerList(long orgId, String loc, String cId, String uId, ObservableEmitter<List<BannerInfo>> emitter) throws Exception {
    if (isThereInternetConnection(emitter)) {
      ArrayList<BannerInfo> list = new ArrayList<>();
      // Banners come from DjhZhrdClient rather than the homepage client, with the same
      // zero-is-success convention.
      int result = DjhZhrdClient.get().getBannerList(orgId, loc, cId, uId, list);
      if (result == 0) {
        emitter.onNext(list);
        emitter.onComplete();
      } else {
        emitter.onError(new AceException(result));
      }
    }
  }

}
