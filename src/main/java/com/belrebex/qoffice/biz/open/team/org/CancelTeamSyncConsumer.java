/*
 * Stateless shared consumer that calls TeamOrgRepository.syncAfterCancel for each cancelled team
 * id it receives, refreshing the enterprise data.
 */
package com.belrebex.qoffice.biz.open.team.org;

import io.reactivex.functions.Consumer;

/**
 * 同步通讯录
 */
final class CancelTeamSyncConsumer implements Consumer<Long> {

    private static final CancelTeamSyncConsumer INSTANCE = new CancelTeamSyncConsumer();

    private CancelTeamSyncConsumer() {
    }

    static Consumer<Long> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Long teamId) throws Exception {
        TeamOrgRepository.syncAfterCancel(teamId);
    }
}
