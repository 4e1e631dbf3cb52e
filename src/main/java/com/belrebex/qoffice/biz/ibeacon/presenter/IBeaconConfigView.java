/*
 * Callbacks the configuration presenter drives: a loaded beacon, a save-specific error, closing
 * the flow, and department ids.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;

import java.util.ArrayList;

public interface IBeaconConfigView extends BaseView {

  void showIBeacon(IBeaconVo ibeaconVo);

  void showConfigError(String msg);

  void finishConfig();

  void selectDepartment(ArrayList<Long> list);
}
