/*
 * Screen callbacks the presenter's observers invoke: a local list, a remote page with a flag
 * telling whether it is the first page, and a finished deletion.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import java.util.List;

public interface CollectionView extends BaseView {

    void onLoadLocalSuccess(List<CollectionVo> vos);
    void onLoadDataSuccess(CollectionListVo vo, boolean isFirstPage);
    void onDeleteSuccess(CollectionVo vo);
}
