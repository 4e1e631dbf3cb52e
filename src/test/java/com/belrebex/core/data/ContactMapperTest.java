/*
 * Checks which entries of a key-to-number map ContactMapper.mapContacts keeps, expecting the keys
 * of mainland mobile numbers only.
 */
package com.belrebex.core.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class ContactMapperTest {

    @Test
    public void onlyMainlandMobileNumbersAreValid() {
        TreeMap<String, String> mobiles = new TreeMap<>();
        mobiles.put("1", "13800138000");
        mobiles.put("2", "010-12345678");
        mobiles.put("3", "138 0013 8001");
        mobiles.put("4", null);
        mobiles.put("5", "2380013800");
        List<String> valid = new ContactMapper().mapContacts(mobiles).blockingFirst();
        // TreeMap keeps keys sorted, so the expected order is fixed. The spaced number 3 passes,
        // while the hyphenated, null and ten-digit values are dropped.
        assertEquals(Arrays.asList("1", "3"), valid);
    }
}
