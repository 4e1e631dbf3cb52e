/*
 * Checks pinyin name search. fillPinyinUnits splits a name into units: Chinese characters with
 * their readings, and runs of letters and digits with their start offsets. matchName walks those
 * units against a search key and writes the part of the name the key covers into a StringBuffer.
 * toPinyin and getShortPinYin give the upper-case full spelling and the initials.
 */
package com.belrebex.component.util.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NameUtilsTest {

    /**
     * Returns the matched text, or null when matchName reports no match, so a failed search can be
     * asserted as null.
     */
    private static String match(String name, String key) {
        List<NamePinyinUnit> units = new ArrayList<>();
        NameUtils.fillPinyinUnits(name, units);
        StringBuffer matched = new StringBuffer();
        return NameUtils.matchName(units, name, key, matched) ? matched.toString() : null;
    }

    @Test
    public void pinyinOfNames() {
        assertEquals("ZHANGSANFENG", NameUtils.toPinyin("张三丰"));
        assertEquals("ZSF", NameUtils.getShortPinYin("张三丰"));
        assertEquals("TOMLI", NameUtils.toPinyin("Tom 李"));
        // a surname reads as a surname
        assertEquals("ZENGGUOFAN", NameUtils.toPinyin("曾国藩"));
        assertEquals("", NameUtils.toPinyin(null));
    }

    @Test
    public void keysFindTheMatchedPartOfTheName() {
        assertEquals("三", match("张三丰", "三"));
        assertEquals("张三丰", match("张三丰", "zsf"));
        // A key can mix a whole syllable with a following initial, and then only the characters it
        // reaches are returned, here the first two.
        assertEquals("张三", match("张三丰", "zhangs"));
        assertEquals("三丰", match("张三丰", "sanfeng"));
        // The match may begin at the second character, so a key need not cover the start of the
        // name.
        assertEquals("三丰", match("张三丰", "sf"));
        assertEquals("张三丰", match("张三丰", "ZhangSanFeng"));
        assertEquals("To", match("Tom 李", "to"));
        assertEquals("Tom 李", match("Tom 李", "tomli"));
    }

    @Test
    public void keysThatDoNotSpellTheNameFail() {
        // Initials must be consecutive and in order: skipping the middle character fails, and so
        // does putting a later syllable first.
        assertEquals(null, match("张三丰", "zf"));
        assertEquals(null, match("张三丰", "fengs"));
        assertFalse(NameUtils.matchName(new ArrayList<>(), "张三丰", "", new StringBuffer()));
    }

    @Test
    public void splitsNamesIntoPieces() {
        List<NamePinyinUnit> units = new ArrayList<>();
        // The space and the "!" produce no unit, so the letters-and-digits run is the second unit,
        // starting at offset 2.
        NameUtils.fillPinyinUnits("李 Tom007!", units);
        assertEquals(2, units.size());
        assertEquals("li", units.get(0).getPinyinUnits().get(0).getPinyin());
        assertTrue(units.get(0).isChinese());
        assertEquals("Tom007", units.get(1).getText());
        assertEquals(2, units.get(1).getStart());
        assertEquals("tom007", units.get(1).getPinyin());
    }
}
