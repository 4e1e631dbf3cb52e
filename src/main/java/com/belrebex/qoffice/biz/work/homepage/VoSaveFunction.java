/*
 * Mapper for saveWorkList that holds the request it was built from, so
 * WorkRepository.cacheWorkList stores the server's saved homepage under that request's org id and
 * returns a Completable that completes at once.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Homepage;

import io.reactivex.functions.Function;

final class VoSaveFunction implements Function {

    private final HRequestVo vo;

    private VoSaveFunction(HRequestVo vo) {
        this.vo = vo;
    }

    public static Function create(HRequestVo vo) {
        return new VoSaveFunction(vo);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return WorkRepository.cacheWorkList(vo, (Homepage) o);
    }
}
