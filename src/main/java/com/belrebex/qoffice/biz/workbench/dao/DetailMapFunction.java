/*
 * Turns the entity list from a workbench query into a TreeMap through
 * WorkbenchEntityService.toDetailMap, using one shared stateless instance.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import java.util.List;

final class DetailMapFunction implements io.reactivex.functions.Function {
    private static final DetailMapFunction INSTANCE = new DetailMapFunction();

    private DetailMapFunction() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object workbenchEntity) {
        try {
            return WorkbenchEntityService.toDetailMap((List) workbenchEntity);
        } catch (Throwable e) {
            // apply declares no checked exceptions, so any thrown by toDetailMap pass out
            // unchanged through sneakyThrow, and map then delivers them to onError.
            throw sneakyThrow(e);
        }

    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
