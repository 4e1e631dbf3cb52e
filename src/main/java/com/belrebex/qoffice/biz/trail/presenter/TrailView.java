/*
 * Declares the view callback TrailPresenter uses to draw each trail record.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

public interface TrailView extends BaseView {

    void drawTrail(TrailRecord record);

}
