/*
 * Each method makes a new target object and copies fields one by one, so a field added to MemoVO
 * must be added to all four methods by hand. The row and the vo carry the memo id, while the
 * server object carries none in either direction. One shared instance is exposed as INSTANCE, and
 * the class holds no other state.
 */
package com.belrebex.qoffice.biz.workbench.model.memo.mapper;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.entity.MemoEntity;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import java.util.ArrayList;

/**
 * Converts a memo between its view object, its local row and the server's PersonalRemind. The
 * voice band is a list in the view object and on the wire, and comma-separated text in the row.
 * Every method returns null for null input.
 */
public class MemoMapper {

    public static final MemoMapper INSTANCE = new MemoMapper();

    public MemoEntity voTodb(MemoVO vo) {
        if (vo == null) {
            return null;
        }
        MemoEntity entity = new MemoEntity();
        // The memo id becomes the row's id; dbToVO reads it back only when it is not null.
        entity.setId(vo.getMemoId());
        entity.setContent(vo.getContent());
        entity.setRemindTime(vo.getRemindTime());
        entity.setRemindType(vo.getRemindType());
        entity.setFrequencyType(vo.getFrequencyType());
        entity.setIsVoiceRemind(vo.getIsVoiceRemind());
        entity.setVoiceUrl(vo.getVoiceUrl());
        entity.setDuration(vo.getDuration());
        // A null band stays null in the row; otherwise the list is turned into an array and
        // written as text.
        entity.setVoiceBand(vo.getVoiceBand() == null ? null
                : CollectionUtils.toWaveString(CollectionUtils.toArray(vo.getVoiceBand())));
        entity.setFromSource(vo.getFromSource());
        entity.setExtra(vo.getExtra());
        return entity;
    }

    public MemoVO dbToVO(MemoEntity entity) {
        if (entity == null) {
            return null;
        }
        MemoVO vo = new MemoVO();
        // The row's id is an object; a null id leaves memoId at 0 rather than failing on unboxing.
        if (entity.getId() != null) {
            vo.setMemoId(entity.getId());
        }
        vo.setContent(entity.getContent());
        vo.setRemindTime(entity.getRemindTime());
        vo.setRemindType(entity.getRemindType());
        vo.setFrequencyType(entity.getFrequencyType());
        vo.setIsVoiceRemind(entity.getIsVoiceRemind());
        vo.setVoiceUrl(entity.getVoiceUrl());
        vo.setDuration(entity.getDuration());
        vo.setVoiceBand(entity.getVoiceBand() == null ? null
                : CollectionUtils.fromIntArray(CollectionUtils.toArray(entity.getVoiceBand())));
        vo.setFromSource(entity.getFromSource());
        vo.setExtra(entity.getExtra());
        return vo;
    }

    public PersonalRemind voToAce(MemoVO vo) {
        if (vo == null) {
            return null;
        }
        PersonalRemind remind = new PersonalRemind();
        remind.setContent(vo.getContent());
        remind.setRemindTime(vo.getRemindTime());
        remind.setRemindType(vo.getRemindType());
        remind.setFrequencyType(vo.getFrequencyType());
        remind.setIsVoiceRemind(vo.getIsVoiceRemind());
        remind.setVoiceUrl(vo.getVoiceUrl());
        remind.setDuration(vo.getDuration());
        // The wire always gets a list: empty for a null band, a copy otherwise, so later edits to
        // the vo do not change the request.
        remind.setVoiceBand(vo.getVoiceBand() == null ? new ArrayList<Integer>() : new ArrayList<>(vo.getVoiceBand()));
        remind.setFromSource(vo.getFromSource());
        remind.setExtra(vo.getExtra());
        return remind;
    }

    public MemoVO aceToVO(PersonalRemind remind) {
        if (remind == null) {
            return null;
        }
        // memoId is not set, so it stays 0 until a caller supplies it.
        MemoVO vo = new MemoVO();
        vo.setContent(remind.getContent());
        vo.setRemindTime(remind.getRemindTime());
        vo.setRemindType(remind.getRemindType());
        vo.setFrequencyType(remind.getFrequencyType());
        vo.setIsVoiceRemind(remind.getIsVoiceRemind());
        vo.setVoiceUrl(remind.getVoiceUrl());
        vo.setDuration(remind.getDuration());
        // Null stays null, and any list, empty or not, is copied. This and voToAce are therefore
        // not exact inverses for a missing band.
        vo.setVoiceBand(remind.getVoiceBand() == null ? null : new ArrayList<>(remind.getVoiceBand()));
        vo.setFromSource(remind.getFromSource());
        vo.setExtra(remind.getExtra());
        return vo;
    }
}
