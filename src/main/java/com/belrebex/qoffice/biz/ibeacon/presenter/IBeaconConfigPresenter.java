/*
 * Runs the beacon configuration screen: each public method starts a call on the beacon manager and
 * adds the resulting disposable to the inherited subscriptions. Static nested observers hold the
 * presenter and turn results into view calls. The save, configure and query observers call
 * hideLoading on both results and errors. configureIBeacon either connects a new beacon or only
 * saves an existing one. saveIBeacon connects and maps Bluetooth error codes to distinct messages.
 * loadDepartments yields department ids, falling back to branch ids.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import android.content.Context;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.ibeacon.error.SaveConfigException;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.rx.BeaconManager;
import com.belrebex.qoffice.biz.ibeacon.rx.IBeaconManager;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class IBeaconConfigPresenter extends BasePresenter<IBeaconConfigView> {

  /**
   * Obtained from BeaconManager.getInstance(), as the scan presenter also does.
   */
  private IBeaconManager repository = BeaconManager.getInstance();

  /**
   * With isNew true the beacon is connected through the context, otherwise it is only saved and
   * context goes unused. Both observers react the same way. No RxTransformers step is applied, so
   * callbacks run on whatever thread the manager's Completables end on.
   */
  public void configureIBeacon(IBeaconVo beaconVo, Context context, boolean isNew, long orgId) {
    getView().showLoading();
    if (isNew) {
      subscriptions.add(repository.connectIBeaconAsync(beaconVo, context, orgId)
          .subscribeWith(new SaveObserver(this)));
    } else {
      subscriptions.add(repository.saveIBeacon(beaconVo, orgId)
          .subscribeWith(new ConfigErrorObserver(this)));
    }
  }


  /**
   * Errors go through handleBluetoothError rather than handleError, so ConfigSaveObserver receives
   * codes it can tell apart.
   */
  public void saveIBeacon(IBeaconVo beaconVo, Context context, long orgId) {
    getView().showLoading();
    subscriptions.add(repository.connectIBeacon(beaconVo, context, orgId)
        .compose(RxTransformers.completableTransformer())
        .subscribeWith(new ConfigSaveObserver(this, context)));
  }

  /**
   * Delegates to the manager's stopScan; the scan presenter's stopScan calls release instead.
   */
  public void release() {
    repository.stopScan();
  }

  /**
   * The loaded beacon reaches the view through IBeaconQueryObserver on the main thread.
   */
  public void loadIBeacon(long orgId, long id) {
    getView().showLoading();

    subscriptions.add(repository.getIBeacon(orgId, id)
        .compose(RxTransformers.observeMainTransformer())
        .subscribeWith(new IBeaconQueryObserver(this)));
  }

  /**
   * No loading indicator is shown here, and errors are dropped, so on failure the view gets no
   * call at all.
   */
  public void loadDepartments(long orgId) {
    subscriptions.add(AppContext.getInstance().getContactManager().getMyDepart(orgId)
        .compose(RxTransformers.observeMainTransformer())
        .subscribeWith(new DepartmentObserver(this, orgId)));
  }

  /**
   * Used for the new-beacon path; finishConfig runs before hideLoading.
   */
  static class SaveObserver extends DisposableCompletableObserver {
    final IBeaconConfigPresenter presenter;

    SaveObserver(IBeaconConfigPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onComplete() {
      presenter.getView().finishConfig();
      presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
      // Only the message is shown; the code is ignored.
      ErrorHandler.handleError(e, this::showSaveError);
    }

    void showSaveError(Integer code, String msg) {
      presenter.getView().showError(msg);
      presenter.getView().hideLoading();
    }
  }

  /**
   * Used when saving an existing beacon; behaves exactly like SaveObserver.
   */
  static class ConfigErrorObserver extends DisposableCompletableObserver {
    final IBeaconConfigPresenter presenter;

    ConfigErrorObserver(IBeaconConfigPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onComplete() {
      presenter.getView().finishConfig();
      presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
      ErrorHandler.handleError(e, this::showConfigError);
    }

    void showConfigError(Integer code, String msg) {
      presenter.getView().showError(msg);
      presenter.getView().hideLoading();
    }
  }

  /**
   * Keeps the context only to resolve a string resource on error. On success it hides loading
   * before finishConfig, the reverse order of the other observers.
   */
  static class ConfigSaveObserver extends DisposableCompletableObserver {
    final IBeaconConfigPresenter presenter;
    final Context context;

    ConfigSaveObserver(IBeaconConfigPresenter presenter, Context context) {
      this.presenter = presenter;
      this.context = context;
    }

    @Override
    public void onComplete() {
      presenter.getView().hideLoading();
      presenter.getView().finishConfig();
    }

    @Override
    public void onError(Throwable e) {
      ErrorHandler.handleBluetoothError(e, (code, msg) -> handleSaveResult(context, code, msg));
    }

    // Code 1 means the beacon is already registered.
    void handleSaveResult(Context context, Integer code, String msg) {
      // Example: a code equal to SaveConfigException.SAVE_ERROR_CODE goes to showConfigError with
      // the message, code 1 shows a localized string and discards msg, any other code shows msg.
      // All three then hide loading.
      if (code == SaveConfigException.SAVE_ERROR_CODE) {
        presenter.getView().showConfigError(msg);
      } else if (code == 1) {
        presenter.getView().showError(context.getString(R.string.ibeacon_has_exist));
      } else {
        presenter.getView().showError(msg);
      }
      presenter.getView().hideLoading();
    }
  }

  /**
   * onComplete does nothing, so loading is hidden only when a beacon arrives or an error occurs.
   */
  static class IBeaconQueryObserver extends DisposableObserver<IBeaconVo> {
    final IBeaconConfigPresenter presenter;

    IBeaconQueryObserver(IBeaconConfigPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void onNext(IBeaconVo beaconVo) {
      showBeacon(beaconVo);
    }

    public void showBeacon(IBeaconVo beaconVo) {
      presenter.getView().showIBeacon(beaconVo);
      presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
      ErrorHandler.handleError(e, this::showQueryError);
    }

    void showQueryError(Integer code, String msg) {
      presenter.getView().showError(msg);
      presenter.getView().hideLoading();
    }

    @Override
    public void onComplete() {

    }
  }

  /**
   * Keeps orgId for the fallback branch query.
   */
  static class DepartmentObserver extends DisposableObserver<List<Long>> {
    final IBeaconConfigPresenter presenter;
    final long orgId;

    DepartmentObserver(IBeaconConfigPresenter presenter, long orgId) {
      this.presenter = presenter;
      this.orgId = orgId;
    }

    @Override
    public void onNext(List<Long> list) {
      handleDepartments(list);
    }

    // Without own departments, fall back to the top-level branches of the organization.
    public void handleDepartments(List<Long> list) {
      if (CollectionUtils.isEmpty(list)) {
        // The fallback result arrives later through BranchCallback, outside this Rx stream.
        AppContext.getInstance().getContactManager().queryBranch(orgId, 0L, new BranchCallback(this, null));
      } else {
        // The view takes an ArrayList, so the emitted List must be an ArrayList; any other List
        // type throws ClassCastException here.
        presenter.getView().selectDepartment((ArrayList<Long>) list);
      }
    }

    static class BranchCallback extends DataCallback {
      final DepartmentObserver observer;

      BranchCallback(DepartmentObserver observer, Context context) {
        super(context);
        this.observer = observer;
      }

      @Override
      protected void onDataSuccess(Object result) {
        // Unchecked cast: the callback result must be a List of BranchVo.
        collectDepartmentIds((List<BranchVo>) result);
      }

      /**
       * Ids keep branch order and duplicates; an empty branch list gives the view an empty list.
       */
      protected void collectDepartmentIds(List<BranchVo> list) {
        ArrayList<Long> ids = new ArrayList<>();

        for (BranchVo branchVo : list) {
          ids.add(branchVo.departmentId);
        }

        observer.presenter.getView().selectDepartment(ids);
      }
    }

    @Override
    public void onError(Throwable e) {
      // ignoreError does nothing, so department errors never reach the view.
      ErrorHandler.handleError(e, DepartmentObserver::ignoreError);
    }

    static void ignoreError(Integer code, String msg) {

    }

    @Override
    public void onComplete() {

    }
  }
}
