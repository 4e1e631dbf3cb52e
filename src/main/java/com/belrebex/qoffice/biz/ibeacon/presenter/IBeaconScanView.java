/*
 * Scan screen callbacks: the full current beacon list, an empty state, and toggling a rescan
 * option.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import com.belrebex.core.MvpView;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;

import java.util.List;

public interface IBeaconScanView extends MvpView {
  void showIBeacons(List<IBeaconVo> ibeaconVos);
  void showEmpty();
  void showReScan(boolean show);
}
