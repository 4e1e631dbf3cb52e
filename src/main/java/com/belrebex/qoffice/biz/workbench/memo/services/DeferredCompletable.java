package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.b_2;
import io.reactivex.d_2;

final class DeferredCompletable implements d_2 {

    private final TeamScheduleRepository service;

    private final long meetingId;

    private DeferredCompletable(TeamScheduleRepository service,
                                long aMeetingId) {
        this.service = service;
        meetingId = aMeetingId;
    }

    public static d_2 create(
            TeamScheduleRepository service, long aMeetingId) {
        return new DeferredCompletable(service, aMeetingId);
    }

    @Override
    public void subscribe(b_2 emitter) {
        // Any Throwable from the fetch, checked or not, leaves subscribe unchanged. sneakyThrow
        // never returns; the throw keyword is there only so the compiler sees this path end.
        try {
            service.fetchTeamScheduleInfoNow(meetingId, emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
