/*
 * Carries a shared schedule entry as a Parcelable. It includes a list of text lines and an
 * optional voice clip given as audio url, duration and wave samples. writeToParcel writes eleven
 * values of mixed kinds, and the Parcel constructor, called by CREATOR, reads them in the same
 * order. The list and the array are stored by reference through the setters, so callers share them
 * with this object.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A meeting invitation or team reminder shared into a chat.
 */
public class ImScheduleVo implements Parcelable {

    private String uid;
    private String name;
    private long time;
    private String title;
    /**
     * Null and empty lists both survive a parcel round trip: null comes back as null and an empty
     * list as an empty list.
     */
    private List<String> content;
    private String audioUrl;
    private int duration;
    private int[] voice;
    private String bizName;
    private String action;
    private String color;

    public ImScheduleVo() {
    }

    public ImScheduleVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        // time is a long and must be read as one. Reading it as an int would take only part of its
        // bytes and shift title and every later field.
        time = in.readLong();
        title = in.readString();
        // createStringArrayList pairs with writeStringList. It returns null when a null list was
        // written and otherwise builds a new ArrayList, not the instance that was written.
        content = in.createStringArrayList();
        audioUrl = in.readString();
        duration = in.readInt();
        // Same rule for voice: null stays null, and otherwise a new int array of the written
        // length is created.
        voice = in.createIntArray();
        bizName = in.readString();
        action = in.readString();
        color = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int[] getVoice() {
        return voice;
    }

    public void setVoice(int[] voice) {
        this.voice = voice;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeString(title);
        dest.writeStringList(content);
        dest.writeString(audioUrl);
        dest.writeInt(duration);
        dest.writeIntArray(voice);
        dest.writeString(bizName);
        dest.writeString(action);
        dest.writeString(color);
    }

    public static final Parcelable.Creator<ImScheduleVo> CREATOR = new Parcelable.Creator<ImScheduleVo>() {
        @Override
        public ImScheduleVo createFromParcel(Parcel source) {
            return new ImScheduleVo(source);
        }

        @Override
        public ImScheduleVo[] newArray(int size) {
            return new ImScheduleVo[size];
        }
    };
}
