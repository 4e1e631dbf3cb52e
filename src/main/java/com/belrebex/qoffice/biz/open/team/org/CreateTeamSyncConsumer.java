/*
 * Stateless shared consumer that calls TeamOrgRepository.syncAfterCreate for each new org id
 * emitted by the create call.
 */
package com.belrebex.qoffice.biz.open.team.org;

import io.reactivex.functions.Consumer;

/**
 * 同步通讯录
 */
final class CreateTeamSyncConsumer implements Consumer<Long> {

    private static final CreateTeamSyncConsumer INSTANCE = new CreateTeamSyncConsumer();

    private CreateTeamSyncConsumer() {
    }

    static Consumer<Long> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Long orgId) throws Exception {
        TeamOrgRepository.syncAfterCreate(orgId);
    }
}
