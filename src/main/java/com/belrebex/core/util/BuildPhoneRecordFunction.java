package com.belrebex.core.util;

import java.util.List;

import io.reactivex.functions.Function;

final class BuildPhoneRecordFunction implements Function {

    private final String text;

    private BuildPhoneRecordFunction(final String text) {
        this.text = text;
    }

    public static Function create(final String text) {
        return new BuildPhoneRecordFunction(text);
    }

    /**
     * The mapped item must be a List. Any other type fails here with ClassCastException.
     */
    @Override
    public Object apply(final Object object) throws Exception {
        return CoreHelper.buildPhoneRecord(text, (List) object);
    }

}
