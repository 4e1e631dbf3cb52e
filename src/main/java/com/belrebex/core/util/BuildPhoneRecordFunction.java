package com.belrebex.core.util;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Maps the users found for a phone number to the PhoneRecordVo that buildPhoneRecord makes.
 */
final class BuildPhoneRecordFunction implements Function {

    private final String phone;

    private BuildPhoneRecordFunction(final String phone) {
        this.phone = phone;
    }

    public static Function create(final String phone) {
        return new BuildPhoneRecordFunction(phone);
    }

    /**
     * The mapped item must be a List. Any other type fails here with ClassCastException.
     */
    @Override
    public Object apply(final Object users) throws Exception {
        return CoreHelper.buildPhoneRecord(phone, (List) users);
    }

}
