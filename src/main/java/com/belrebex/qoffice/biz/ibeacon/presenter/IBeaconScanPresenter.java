/*
 * Scans for beacons and keeps one growing list of unique, verified results for the view. scan
 * resets state, then for each scan emission records the count, strips duplicates and unsupported
 * UUIDs in place, verifies the rest for the organization, and appends new ones. The stored count
 * decides when the empty state and rescan option change. init starts the manager's scan with a
 * context; stopScan calls the manager's release.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import android.content.Context;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.rx.BeaconManager;
import com.belrebex.qoffice.biz.ibeacon.rx.IBeaconManager;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class IBeaconScanPresenter extends BasePresenter<IBeaconScanView> {

  /**
   * Accumulates across emissions and is cleared by scan; contains checks rely on IBeaconVo
   * equality.
   */
  List<IBeaconVo> beacons = new ArrayList<>();
  private IBeaconManager repository = BeaconManager.getInstance();
  /**
   * Count from the latest scan result; updateScanState acts only when it equals exactly 5.
   */
  int totalCount = 0;

  // Once the count reaches 5, show either the empty state or hide the rescan option.
  private void updateScanState(int scanTotal) {
    // Example: count 5 with no beacons shows the empty state and rescan; count 5 with beacons
    // hides rescan; count 3 changes nothing.
    if (scanTotal == 5) {
      if (beacons.size() == 0) {
        getView().showEmpty();
        getView().showReScan(true);
      } else {
        getView().showReScan(false);
      }
    }
  }

  public void scan(long orgId) {
    beacons.clear();
    totalCount = 0;

    subscriptions.add(repository.scanIBeacons()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .flatMap(res -> {
          // Set before verification so ScanObserver reads this emission's count.
          totalCount = res.getCount();
          ArrayList<IBeaconVo> iBeaconVos = res.getiBeaconVos();
          // Filters in place, so only the remaining beacons are verified.
          filterBeacons(iBeaconVos);
          return repository.verifyIBeacons(iBeaconVos, orgId);
        })
        .compose(RxTransformers.observeMainTransformer())
        .subscribeWith(new ScanObserver(this, orgId)));
  }

  public void stopScan() {
    repository.release();
  }

  // Drops beacons that are already listed or whose UUID is not a supported one.
  private void filterBeacons(List<IBeaconVo> iBeaconVos) {
    for (int i = 0; i < iBeaconVos.size(); i++) {
      // The UUID is the id text before the first underscore, for example "abc" from "abc_1".
      String uuid = iBeaconVos.get(i).getIBeaconId().split("_")[0];

      if (beacons.contains(iBeaconVos.get(i)) ||
          !IBeaconManager.uuids.contains(uuid)) {
        iBeaconVos.remove(i);
        // Steps back so the element that shifted into index i is also checked.
        i--;
      }
    }
  }

  public void init(Context context) {
    repository.startScan(context);
  }

  static class ScanObserver extends DisposableObserver<ArrayList<IBeaconVo>> {
    final IBeaconScanPresenter presenter;
    final long orgId;

    ScanObserver(IBeaconScanPresenter presenter, long orgId) {
      this.presenter = presenter;
      this.orgId = orgId;
    }

    @Override
    public void onNext(ArrayList<IBeaconVo> beaconVos) {
      addNewBeacons(beaconVos);
    }

    public void addNewBeacons(ArrayList<IBeaconVo> beaconVos) {
      List<IBeaconVo> resultNotConfig = new ArrayList<>();
      for (IBeaconVo beaconVo : beaconVos) {
        // Checked again because the list may have grown after filterBeacons ran; only new beacons
        // get the orgId.
        if (!presenter.beacons.contains(beaconVo)) {
          beaconVo.setOrgId(orgId);
          resultNotConfig.add(beaconVo);
        }
      }
      presenter.beacons.addAll(resultNotConfig);
      // The view always receives the whole cumulative list.
      presenter.getView().showIBeacons(presenter.beacons);
      presenter.updateScanState(presenter.totalCount);
    }

    @Override
    public void onError(Throwable e) {
      ErrorHandler.handleBluetoothError(e, this::handleScanError);
    }

    void handleScanError(Integer code, String msg) {
      // Code 998 forces the final-state handling regardless of the count; other codes act only if
      // the stored count is already 5.
      if (code == 998) {
        presenter.updateScanState(5);
      } else {
        presenter.updateScanState(presenter.totalCount);
      }
    }

    @Override
    public void onComplete() {

    }
  }


}
