/*
 * Adapts UpgradeChecker to RxJava's Observable.create, so each subscription runs one upgrade check
 * with the forceCheck flag captured at creation time and pushes its results into that subscriber's
 * emitter.
 */
package com.belrebex.qoffice.upgrade;

import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class UpgradeCheckSubscriber implements ObservableOnSubscribe<VersionUpgradeInfo> {
    private final UpgradeChecker owner;
    private final boolean forceCheck;

    private UpgradeCheckSubscriber(UpgradeChecker owner, boolean forceCheck) {
        this.owner = owner;
        this.forceCheck = forceCheck;
    }

    public static ObservableOnSubscribe create(UpgradeChecker owner, boolean forceCheck) {
        return new UpgradeCheckSubscriber(owner, forceCheck);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // All emitting and completion happen inside fetchUpgrade, on whatever thread subscribes;
        // this class only forwards the emitter.
        owner.fetchUpgrade(forceCheck, emitter);
    }
}
