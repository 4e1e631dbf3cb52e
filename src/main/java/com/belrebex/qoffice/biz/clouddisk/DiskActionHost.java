package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

/**
 * A screen that shows DiskHomeFragment lists: it hears of every row the user taps, and opens a
 * tapped directory in the fragment's place.
 */
public interface DiskActionHost {

    void click(DiskHomeFragment fragment, DiskFileInfoVo fileInfo);
}
