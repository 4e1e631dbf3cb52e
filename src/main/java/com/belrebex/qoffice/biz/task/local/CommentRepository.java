/*
 * Reads and writes task comments in the local database through DbManager's DaoSession. Writes are
 * posted to the given Handler and run on its thread, and only saveComment reports back, on the UI
 * thread. queryComments reads on the caller's thread. loadComments builds an Observable whose
 * query runs at subscription, and its list passes through AttachmentsMapper and CommentsVoMapper
 * into a MeetCommentsVo.
 */
package com.belrebex.qoffice.biz.task.local;

import android.os.Handler;

import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CommentEntity;
import com.belrebex.core.db.generator.CommentEntityDao;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class CommentRepository {

    private Handler handler;

    public CommentRepository(Handler handler) {
        this.handler = handler;
    }

    public void saveComment(final CommentEntity comment, final DataListener<Void> callback) {


        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looked up when the posted task runs, not when saveComment is called.
                DaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (null != daoSession) {
                    daoSession.getCommentEntityDao().insert(comment);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success and failure both reach the callback on the UI thread, never
                            // on the handler's thread.
                            callback.onDataReceived(null);
                        }
                    });

                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(-1, "");
                        }
                    });
                }

            }
        });

    }

    public void replaceComments(final List<CommentEntity> comments, final long taskId, final int type) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DbManager.getInstance().getDaoSession();

                if (null != daoSession) {

                    CommentEntityDao commentEntityDao = daoSession.getCommentEntityDao();
                    // Deletes every stored comment for this task and type before inserting the new
                    // list, so rows absent from comments are gone afterwards; an empty list leaves
                    // none.
                    commentEntityDao.queryBuilder().where(CommentEntityDao.Properties.Tid.eq(taskId),
                            CommentEntityDao.Properties.Type.eq(type))
                            .buildDelete().executeDeleteWithoutDetachingEntities();

                    // The bulk delete leaves cached entities in the session, so clearing it stops
                    // later reads from returning deleted rows.
                    daoSession.clear();

                    for (CommentEntity commentEntity : comments) {
                        // Each entity is stamped with the given type so it matches later queries
                        // that filter on type.
                        commentEntity.setType(type);
                        commentEntityDao.insert(commentEntity);
                    }
                }

            }
        });


    }

    public void deleteComments(final long commentId, final long taskId, final int type) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (null != daoSession) {


                    CommentEntityDao commentEntityDao = daoSession.getCommentEntityDao();
                    // Only a row matching comment id, task and type together is removed; a null
                    // session skips the delete silently.
                    commentEntityDao.queryBuilder().where(CommentEntityDao.Properties.CommentId.eq(commentId),
                            CommentEntityDao.Properties.Tid.eq(taskId),
                            CommentEntityDao.Properties.Type.eq(type))
                            .buildDelete().executeDeleteWithoutDetachingEntities();

                    daoSession.clear();

                }

            }
        });


    }


    /**
     * Runs on the caller's thread and returns at most 20 comments whose commentId is greater than
     * direction, oldest createTime first, or null without a session. For example, direction 0
     * returns the first 20 comments with ids above 0.
     */
    public List<CommentEntity> queryComments(long taskId, long direction, int type) {

        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (null != daoSession) {
            return daoSession.getCommentEntityDao().queryBuilder().where(CommentEntityDao.Properties.Tid.eq(taskId),
                    CommentEntityDao.Properties.CommentId.gt(direction),
                    CommentEntityDao.Properties.Type.eq(type)
            ).orderAsc(CommentEntityDao.Properties.CreateTime).limit(20).build().list();
        }
        return null;
    }

    public Observable<MeetCommentsVo> loadComments(long taskId, long direction, int type) {

        DaoSession dao = DbManager.getInstance().getDaoSession();
        if (dao != null) {
            // direction 为 0 时查询本地评论,否则直接结束
            if (direction == 0) {
                // The DaoSession is captured now, but the query runs only when the stream is
                // subscribed.
                return Observable.create(CommentQueryOnSubscribe.create(dao, taskId, direction, type))
                        .map(AttachmentsMapper.getInstance())
                        .map(CommentsVoMapper.getInstance());
            } else {
                return Observable.create(CompleteOnSubscribe.getInstance());
            }
        }
        // Without a session, the stream fails on subscription with a RuntimeException carrying no
        // message.
        return Observable.error(new RuntimeException());
    }

    static void emitComments(DaoSession dao, long taskId, long direction, int type, ObservableEmitter emitter) throws Exception {
        // Uses the same filter, order and 20-row limit as queryComments. For example, with 25
        // matching comments one list of the 20 oldest is emitted, then completion.
        List<CommentEntity> list = dao.getCommentEntityDao().queryBuilder().where(CommentEntityDao.Properties.Tid.eq(taskId)
                , CommentEntityDao.Properties.CommentId.gt(direction), CommentEntityDao.Properties.Type.eq(type))
                .orderAsc(CommentEntityDao.Properties.CreateTime).limit(20).list();
        if (list != null) {
            emitter.onNext(list);
        }
        // Completion follows even when no list was emitted, so subscribers see onComplete unless
        // the query throws.
        emitter.onComplete();
    }

    static ArrayList attachmentsToAces(List list) throws Exception {
        // Converts the entity list with MeetInviteMapper; the result feeds toMeetCommentsVo
        // through CommentsVoMapper.
        return MeetInviteMapper.INSTANCE.attachmentDbToAces(list);
    }

    static MeetCommentsVo toMeetCommentsVo(ArrayList list) throws Exception {
        // Wraps the converted list with the fixed flags true and false.
        return new MeetCommentsVo(list, true, false);
    }

    static void emitComplete(ObservableEmitter emitter) throws Exception {
        emitter.onComplete();
    }
}
