/*
 * Turns a server listing of user shares into the cached view for one parent id. It writes the list
 * to the local store under type 1, then re-reads it through the repository so the emitted list
 * comes from the cache. For the root id "0", the re-read list gets an organization-root entry at
 * index 0 when EnterpriseTypeCache reports type one.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

class DirectoryChildrenLoader implements Function<List<DiskFileInfoVo>, Observable<List<DiskFileInfoVo>>> {

    final CloudDiskRepositoryImpl repository;
    final String parentId;

    DirectoryChildrenLoader(CloudDiskRepositoryImpl repository, String parentId) {
        this.repository = repository;
        this.parentId = parentId;
    }

    @Override
    public Observable<List<DiskFileInfoVo>> apply(List<DiskFileInfoVo> diskFileInfoVos) throws Exception {
        // The sync must come before the query because the emitted list is read back from the
        // cache, not taken from diskFileInfoVos.
        repository.localDao.syncDirFiles(parentId,1,CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(diskFileInfoVos));
        return parentId.equals("0") ? repository.queryCachedFiles(parentId,1).map(DirectoryChildrenLoader::addOrgRootDir) : repository.queryCachedFiles(parentId,1);
    }

    // Puts the organization root directory in front of the list when the enterprise check passes.
    static List<DiskFileInfoVo> addOrgRootDir(List<DiskFileInfoVo> files) throws Exception {
        if (EnterpriseTypeCache.getInstance().isTypeOne()) {
            if (CollectionUtils.isEmpty(files)) {
                // A null or empty input is replaced by a new list so the insert below has a list
                // to work on.
                files = new ArrayList<>();
            }
            DiskFileInfoVo org = new DiskFileInfoVo();
            org.setFileType(2);
            org.setName(x.app().getString(R.string.disk_org_dir));
            // With id "0" and fileType 2, passing this entry to loadChildren takes the flagged
            // branch: listFlaggedDirectory("0"), cached under "0" with type 2.
            org.setId("0");
            org.setType("directory");
            org.setUpdatedTime(System.currentTimeMillis());
            files.add(0, org);
        }
        return files;
    }

}
