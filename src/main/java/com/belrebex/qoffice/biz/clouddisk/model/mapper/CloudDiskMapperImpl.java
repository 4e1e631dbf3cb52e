/*
 * Implements the abstract field-copy methods of CloudDiskMapper, one per source type. Each returns
 * null for a null source and otherwise returns a new target filled by setter calls. Fields with no
 * direct counterpart, such as fileType, state and serialized user lists, are left for the list
 * methods in CloudDiskMapper to set. The private helpers at the end reach through a DiskMessageVo
 * to its DiskVo and check each level for null. No state is kept between calls.
 */
package com.belrebex.qoffice.biz.clouddisk.model.mapper;

import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskOrgShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUserShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.MyUDiskFile;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;

import java.util.ArrayList;

/**
 * This class name is what Mappers.getMapper looks up when CloudDiskMapper.INSTANCE is created: the
 * abstract class name with "Impl" appended.
 */
public class CloudDiskMapperImpl extends CloudDiskMapper {
    /**
     * Copies ten fields one to one; fileType and updatedTime are left for toVos, which sets them
     * after this returns.
     */
    public DiskFileInfoVo toVo(DiskFileModel diskFileModel) {
        if (diskFileModel == null) {
            return null;
        }
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();
        diskFileInfoVo.setThumbUrl(diskFileModel.getThumbUrl());
        diskFileInfoVo.setName(diskFileModel.getName());
        diskFileInfoVo.setId(diskFileModel.getId());
        diskFileInfoVo.setNamespace(diskFileModel.getNamespace());
        diskFileInfoVo.setFileSize(diskFileModel.getFileSize());
        diskFileInfoVo.setMimeType(diskFileModel.getMimeType());
        diskFileInfoVo.setParentDirId(diskFileModel.getParentDirId());
        diskFileInfoVo.setPath(diskFileModel.getPath());
        diskFileInfoVo.setFileLifecycle(diskFileModel.getFileLifecycle());
        diskFileInfoVo.setType(diskFileModel.getType());
        return diskFileInfoVo;
    }

    /**
     * The share's object name, id, type and size become the vo's name, id, type and file size.
     */
    public DiskFileInfoVo DiskUserShareModeltoVo(DiskUserShareModel diskUserShareModel) {
        if (diskUserShareModel == null) {
            return null;
        }
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();
        diskFileInfoVo.setName(diskUserShareModel.getObjectName());
        diskFileInfoVo.setId(diskUserShareModel.getObjectId());
        diskFileInfoVo.setType(diskUserShareModel.getObjectType());
        diskFileInfoVo.setFileSize(diskUserShareModel.getObjectSize());
        // shareId arrives as text and is parsed with Long.parseLong, so a non-numeric value such
        // as "x1" throws NumberFormatException out of the mapping; a null shareId leaves the vo's
        // shareId unset.
        if (diskUserShareModel.getShareId() != null) {
            diskFileInfoVo.setShareId(Long.parseLong(diskUserShareModel.getShareId()));
        }
        // Copying into a new ArrayList keeps later changes to the vo's list from reaching the
        // model's list, though both lists hold the same DiskUser objects.
        if (diskUserShareModel.getToUser() != null) {
            diskFileInfoVo.setToUser(new ArrayList<>(diskUserShareModel.getToUser()));
        }
        diskFileInfoVo.setNamespace(diskUserShareModel.getNamespace());
        diskFileInfoVo.setFromUserId(diskUserShareModel.getFromUserId());
        diskFileInfoVo.setFromUserName(diskUserShareModel.getFromUserName());
        return diskFileInfoVo;
    }

    public DiskFileInfoVo DiskOrgShareModeltoVo(DiskOrgShareModel diskOrgShareModel) {
        if (diskOrgShareModel == null) {
            return null;
        }
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();
        diskFileInfoVo.setName(diskOrgShareModel.getName());
        diskFileInfoVo.setId(diskOrgShareModel.getId());
        diskFileInfoVo.setNamespace(diskOrgShareModel.getNamespace());
        // A null size is skipped, so the vo keeps its default size.
        if (diskOrgShareModel.getFileSize() != null) {
            diskFileInfoVo.setFileSize(diskOrgShareModel.getFileSize());
        }
        diskFileInfoVo.setMimeType(diskOrgShareModel.getMimeType());
        diskFileInfoVo.setParentDirId(diskOrgShareModel.getParentDirId());
        diskFileInfoVo.setType(diskOrgShareModel.getType());
        return diskFileInfoVo;
    }

    /**
     * The file's digest serves as its id; size, name and MIME type are copied, and nothing else.
     */
    public DiskFileInfoVo MyUDiskFiletoVo(MyUDiskFile myUDiskFile) {
        if (myUDiskFile == null) {
            return null;
        }
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();
        diskFileInfoVo.setId(myUDiskFile.getDigest());
        diskFileInfoVo.setFileSize(myUDiskFile.getSize());
        diskFileInfoVo.setName(myUDiskFile.getName());
        diskFileInfoVo.setMimeType(myUDiskFile.getMimeType());
        return diskFileInfoVo;
    }

    /**
     * The message content becomes the file name, and the message type is turned into text for
     * type. The disk fields come through the null-checking helpers below, so a missing disk yields
     * null strings and size 0 here instead of an exception.
     */
    public DiskFileInfoVo DiskVotoVo(DiskMessageVo diskMessageVo) {
        if (diskMessageVo == null) {
            return null;
        }
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();
        diskFileInfoVo.setName(diskMessageVo.getContent());
        diskFileInfoVo.setBelongsTouserId(diskDiskUserId(diskMessageVo));
        diskFileInfoVo.setDownloadUrl(diskDiskDownloadUrl(diskMessageVo));
        diskFileInfoVo.setId(diskDiskFileId(diskMessageVo));
        diskFileInfoVo.setFileSize(diskDiskFileSize(diskMessageVo));
        diskFileInfoVo.setType(String.valueOf(diskMessageVo.getType()));
        return diskFileInfoVo;
    }

    /**
     * Copies every column except state and toUser, which DiskEntitytoDiskVos converts itself; the
     * entity's fileId becomes the vo's id.
     */
    public DiskFileInfoVo EntityVotoVo(DiskFileEntity diskFileEntity) {
        if (diskFileEntity == null) {
            return null;
        }
        DiskFileInfoVo diskFileInfoVo = new DiskFileInfoVo();
        diskFileInfoVo.setId(diskFileEntity.getFileId());
        diskFileInfoVo.setUploadPath(diskFileEntity.getUploadPath());
        diskFileInfoVo.setShareId(diskFileEntity.getShareId());
        diskFileInfoVo.setThumbUrl(diskFileEntity.getThumbUrl());
        diskFileInfoVo.setFileType(diskFileEntity.getFileType());
        diskFileInfoVo.setName(diskFileEntity.getName());
        diskFileInfoVo.setFileSize(diskFileEntity.getFileSize());
        diskFileInfoVo.setMimeType(diskFileEntity.getMimeType());
        diskFileInfoVo.setParentDirId(diskFileEntity.getParentDirId());
        diskFileInfoVo.setPath(diskFileEntity.getPath());
        diskFileInfoVo.setCreatedTime(diskFileEntity.getCreatedTime());
        diskFileInfoVo.setUpdatedTime(diskFileEntity.getUpdatedTime());
        diskFileInfoVo.setType(diskFileEntity.getType());
        diskFileInfoVo.setProgress(diskFileEntity.getProgress());
        diskFileInfoVo.setDownloadUrl(diskFileEntity.getDownloadUrl());
        diskFileInfoVo.setFromUserId(diskFileEntity.getFromUserId());
        diskFileInfoVo.setFromUserName(diskFileEntity.getFromUserName());
        diskFileInfoVo.setKey(diskFileEntity.getKey());
        diskFileInfoVo.setFromOrgId(diskFileEntity.getFromOrgId());
        return diskFileInfoVo;
    }

    /**
     * Mirror of EntityVotoVo: the vo's id goes back to fileId, and state and toUser are left for
     * DiskVotoDiskEntity to fill.
     */
    public DiskFileEntity votoEntity(DiskFileInfoVo diskFileInfoVo) {
        if (diskFileInfoVo == null) {
            return null;
        }
        DiskFileEntity diskFileEntity = new DiskFileEntity();
        diskFileEntity.setFileId(diskFileInfoVo.getId());
        diskFileEntity.setName(diskFileInfoVo.getName());
        diskFileEntity.setFileSize(diskFileInfoVo.getFileSize());
        diskFileEntity.setMimeType(diskFileInfoVo.getMimeType());
        diskFileEntity.setParentDirId(diskFileInfoVo.getParentDirId());
        diskFileEntity.setPath(diskFileInfoVo.getPath());
        diskFileEntity.setCreatedTime(diskFileInfoVo.getCreatedTime());
        diskFileEntity.setUpdatedTime(diskFileInfoVo.getUpdatedTime());
        diskFileEntity.setType(diskFileInfoVo.getType());
        diskFileEntity.setProgress(diskFileInfoVo.getProgress());
        diskFileEntity.setDownloadUrl(diskFileInfoVo.getDownloadUrl());
        diskFileEntity.setUploadPath(diskFileInfoVo.getUploadPath());
        diskFileEntity.setFileType(diskFileInfoVo.getFileType());
        diskFileEntity.setFromOrgId(diskFileInfoVo.getFromOrgId());
        diskFileEntity.setFromUserId(diskFileInfoVo.getFromUserId());
        diskFileEntity.setFromUserName(diskFileInfoVo.getFromUserName());
        diskFileEntity.setKey(diskFileInfoVo.getKey());
        diskFileEntity.setThumbUrl(diskFileInfoVo.getThumbUrl());
        diskFileEntity.setShareId(diskFileInfoVo.getShareId());
        return diskFileEntity;
    }

    /**
     * Returns the disk's userId, or null when the message or its disk is null.
     */
    private String diskDiskUserId(DiskMessageVo diskMessageVo) {
        if (diskMessageVo != null) {
            DiskVo disk = diskMessageVo.getDisk();
            if (disk != null) {
                String userId = disk.getUserId();
                if (userId == null) {
                    userId = null;
                }
                return userId;
            }
        }
        return null;
    }

    /**
     * Returns the disk's download URL, or null when the message or its disk is null.
     */
    private String diskDiskDownloadUrl(DiskMessageVo diskMessageVo) {
        if (diskMessageVo != null) {
            DiskVo disk = diskMessageVo.getDisk();
            if (disk != null) {
                String downloadUrl = disk.getDownloadUrl();
                if (downloadUrl == null) {
                    downloadUrl = null;
                }
                return downloadUrl;
            }
        }
        return null;
    }

    /**
     * Returns the disk's file id, or null when the message or its disk is null.
     */
    private String diskDiskFileId(DiskMessageVo diskMessageVo) {
        if (diskMessageVo != null) {
            DiskVo disk = diskMessageVo.getDisk();
            if (disk != null) {
                String fileId = disk.getFileId();
                if (fileId == null) {
                    fileId = null;
                }
                return fileId;
            }
        }
        return null;
    }

    /**
     * Returns the disk's size, or 0 when the message or its disk is null.
     */
    private long diskDiskFileSize(DiskMessageVo diskMessageVo) {
        if (diskMessageVo != null) {
            DiskVo disk = diskMessageVo.getDisk();
            if (disk != null) {
                return disk.getFileSize();
            }
        }
        return 0;
    }
}
