package com.belrebex.component.util.pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a name as search sees it: one Chinese character, or one run of other characters
 * ("Tom", "007"), with where it starts in the name and how it reads.
 */
public class NamePinyinUnit {
    private final String text;
    private final int start;
    private final boolean chinese;
    private final List<PinyinUnit> pinyinUnits = new ArrayList<>();

    public NamePinyinUnit(String text, int start, boolean chinese, String pinyin) {
        this.text = text;
        this.start = start;
        this.chinese = chinese;
        pinyinUnits.add(new PinyinUnit(pinyin));
    }

    /** The characters of the name this piece covers. */
    public String getText() {
        return text;
    }

    /** Where the piece starts in the name. */
    public int getStart() {
        return start;
    }

    public boolean isChinese() {
        return chinese;
    }

    public List<PinyinUnit> getPinyinUnits() {
        return pinyinUnits;
    }

    /** The first reading. */
    public String getPinyin() {
        return pinyinUnits.get(0).getPinyin();
    }

    @Override
    public String toString() {
        return text + "(" + getPinyin() + ")";
    }
}
