/*
 * Builds letter sections for a list of group members by collecting each member's pinyin in list
 * order and handing the pinyins to LetterSections, which both lookup methods then query.
 */
package com.belrebex.core.widget.letter;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter sections of a list of group members sorted by pinyin; update rebuilds them after the
 * shared list changed.
 */
public class LetterIndexer implements LetterSectionIndexer {

    /**
     * Kept by reference, not copied, so the caller changes the list in place and then calls
     * update; a null list gives no sections.
     */
    private final List<GroupMemberVo> members;
    private final LetterSections sections = new LetterSections();

    public LetterIndexer(List<GroupMemberVo> members) {
        this.members = members;
        update();
    }

    public void update() {
        List<String> pinyins = new ArrayList<>();
        if (members != null) {
            for (GroupMemberVo member : members) {
                // A null member keeps its slot as a null pinyin, which LetterSections files under
                // "#", so section positions stay aligned with the list.
                pinyins.add(member == null ? null : member.pinyin);
            }
        }
        sections.build(pinyins);
    }

    @Override
    public int getSectionForLetter(String letter) {
        return sections.sectionForLetter(letter);
    }

    @Override
    public int getPositionForSection(int section) {
        return sections.positionForSection(section);
    }
}
