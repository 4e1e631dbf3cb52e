/*
 * Converts cloud-disk records into the single DiskFileInfoVo used by the UI layer, and back. The
 * sources are server models, the local database entity, chat disk messages and the yunpan protocol
 * structs. The abstract methods do the plain field copying and are filled in by the subclass that
 * Mappers.getMapper finds. The concrete list methods here call them once per element, then set
 * what the copy cannot derive: a numeric fileType tag, normalized times, state and serialized user
 * lists. The yunpan conversions at the end build their objects by hand, without the abstract
 * methods.
 */
package com.belrebex.qoffice.biz.clouddisk.model.mapper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskOrgShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUser;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUserShareModel;
import com.belrebex.qoffice.biz.clouddisk.model.MyUDiskFile;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class CloudDiskMapper {
    /**
     * Mappers.getMapper creates one instance of the class named CloudDiskMapperImpl in this
     * package, and every caller shares that instance through this field.
     */
    public static CloudDiskMapper INSTANCE = Mappers.getMapper(CloudDiskMapper.class);

    public abstract DiskFileInfoVo toVo(DiskFileModel model);

    /**
     * Maps each server model, then stamps fileType 3 and an updatedTime normalized from the source
     * model. Elements must be non-null: toVo returns null for null, and the setter that follows it
     * would then throw NullPointerException.
     */
    public List<DiskFileInfoVo> toVos(List<DiskFileModel> list) {
        List<DiskFileInfoVo> diskModelToVos = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DiskFileModel diskFileModel = list.get(i);
                DiskFileInfoVo vo = toVo(diskFileModel);
                vo.setFileType(3);
                vo.setUpdatedTime(TimeUtils.normalizeTime(list.get(i).getUpdatedTime()));
                diskModelToVos.add(vo);
            }
        }
        return diskModelToVos;
    }

    public abstract DiskFileInfoVo DiskUserShareModeltoVo(DiskUserShareModel diskUserShareModel);

    /**
     * Same pattern as toVos with fileType 1, but updatedTime is taken from the share's sharedTime,
     * and toUser is set again from the model after the abstract copy.
     */
    public ArrayList<DiskFileInfoVo> DiskUserShareModelstoVos(List<DiskUserShareModel> list) {
        ArrayList<DiskFileInfoVo> diskModelToVos = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DiskFileInfoVo vo = DiskUserShareModeltoVo(list.get(i));
                vo.setFileType(1);
                vo.setUpdatedTime(TimeUtils.normalizeTime(list.get(i).getSharedTime()));
                vo.setToUser(list.get(i).getToUser());
                diskModelToVos.add(vo);
            }
        }
        return diskModelToVos;
    }

    public abstract DiskFileInfoVo DiskOrgShareModeltoVo(DiskOrgShareModel diskOrgShareModel);

    /**
     * Organization shares get fileType 2 and a normalized updatedTime; a null element fails here
     * in the same way as in toVos.
     */
    public List<DiskFileInfoVo> DiskOrgShareModelstoVos(List<DiskOrgShareModel> list) {
        List<DiskFileInfoVo> diskModelToVos = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DiskFileInfoVo vo = DiskOrgShareModeltoVo(list.get(i));
                vo.setUpdatedTime(TimeUtils.normalizeTime(list.get(i).getUpdatedTime()));
                vo.setFileType(2);
                diskModelToVos.add(vo);
            }
        }
        return diskModelToVos;
    }


    public abstract DiskFileInfoVo MyUDiskFiletoVo(MyUDiskFile myUDiskFile);

    /**
     * These files get fileType 4, and every one gets the same parentDirId, the account default
     * from AccountManager, because MyUDiskFiletoVo leaves parentDirId unset.
     */
    public ArrayList<DiskFileInfoVo> MyUDiskFilestoVos(List<MyUDiskFile> list) {
        ArrayList<DiskFileInfoVo> diskModelToVos = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DiskFileInfoVo vo = MyUDiskFiletoVo(list.get(i));
                vo.setFileType(4);
                vo.setParentDirId(AccountManager.getInstance().getDefaultValue());
                diskModelToVos.add(vo);
            }
        }
        return diskModelToVos;
    }

    public abstract DiskFileInfoVo DiskVotoVo(DiskMessageVo diskMessageVo);

    /**
     * Builds a vo from a chat disk message, tags it fileType 5, then fills fromOrgId and rewrites
     * the id in numeric form. Both diskMessageVo and its getDisk() must be non-null, or the orgId
     * check throws.
     */
    public DiskFileInfoVo DiskVotoDiskFileInfoVo(DiskMessageVo diskMessageVo) {
        // Despite its name, this local holds the parsed file id; -1 means nothing was parsed and
        // the vo's id is left untouched.
        long fromOrgId = -1;
        DiskFileInfoVo vo = DiskVotoVo(diskMessageVo);
        vo.setFileType(5);
        // The literal text "null" is treated like an empty orgId, so fromOrgId keeps its default;
        // a non-numeric orgId is caught, printed and also leaves the default.
        if (!TextUtils.isEmpty(diskMessageVo.getDisk().getOrgId()) && !diskMessageVo.getDisk().getOrgId().equals("null")) {
            try {
                vo.setFromOrgId(Long.valueOf(Long.valueOf(diskMessageVo.getDisk().getOrgId()).longValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: id "0042" parses to 42 and becomes "42"; "12f34" fails, then "1234" parses;
        // "abc" fails both attempts, so the id stays "abc".
        if (!TextUtils.isEmpty(vo.getId())) {
            try {
                fromOrgId = Long.valueOf(vo.getId()).longValue();
            } catch (Exception e) {
                // retry with every "f" removed from the id
                try {
                    fromOrgId = Long.valueOf(vo.getId().replace("f", "")).longValue();
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (fromOrgId != -1) {
            vo.setId(String.valueOf(fromOrgId));
        }
        return vo;
    }

    public abstract DiskFileInfoVo EntityVotoVo(DiskFileEntity diskFileEntity);

    /**
     * Restores vos from database rows. The abstract copy skips state and toUser, so this loop
     * converts the stored state with DiskFileState.valueOf and parses toUser from JSON into a list
     * of DiskUser.
     */
    public ArrayList<DiskFileInfoVo> DiskEntitytoDiskVos(List<DiskFileEntity> list) {
        ArrayList<DiskFileInfoVo> diskModelToVos = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DiskFileInfoVo vo = EntityVotoVo(list.get(i));
                vo.setState(DiskFileState.valueOf(list.get(i).getState()));
                Gson gson = new Gson();
                new ArrayList<>();
                // Gson returns null for a null JSON string, so a row whose toUser is null comes
                // back with toUser null.
                vo.setToUser((List) gson.fromJson(list.get(i).getToUser(), new TypeToken<ArrayList<DiskUser>>() {
                }.getType()));
                diskModelToVos.add(vo);
            }
        }
        return diskModelToVos;
    }

    public abstract DiskFileEntity votoEntity(DiskFileInfoVo diskFileInfoVo);

    /**
     * Inverse of DiskEntitytoDiskVos: state is stored through value() and toUser as JSON, so both
     * fields survive a round trip. vo.getState() must be non-null.
     */
    public DiskFileEntity DiskVotoDiskEntity(DiskFileInfoVo vo) {
        DiskFileEntity diskFileEntity = votoEntity(vo);
        diskFileEntity.setState(vo.getState().value());
        diskFileEntity.setFromOrgId(vo.getFromOrgId());
        Gson gson = new Gson();
        // A null or empty user list writes nothing, so this method leaves the entity's toUser as
        // votoEntity left it.
        if (vo.getToUser() != null && vo.getToUser().size() > 0) {
            diskFileEntity.setToUser(gson.toJson(vo.getToUser()));
        }
        return diskFileEntity;
    }

    /**
     * Converts each element with DiskVotoDiskEntity, so every element must be a non-null vo with a
     * non-null state.
     */
    public List<DiskFileEntity> DiskVotoDiskEntitys(List<DiskFileInfoVo> list) {
        List<DiskFileEntity> diskModelToVos = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                diskModelToVos.add(DiskVotoDiskEntity(list.get(i)));
            }
        }
        return diskModelToVos;
    }

    /**
     * Builds a directory vo by hand: id and parentId become text by string concatenation, type is
     * the fixed "directory", and the caller chooses fileType.
     */
    public DiskFileInfoVo YPDirInfoToVo(YPDirInfo info, int fileType) {
        DiskFileInfoVo vo = new DiskFileInfoVo();
        vo.setId("" + info.getId());
        vo.setParentDirId(info.getParentId() + "");
        vo.setName(info.getName());
        vo.setCreatedTime(info.getTime());
        vo.setFileType(fileType);
        vo.setType("directory");
        return vo;
    }

    /**
     * This wrapper and those below return an empty list when CollectionUtils.isEmpty reports the
     * input empty; otherwise they return one converted element per input element, in input order.
     */
    public List<DiskFileInfoVo> YPDirInfoToVos(List<YPDirInfo> list, int fileType) {
        List<DiskFileInfoVo> vos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (YPDirInfo info : list) {
                vos.add(YPDirInfoToVo(info, fileType));
            }
        }
        return vos;
    }

    /**
     * Sends only name, size and MIME type to the protocol struct; id, parent and times are not
     * carried over.
     */
    public YPFileBaseInfo VoToYPFileBaseInfo(DiskFileInfoVo vo) {
        YPFileBaseInfo info = new YPFileBaseInfo();
        info.setName(vo.getName());
        info.setFileSize(vo.getFileSize());
        info.setMimeType(vo.getMimeType());
        return info;
    }

    public ArrayList<YPFileBaseInfo> VoToYPFileBaseInfos(List<DiskFileInfoVo> list) {
        ArrayList<YPFileBaseInfo> infos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (DiskFileInfoVo info : list) {
                infos.add(VoToYPFileBaseInfo(info));
            }
        }
        return infos;
    }

    /**
     * Fills the same three fields as VoToYPFileBaseInfo into the richer YPFileInfo, whose other
     * fields keep their defaults.
     */
    public YPFileInfo VoToYPFileInfo(DiskFileInfoVo vo) {
        YPFileInfo info = new YPFileInfo();
        info.setName(vo.getName());
        info.setFileSize(vo.getFileSize());
        info.setMimeType(vo.getMimeType());
        return info;
    }

    public List<YPFileInfo> VoToYPFileInfos(List<DiskFileInfoVo> list) {
        List<YPFileInfo> infos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (DiskFileInfoVo info : list) {
                infos.add(VoToYPFileInfo(info));
            }
        }
        return infos;
    }

    /**
     * File counterpart of YPDirInfoToVo: parentDirId comes from the struct's dirId, the size is
     * copied, and type is the fixed "file".
     */
    public DiskFileInfoVo YPFileInfoToVo(YPFileInfo info, int fileType) {
        DiskFileInfoVo vo = new DiskFileInfoVo();
        vo.setId("" + info.getId());
        vo.setParentDirId(info.getDirId() + "");
        vo.setName(info.getName());
        vo.setCreatedTime(info.getTime());
        vo.setFileSize(info.getFileSize());
        vo.setFileType(fileType);
        vo.setType("file");
        return vo;
    }

    public List<DiskFileInfoVo> YPFileInfoToVos(List<YPFileInfo> list, int fileType) {
        List<DiskFileInfoVo> vos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPFileInfo info : list) {
                vos.add(YPFileInfoToVo(info, fileType));
            }
        }
        return vos;
    }

    /**
     * Outgoing share. The file part is built with fileType 1, matching DiskUserShareModelstoVos;
     * each recipient then becomes a DiskUser of uid and name, and the share's own id goes into
     * shareId.
     */
    public DiskFileInfoVo YPUserShareToInfoToVo(YPUserShareToInfo info) {
        DiskFileInfoVo vo = YPFileInfoToVo(info.getInfo(), 1);

        vo.setType("file");
        // toUser is set to an empty list when the share has no users, so DiskVotoDiskEntity later
        // stores no JSON for it.
        List<DiskUser> users = new ArrayList<>();
        if (!CollectionUtils.isEmpty(info.getUsers())) {
            for (YPShareUserInfo userInfo : info.getUsers()) {
                users.add(new DiskUser(userInfo.getUid(), userInfo.getName()));
            }
        }
        vo.setShareId(info.getId());
        vo.setToUser(users);
        vo.setFromOrgId(info.getOrgId());
        return vo;
    }

    public List<DiskFileInfoVo> YPUserShareToInfoToVos(List<YPUserShareToInfo> list) {
        List<DiskFileInfoVo> vos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPUserShareToInfo info : list) {
                vos.add(YPUserShareToInfoToVo(info));
            }
        }
        return vos;
    }

    /**
     * Incoming share, also fileType 1: it records the sender's uid, name and org instead of a
     * recipient list.
     */
    public DiskFileInfoVo YPUserShareFromInfoToVo(YPUserShareFromInfo info) {
        DiskFileInfoVo vo = YPFileInfoToVo(info.getInfo(), 1);
        vo.setFromOrgId(info.getOrgId());
        vo.setFromUserId(info.getUid());
        vo.setFromUserName(info.getName());
        return vo;
    }

    public List<DiskFileInfoVo> YPUserShareFromInfoToVos(List<YPUserShareFromInfo> list) {
        List<DiskFileInfoVo> vos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(list)) {
            for (YPUserShareFromInfo info : list) {
                vos.add(YPUserShareFromInfoToVo(info));
            }
        }
        return vos;
    }
}
