/*
 * Holds one memo for the screens and for MemoMapper, with plain fields and accessors and no logic
 * of its own. Being Serializable, it can be passed whole. MemoMapper copies its voice band list
 * whenever the memo goes to or comes from the server.
 */
package com.belrebex.qoffice.biz.workbench.model.memo;

import java.io.Serializable;
import java.util.List;

/**
 * A personal memo: text and/or a voice note, reminded at remindTime and repeated by
 * frequencyType (see RemindFrequencyActivity). fromSource 1 means it was made from a mail, whose
 * reference is kept as JSON in extra.
 */
public class MemoVO implements Serializable {

    /**
     * MemoMapper leaves this at 0 when the memo is built from the server's PersonalRemind or from
     * a row with a null id, and voToAce does not send it.
     */
    private long memoId;
    private String content;
    private long remindTime;
    private int remindType;
    private int frequencyType;
    private boolean isVoiceRemind;
    private String voiceUrl;
    private int duration;
    /**
     * May be null: the row and the vo keep null as null, while voToAce sends an empty list
     * instead.
     */
    private List<Integer> voiceBand;
    private int fromSource;
    /**
     * Passed through unchanged by every MemoMapper conversion.
     */
    private String extra;

    public long getMemoId() {
        return memoId;
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Integer> getVoiceBand() {
        return voiceBand;
    }

    public void setVoiceBand(List<Integer> voiceBand) {
        this.voiceBand = voiceBand;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
