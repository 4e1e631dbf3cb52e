/*
 * Mapper that holds an org id and turns each Homepage from resetDashboard into an Optional work
 * list through WorkRepository.convertAndCacheOrg, which also stores it under that org's key.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.homepage.Homepage;

import io.reactivex.functions.Function;

final class OrgWorkDataFunction implements Function {

    private final long orgId;

    private OrgWorkDataFunction(long orgId) {
        this.orgId = orgId;
    }

    public static Function create(long orgId) {
        return new OrgWorkDataFunction(orgId);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return WorkRepository.convertAndCacheOrg(orgId, (Homepage) o);
    }
}
