package com.belrebex.core.common.jsbridge.model;

import com.belrebex.qoffice.biz.im.model.DiskVo;

/**
 * What the file pickers of native://selectfile hand back: a file of the cloud disk (diskVo), or
 * local paths of pictures (type 1) or of other files (type 2).
 */
public class SelectFileModel {
    public String[] path;
    public int type;
    public DiskVo diskVo;
}
