/*
 * Defers a remark update: subscribe passes the stored remark and the emitter to
 * modifyRemarkRemote. That method completes after updating the local remark or fails with the
 * server's result code.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import io.reactivex.CompletableOnSubscribe;

final class ModifyRemarkOnSubscribe implements CompletableOnSubscribe {
    private final TeamScheduleRepository repository;
    private final TeamRemarkVo remark;

    private ModifyRemarkOnSubscribe(TeamScheduleRepository repository, TeamRemarkVo remark) {
        this.repository = repository;
        this.remark = remark;
    }

    public static CompletableOnSubscribe of(TeamScheduleRepository repository, TeamRemarkVo remark) {
        return new ModifyRemarkOnSubscribe(repository, remark);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        try {
            repository.modifyRemarkRemote(remark, emitter);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so writing throw in front of it lets the compiler see the
            // catch block end. Completable.create sends the rethrown exception to onError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
