package com.belrebex.qoffice.biz.rolodex.index;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.widget.letter.LetterSectionIndexer;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The letter sections of the cards in pinyin order ({@link #sort}): "#" first, then "A".."Z",
 * each section starting at the position of its first card.
 */
public class LetterIndex implements LetterSectionIndexer {

    private final List<String> letters = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();

    public LetterIndex(List<CardRecord> cards) {
        List<CardRecord> sorted = sort(cards);
        for (int i = 0; i < sorted.size(); i++) {
            String letter = CardUtil.getPinyinInitial(sorted.get(i).getName());
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                positions.add(i);
            }
        }
    }

    /**
     * A copy of the cards ordered by the initial of their name's pinyin ("#" before "A"); cards
     * with the same initial keep their order.
     */
    public static List<CardRecord> sort(List<CardRecord> cards) {
        List<CardRecord> sorted = cards == null ? new ArrayList<CardRecord>() : new ArrayList<>(cards);
        Collections.sort(sorted, new Comparator<CardRecord>() {
            @Override
            public int compare(CardRecord lhs, CardRecord rhs) {
                return CardUtil.getPinyinInitial(lhs.getName()).compareTo(CardUtil.getPinyinInitial(rhs.getName()));
            }
        });
        return sorted;
    }

    @Override
    public int getSectionForLetter(String letter) {
        return letters.indexOf(letter);
    }

    @Override
    public int getPositionForSection(int section) {
        return section >= 0 && section < positions.size() ? positions.get(section) : -1;
    }

    /** The section whose first card is at this position, or -1. */
    public int getSectionForPosition(int position) {
        return positions.indexOf(position);
    }

    /** The letter of the section. */
    public String getSectionTitle(int section) {
        return section >= 0 && section < letters.size() ? letters.get(section) : "";
    }
}
