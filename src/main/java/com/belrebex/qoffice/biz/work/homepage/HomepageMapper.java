/*
 * Mapper for fetchRemoteWorkList that casts each server Homepage and hands it to
 * WorkRepository.toWorkListData, which converts it, stores its shortcuts as app infos and wraps it
 * in an Optional.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.homepage.Homepage;

import io.reactivex.functions.Function;

final class HomepageMapper implements Function {

    private static final HomepageMapper INSTANCE = new HomepageMapper();

    private HomepageMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object homepage) throws Exception {
        return WorkRepository.toWorkListData(((Homepage) homepage));
    }
}
