/*
 * Checks the helper methods in DensityUtil and in the neighbouring utility classes. These cover
 * joining and parsing URL parameters, normalising phone numbers, validating names, splitting
 * lists, formatting and rounding numbers, and JSON in both directions with null for bad input.
 * They also cover QR bitmaps, name initials and ordering, and MD5 file names that keep the file
 * suffix.
 */
package com.belrebex.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DensityUtilTest {

    @Test
    public void urlParametersJoinWithTheRightSeparator() {
        // A URL with no query gets '?' before the new parameter.
        assertEquals("http://a/b?navibar=hide", DensityUtil.appendParams("http://a/b", "navibar", "hide"));
        // A URL that already has a query gets '&' instead.
        assertEquals("http://a/b?x=1&deptId=5", DensityUtil.appendQueryParam("http://a/b?x=1", "deptId", "5"));
        // An empty key appends the value as it stands, as a ready-made query string.
        assertEquals("http://a/b?x=1&y=2", DensityUtil.appendParams("http://a/b", "", "x=1&y=2"));
        // A URL that already ends in '?' gets no second separator.
        assertEquals("http://a/b?x=1", DensityUtil.addParam("http://a/b?", "x", "1"));
    }

    @Test
    public void parsesQueryParameters() {
        // Values are percent-decoded, and a key with no '=' maps to an empty string.
        Map<String, String> params = DensityUtil.parseParams("orgId=12&name=a%20b&flag");
        assertEquals("12", params.get("orgId"));
        assertEquals("a b", params.get("name"));
        assertEquals("", params.get("flag"));
    }

    @Test
    public void mobilesAreNormalisedToTheirDigits() {
        // The country prefix, spaces and dashes are removed, leaving 11 digits.
        assertEquals("13812345678", DensityUtil.formatMobile("+86 138-1234-5678"));
        assertEquals("13812345678", DensityUtil.formatMobile("138 1234 5678"));
        // A landline keeps its leading zero; only the dash is removed.
        assertEquals("02112345678", DensityUtil.formatPhone("021-12345678"));
        assertNull(DensityUtil.formatMobile(null));
    }

    @Test
    public void namesFollowTheNameRule() {
        // Surrounding spaces are accepted, a blank name is refused, and so is '#'.
        assertTrue(DensityUtil.isValidName(" 研发部 A-1 "));
        assertFalse(DensityUtil.isValidName("   "));
        assertFalse(DensityUtil.isValidName("a#b"));
        // isNameValid refuses a run of 21 Chinese characters and also a name containing an
        // apostrophe.
        assertFalse(DensityUtil.isNameValid("一二三四五六七八九十一二三四五六七八九十一"));
        assertFalse(DensityUtil.isNameValid("Chen Li's group"));
        // Two 20-character runs joined by '&' pass isValidName, so this 41-character string is
        // accepted.
        assertTrue(DensityUtil.isValidName("一二三四五六七八九十一二三四五六七八九十&一二三四五六七八九十一二三四五六七八九十"));
        // Leading zeros are allowed, but any letter makes the string not a number.
        assertTrue(DensityUtil.isNumber("0123"));
        assertFalse(DensityUtil.isNumber("12a"));
        // One Chinese character is enough for isChinese to be true.
        assertTrue(DensityUtil.isChinese("ab张"));
        assertFalse(DensityUtil.isChinese("abc"));
    }

    @Test
    public void listsSplitIntoPartsOfAtMostTheSize() {
        // Parts are filled in order, and the last one holds the remainder: 5 items in parts of 2
        // give 2, 2 and 1.
        List<List<Integer>> parts = DensityUtil.splitList(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), parts);
        assertTrue(DensityUtil.partition(Arrays.<Integer>asList(), 3).isEmpty());
    }

    @Test
    public void numbersAndStepGoals() {
        assertEquals("12,345", DensityUtil.formatNumber(12345));
        assertEquals("3.1", DensityUtil.formatDecimal(3.14159, 1));
        // Rounds to the nearest thousand with halves going up: 8320 gives 8000 and 8500 gives
        // 9000.
        assertEquals(8000, DensityUtil.roundToStep(8320));
        assertEquals(9000, DensityUtil.roundToStep(8500));
    }

    @Test
    public void jsonGoesBothWaysAndBadJsonGivesNull() {
        // The TypeToken subclass keeps the generic element type, so Gson builds a List of Integer
        // instead of its default Double numbers.
        List<Integer> values = DensityUtil.fromJson("[1,2]", new TypeToken<List<Integer>>() {
        });
        assertEquals(Arrays.asList(1, 2), values);
        assertEquals("{\"a\":\"b\"}", DensityUtil.toJson(java.util.Collections.singletonMap("a", "b")));
        // Malformed JSON and plain text both give null instead of throwing.
        assertNull(JsonUtil.fromJson("{not json", Map.class));
        assertNull(JsonUtil.parseJson("plain text", new TypeToken<Map<String, String>>() {
        }));
    }

    @Test
    public void qrCodesHaveTheAskedSize() {
        // The bitmap is square to the requested size, and empty content gives null instead of an
        // image.
        Bitmap bitmap = DensityUtil.createQrBitmap("http://127.0.0.1/share?uid=1", 200);
        assertNotNull(bitmap);
        assertEquals(200, bitmap.getWidth());
        assertNull(DensityUtil.createQrBitmap("", 200));
    }

    @Test
    public void textHelperTellsChineseNamesFromOthers() {
        // TextHelper.getInitials keeps the chars DensityUtil.isChinese accepts
        assertEquals("研发", TextHelper.getInitials("研发 Dept"));
        // For Latin words the first letter of each word is kept: "Hello World" gives "HW".
        assertEquals("HW", TextHelper.getInitials("Hello World"));
        // A Chinese name sorts after a Latin one, so the comparison is positive.
        assertTrue(TextHelper.compareNames("张三", "abc") > 0);
    }

    @Test
    public void suffixedMd5KeepsTheSuffix() {
        // Md5Utils.getStringMd5WithSuffix appends FileUtils.getSuffix
        String name = Md5Utils.getStringMd5WithSuffix("aaa.jpg");
        assertTrue(name.endsWith(".jpg"));
        // 32 hexadecimal digits of the MD5 plus the 4 characters of ".jpg" give 36.
        assertEquals(36, name.length());
        assertEquals("gz", FileUtils.getSuffix("a.tar.gz"));
        // Only the last path segment is searched for a dot, so a dot in a folder name gives no
        // suffix; for "a.tar.gz" only the last extension is returned.
        assertEquals("", FileUtils.getSuffix("dir.v2/file"));
    }
}
