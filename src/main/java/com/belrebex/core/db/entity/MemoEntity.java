/*
 * Holds one memo's text, reminder schedule, optional voice note and extra data as a mutable bean.
 * The eleven-argument constructor assigns each field in declared order; the no-argument
 * constructor leaves id, content, voiceUrl, voiceBand and extra null, and the numbers and the flag
 * at zero or false, for setters to fill. No equality is defined, so two instances with the same id
 * are distinct.
 */
package com.belrebex.core.db.entity;

/**
 * A personal memo; id is the memo id the server gives it. voiceBand holds the wave as JSON text.
 */
public class MemoEntity {

    /**
     * Boxed and nullable; unboxing a null id into a long throws NullPointerException.
     */
    private Long id;
    private String content;
    private long remindTime;
    /**
     * remindType and frequencyType are separate ints; nothing here restricts them to a fixed set
     * of values.
     */
    private int remindType;
    private int frequencyType;
    private boolean isVoiceRemind;
    private String voiceUrl;
    private int duration;
    private String voiceBand;
    private int fromSource;
    private String extra;

    public MemoEntity() {
    }

    /**
     * remindType and frequencyType are adjacent ints, so passing them in swapped order compiles
     * and stores each in the other's field.
     */
    public MemoEntity(Long id, String content, long remindTime, int remindType, int frequencyType, boolean isVoiceRemind, String voiceUrl, int duration, String voiceBand, int fromSource, String extra) {
        this.id = id;
        this.content = content;
        this.remindTime = remindTime;
        this.remindType = remindType;
        this.frequencyType = frequencyType;
        this.isVoiceRemind = isVoiceRemind;
        this.voiceUrl = voiceUrl;
        this.duration = duration;
        this.voiceBand = voiceBand;
        this.fromSource = fromSource;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * The is prefix is part of the field name, so the accessor pair is getIsVoiceRemind and
     * setIsVoiceRemind.
     */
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

    public String getVoiceBand() {
        return voiceBand;
    }

    public void setVoiceBand(String voiceBand) {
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
