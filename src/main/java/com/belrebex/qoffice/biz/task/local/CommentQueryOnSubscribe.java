/*
 * Runs the local comment query when the Observable from loadComments is subscribed. The DaoSession
 * and query values are fixed at creation, so every subscription repeats the same query and emits
 * through CommentRepository.emitComments.
 */
package com.belrebex.qoffice.biz.task.local;

import com.belrebex.core.db.generator.DaoSession;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CommentQueryOnSubscribe implements ObservableOnSubscribe{
    private final DaoSession dao;
    private final long taskId;
    private final long direction;
    private final int type;

    private CommentQueryOnSubscribe(DaoSession dao, long taskId, long direction, int type) {
        this.dao = dao;
        this.taskId = taskId;
        this.direction = direction;
        this.type = type;
    }

    public static ObservableOnSubscribe create(DaoSession dao, long taskId, long direction, int type) {
        return new CommentQueryOnSubscribe(dao, taskId, direction, type);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The query runs on whatever thread subscribes, not at the time loadComments was called.
        CommentRepository.emitComments(dao, taskId, direction, type, emitter);
    }
}
