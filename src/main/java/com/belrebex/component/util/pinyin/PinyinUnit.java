package com.belrebex.component.util.pinyin;

/**
 * One reading of a NamePinyinUnit: the lower-case pinyin of a Chinese character ("zhang"), or
 * the lower-case text of a run of other characters ("tom", "3").
 */
public class PinyinUnit {
    private final String pinyin;

    public PinyinUnit(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public String toString() {
        return pinyin;
    }
}
