/*
 * Maps the list from the smallType-filtered query to a TreeMap through
 * WorkbenchEntityService.toFilteredDetailMap, using one shared stateless instance.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import java.util.List;

final class FilteredDetailMapFunction implements io.reactivex.functions.Function {
    private static final FilteredDetailMapFunction INSTANCE = new FilteredDetailMapFunction();

    private FilteredDetailMapFunction() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object workbenchEntity) {
        try {
            return WorkbenchEntityService.toFilteredDetailMap((List) workbenchEntity);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // After erasure the cast is unchecked, so the original Throwable is what gets thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
