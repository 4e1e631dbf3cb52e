/*
 * Mapper for getWorkDataList that hands the raw list to WorkRepository.toWorkDataList, which
 * converts it and returns an empty list in place of null.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.functions.Function;

import java.util.List;

final class WorkDataListMapper implements Function {

    private static final WorkDataListMapper INSTANCE = new WorkDataListMapper();

    private WorkDataListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return WorkRepository.toWorkDataList((List) o);
    }
}
