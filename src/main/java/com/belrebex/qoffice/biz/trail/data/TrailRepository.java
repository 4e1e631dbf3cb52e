/*
 * Joins the local trail database, reached through TrailRecordDao, with TrailRemoteClient to load
 * records and to sync stored ones to the server. Reads map entities or server replies to view
 * models through TrailMapper, and a server page of own records is also inserted into the database.
 * startSync closes the records from getPendingRecords and uploads them and the records from
 * getUnuploadedRecords. The syncing flag, shared with onSyncComplete and onSyncError, makes
 * startSync do nothing while it is set. The small Function, Action and OnSubscribe classes in this
 * package call back into the static and package-private methods here.
 */
package com.belrebex.qoffice.biz.trail.data;

import android.content.Context;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts.OrgService;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

public class TrailRepository implements TrailDataSource {

    /**
     * Lazily created repository; every caller shares its DAO and its syncing flag.
     */
    private static TrailRepository instance = null;

    private final TrailRecordDao recordDao;
    /**
     * startSync sets this flag; onSyncComplete or onSyncError clears it.
     */
    private boolean syncing = false;

    private TrailRepository() {
        recordDao = new TrailRecordDao();
    }

    public static TrailRepository getInstance() {
        if (instance == null) {
            synchronized (TrailRepository.class) {
                if (instance == null) {
                    instance = new TrailRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Converts and persists in one step. An id of 0 counts as unsaved and is not copied. Locations
     * are formatted to strings and lists are serialized. The id returned by saveRecord is then
     * written back to both objects, so the caller's TrailRecord is changed too.
     */
    public TrailRecordEntity toEntity(TrailRecord record) {
        TrailRecordEntity entity = new TrailRecordEntity();
        if (record.getId() != 0) {
            entity.setId(record.getId());
        }
        entity.setStartTime(record.getStartTime());
        entity.setEndTime(record.getEndTime());
        entity.setCurrentTime(record.getCurrentTime());
        entity.setStartPoint(TrailLocationHelper.formatLocation(record.getStartPoint()));
        entity.setEndPoint(TrailLocationHelper.formatLocation(record.getEndPoint()));
        entity.setCurrentPoint(TrailLocationHelper.formatLocation(record.getCurrentPoint()));
        entity.setDate(record.getDate());
        entity.setRecordPath(TrailLocationHelper.joinLocations(record.getPathPoints()));
        entity.setDistance(record.getDistance());
        entity.setShareUids(DensityUtil.serialize(record.getShareUids()));
        entity.setRecordId(record.getRecordId());
        entity.setContrailTag(DensityUtil.serialize(record.getContrailTag()));
        long id = recordDao.saveRecord(entity);
        record.setId(id);
        entity.setId(id);
        return entity;
    }

    @Override
    public Observable<TrailRecord> getAllRecords() {
        // Emits only what getFirstRecord yields, mapped with the null-checking mapper.
        return recordDao.getFirstRecord().map(NullableEntityToRecord.getInstance());
    }

    static TrailRecord dbToRecord(TrailRecordEntity entity) throws Exception {
        // A null entity gives null without calling the mapper.
        return entity != null ? TrailMapper.INSTANCE.dbToVo(entity) : null;
    }

    @Override
    public Observable<TrailOriginalRdVo> getOriginalRecords(long lastTime, int pageSize) {
        // concat subscribes to the server request only after the database Observable completes. A
        // subscriber therefore gets the stored page first and the server page second, and an error
        // from the database side stops the server request.
        return Observable.concat(getOriginalFromDb(lastTime, pageSize), getOriginalFromServer(lastTime, pageSize));
    }

    @Override
    public Observable<TrailRecord> getRecords(long id, int type) {
        // Type 1 looks the id up in the local database. Any other value fetches that id from the
        // server and maps the returned ContrailInfo.
        if (type == 1) {
            return recordDao.getRecordById(id).map(EntityToRecord.getInstance());
        }
        return TrailRemoteClient.getInstance().fetchTrack(id).map(AceInfoToRecord.getInstance());
    }

    static TrailRecord entityToRecord(TrailRecordEntity entity) throws Exception {
        return TrailMapper.INSTANCE.dbToVo(entity);
    }

    static TrailRecord aceToRecord(ContrailInfo contrailInfo) throws Exception {
        return TrailMapper.INSTANCE.aceToVo(contrailInfo);
    }

    @Override
    public Observable<TrailReceivedRecordVo> getReceivedRecords(long lastTime, int pageSize) {
        // The organization and the user are read when this method is called, not when the
        // Observable is subscribed.
        long orgId = ModuleRegistry.getModule(OrgService.class).getCurrentOrgId();
        String uid = com.belrebex.core.util.UserSession.getInstance().getUserId();
        return TrailRemoteClient.getInstance().findShareTracks(orgId, uid, pageSize, lastTime)
                .map(ContrailListToReceivedVo.getInstance());
    }

    static TrailReceivedRecordVo aceListToReceivedVo(ContrailInfoList response) throws Exception {
        return TrailMapper.INSTANCE.acesToVos(response);
    }

    public synchronized void startSync(Context context) {
        if (!syncing) {
            // Setting the flag under the method's lock means a second call made before the flag
            // clears skips the whole body.
            syncing = true;
            // Unfinished records are only closed while the trail service is not running.
            if (!DensityUtil.isServiceRunning(context, TrailService.class.getName())) {
                // concat runs the close-and-upload chain for getPendingRecords entries to
                // completion before it starts uploading getUnuploadedRecords entries.
                Observable<RecordUploadWrapper> tasks = Observable.concat(uploadUnsyncedRecords(), uploadPendingRecords());
                // Each emitted wrapper goes to SaveUploadedRecordConsumer. Completion clears
                // syncing through ResetSyncFlagAction, and an error clears it through
                // syncErrorConsumer.
                tasks.doOnComplete(ResetSyncFlagAction.create(this)).subscribe(SaveUploadedRecordConsumer.create(this), syncErrorConsumer());
            } else {
                // While the service runs, no record is closed and only uploadPendingRecords runs;
                // an error still clears syncing.
                uploadPendingRecords().doOnComplete(SyncErrorAction.create(this)).subscribe(TeamPresenter.create(this), syncErrorConsumer());
            }
        }
    }

    final void onSyncComplete() throws Exception {
        syncing = false;
    }

    void saveUploadedRecordAsync(RecordUploadWrapper wrapper) throws Exception {
        // Only result 0 is saved, and by then the entity carries the server record id set during
        // the upload.
        if (wrapper.getResultCode() == 0) {
            recordDao.saveRecord(wrapper.getRecordEntity());
        }
    }

    final void onSyncError() throws Exception {
        syncing = false;
    }

    /**
     * Turns onSyncError into an error callback, so a failed sync does not leave syncing set and
     * block every later startSync.
     */
    private Consumer<Throwable> syncErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onSyncError();
            }
        };
    }

    void saveUploadedRecord(RecordUploadWrapper wrapper) throws Exception {
        // Same rule as saveUploadedRecordAsync: a failed upload is not written back.
        if (wrapper.getResultCode() == 0) {
            recordDao.saveRecord(wrapper.getRecordEntity());
        }
    }

    private Observable<RecordUploadWrapper> uploadPendingRecords() {
        // The list is flattened into single entities, and each entity is mapped to its upload
        // Observable, which flatMap subscribes to.
        return recordDao.getUnuploadedRecords().flatMap(RecordListFlattener.getInstance()).flatMap(UploadEntityFunction.getInstance())
                .compose(RxTransformers.observeMainTransformer());
    }

    static ObservableSource uploadEntity(TrailRecordEntity entity) throws Exception {
        return TrailRemoteClient.getInstance().uploadRecord(entity);
    }

    private Observable<RecordUploadWrapper> uploadUnsyncedRecords() {
        // closeRecord closes and saves each pending entity before its upload starts, so a failed
        // upload still leaves the record closed locally.
        return recordDao.getPendingRecords().flatMap(UploadListFlattener.getInstance()).map(RecordCloseMapper.create(this))
                .flatMap(PendingUploadEntityFunction.getInstance()).compose(RxTransformers.observeMainTransformer());
    }

    final TrailRecordEntity closeRecord(TrailRecordEntity entity) throws Exception {
        finishRecord(entity);
        return entity;
    }

    static ObservableSource uploadPendingEntity(TrailRecordEntity entity) throws Exception {
        return TrailRemoteClient.getInstance().uploadRecord(entity);
    }

    // Closes a record at its last known point and recomputes the distance from its path.
    private void finishRecord(TrailRecordEntity entity) {
        entity.setEndTime(entity.getCurrentTime());
        entity.setEndPoint(entity.getCurrentPoint());
        entity.setCloseType(1);
        // The stored path string is parsed back into locations, so the distance is summed over
        // every recorded point rather than taken from the saved value.
        entity.setDistance(TrailLocationHelper.totalDistance(TrailLocationHelper.parseLocations(entity.getRecordPath())));
        recordDao.saveRecord(entity);
        // The trail_is_show_abnormal preference is set to true each time a record is closed here.
        com.belrebex.core.util.PrefsStore.getInstance().putBooleanNow("trail_is_show_abnormal", true);
    }

    private Observable<TrailOriginalRdVo> getOriginalFromDb(long lastTime, int pageSize) {
        return recordDao.getRecordsPage(lastTime, pageSize).map(OriginalVoMapper.getInstance())
                .compose(RxTransformers.observeMainTransformer());
    }

    static TrailOriginalRdVo toOriginalVo(List<TrailRecordEntity> dbList) throws Exception {
        List<TrailRecord> vos = TrailMapper.INSTANCE.dbsToVos(dbList);
        // A page counts as the last one unless exactly 51 records come back. For example, 51
        // records give end false, while 50 or 52 give end true.
        boolean end = vos.size() != 51;
        TrailOriginalRdVo vo = new TrailOriginalRdVo();
        vo.setEnd(end);
        vo.setTrailRecords(vos);
        return vo;
    }

    private Observable<TrailOriginalRdVo> getOriginalFromServer(long lastTime, int pageSize) {
        // As in getReceivedRecords, the organization and the user are captured at call time.
        long orgId = ModuleRegistry.getModule(OrgService.class).getCurrentOrgId();
        String uid = com.belrebex.core.util.UserSession.getInstance().getUserId();
        return TrailRemoteClient.getInstance().findMyTracks(orgId, uid, pageSize, lastTime)
                .map(ContrailListMapper.create(this))
                .compose(RxTransformers.observeMainTransformer());
    }

    TrailOriginalRdVo toOriginalVoFromServer(ContrailInfoList response) throws Exception {
        // The server records are converted and inserted into the local database before the value
        // is emitted, so each fetched page is kept locally. An exception thrown here reaches the
        // subscriber as an error through map.
        TrailOriginalRdVo vo = TrailMapper.INSTANCE.acesToOriginalVos(response);
        List<TrailRecordEntity> entities = TrailMapper.INSTANCE.vosToDbs(vo.getTrailRecords());
        recordDao.insertNewRecords(entities);
        return vo;
    }
}
