package com.belrebex.core.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Observable;

/**
 * Picks the people a mobile gift can go to: those whose number is a mainland mobile number
 * (eleven digits, starting with 1).
 */
public class ContactMapper {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Emits the uids (keys of the map) whose mobile number (value) can receive the gift.
     */
    public Observable<List<String>> mapContacts(final Map<String, String> mobilesByUid) {
        return Observable.fromCallable(() -> {
            List<String> valid = new ArrayList<>();
            for (Map.Entry<String, String> entry : mobilesByUid.entrySet()) {
                String mobile = entry.getValue() == null ? "" : entry.getValue().replace(" ", "");
                if (MOBILE.matcher(mobile).matches()) {
                    valid.add(entry.getKey());
                }
            }
            return valid;
        });
    }
}
