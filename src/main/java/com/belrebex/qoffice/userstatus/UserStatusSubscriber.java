/*
 * Bridges UserStatusRepository into RxJava's Observable.create, so each subscription triggers one
 * loadStatuses call that drives the emitter directly.
 */
package com.belrebex.qoffice.userstatus;

import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

final class UserStatusSubscriber implements ObservableOnSubscribe<Map<Long, Map<String, UserStatusVO>>> {
    private final UserStatusRepository repository;

    private UserStatusSubscriber(UserStatusRepository repository) {
        this.repository = repository;
    }

    public static ObservableOnSubscribe create(UserStatusRepository repository) {
        return new UserStatusSubscriber(repository);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The repository decides every onNext, onError and onComplete. This method adds no signals
        // of its own.
        repository.loadStatuses(emitter);
    }
}
