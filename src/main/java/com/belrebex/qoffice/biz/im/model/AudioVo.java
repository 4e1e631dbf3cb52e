/*
 * Carries a voice message between Android components as a Parcelable. writeToParcel emits url,
 * path, duration, the sample array and the read flag, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. setVoice and getVoice store and hand out the same int
 * array, so a caller's changes to it show in this object.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice message: its server url or local path, length in seconds and the wave samples drawn for it.
 */
public class AudioVo implements Parcelable {

    private String url;
    private String path;
    private int duration;
    private int[] voice;
    private boolean read;

    public AudioVo() {
    }

    public AudioVo(Parcel in) {
        url = in.readString();
        path = in.readString();
        duration = in.readInt();
        // createIntArray reads the length that writeIntArray stored. It returns null when a null
        // array was written, so voice may be null after unparcelling.
        voice = in.createIntArray();
        // The flag travels as one byte, and any nonzero byte reads as true. So the 1 written for
        // read == true comes back true, and 0 comes back false.
        read = in.readByte() != 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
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
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeIntArray(voice);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public static final Parcelable.Creator<AudioVo> CREATOR = new Parcelable.Creator<AudioVo>() {
        @Override
        public AudioVo createFromParcel(Parcel source) {
            return new AudioVo(source);
        }

        @Override
        public AudioVo[] newArray(int size) {
            return new AudioVo[size];
        }
    };
}
