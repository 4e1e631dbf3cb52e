/*
 * Holds an assistant or app card as a mutable Parcelable so it can cross Android component
 * boundaries. Setters fill eleven fields, writeToParcel flattens them, and CREATOR rebuilds a copy
 * through the Parcel constructor. That constructor reads eight strings and then three ints in one
 * fixed sequence. Nothing is validated, so any string may be null and any int may be 0.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card from an assistant or app: title, text, picture and the link or action it opens.
 */
public class AssistantVo implements Parcelable {

    private String title;
    private String content;
    private String image;
    private String url;
    private String action;
    private String from;
    private String fromIcon;
    private String appId;
    /**
     * isShare, state and operType are plain ints. This class gives their values no meaning and
     * enforces no range, so whatever a caller sets is parcelled unchanged.
     */
    private int isShare;
    private int state;
    private int operType;

    /**
     * Creates a card with every string null and every int 0, ready to be filled through the
     * setters.
     */
    public AssistantVo() {
    }

    /**
     * A Parcel stores no field names, so reads are purely positional. For example, one extra
     * readString before appId would consume appId's data and leave the three ints reading the
     * wrong bytes.
     */
    public AssistantVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        url = in.readString();
        action = in.readString();
        from = in.readString();
        fromIcon = in.readString();
        appId = in.readString();
        isShare = in.readInt();
        state = in.readInt();
        operType = in.readInt();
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit stays
     * clear.
     */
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
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(action);
        dest.writeString(from);
        dest.writeString(fromIcon);
        dest.writeString(appId);
        dest.writeInt(isShare);
        dest.writeInt(state);
        dest.writeInt(operType);
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling, for example from
     * readParcelable or createTypedArrayList, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<AssistantVo> CREATOR = new Parcelable.Creator<AssistantVo>() {
        @Override
        public AssistantVo createFromParcel(Parcel source) {
            return new AssistantVo(source);
        }

        @Override
        public AssistantVo[] newArray(int size) {
            return new AssistantVo[size];
        }
    };
}
