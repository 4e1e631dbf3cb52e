/*
 * Checks CollectionUtils' null-tolerant emptiness checks, a swap that ignores positions outside
 * the list, and the conversion of voice wave amplitudes between int arrays and comma-separated
 * text.
 */
package com.belrebex.component.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionUtilsTest {

    @Test
    public void emptinessIsNullSafe() {
        // The cast selects the List overload, since isEmpty also has a Map form, used at the last
        // check.
        assertTrue(CollectionUtils.isEmpty((List<?>) null));
        assertTrue(CollectionUtils.isEmpty(new ArrayList<>()));
        assertFalse(CollectionUtils.isNotEmpty(null));
        assertTrue(CollectionUtils.isMapEmpty(null));
        assertFalse(CollectionUtils.isEmpty(Collections.singletonMap(1L, "a")));
    }

    @Test
    public void swapIgnoresPositionsOutsideTheList() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c"));
        CollectionUtils.swap(list, 0, 2);
        assertEquals(Arrays.asList("c", "b", "a"), list);
        // Index 3 is past the end of a three-element list, so nothing moves and nothing is thrown.
        CollectionUtils.swap(list, 1, 3);
        assertEquals(Arrays.asList("c", "b", "a"), list);
    }

    @Test
    public void voiceWavesConvertBothWays() {
        int[] wave = {3, 7, 2};
        assertEquals("3,7,2", CollectionUtils.toWaveString(wave));
        assertArrayEquals(wave, CollectionUtils.toArray("3,7,2"));
        // A part that is not a number is dropped, not treated as a failure: "3,x,2" becomes {3,
        // 2}.
        assertArrayEquals(new int[]{3, 2}, CollectionUtils.toArray("3,x,2"));
        // Whatever fromIntArray produces, toArray accepts it and gives back the same array.
        assertArrayEquals(wave, CollectionUtils.toArray(CollectionUtils.fromIntArray(wave)));
        // The cast selects the String overload; null gives an empty array, not null.
        assertArrayEquals(new int[0], CollectionUtils.toArray((String) null));
    }
}
