/*
 * Carries a system notice's title, text and action as a Parcelable. writeToParcel writes three
 * strings, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system notice with an action.
 */
public class NewSystemVo implements Parcelable {

    private String title;
    private String content;
    private String action;

    public NewSystemVo() {
    }

    /**
     * All fields are strings, so reading them in another order would not fail. It would silently
     * swap them, for example putting action into content.
     */
    public NewSystemVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        action = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so its name and its public
     * static modifiers must not change.
     */
    public static final Parcelable.Creator<NewSystemVo> CREATOR = new Parcelable.Creator<NewSystemVo>() {
        @Override
        public NewSystemVo createFromParcel(Parcel source) {
            return new NewSystemVo(source);
        }

        @Override
        public NewSystemVo[] newArray(int size) {
            return new NewSystemVo[size];
        }
    };
}
