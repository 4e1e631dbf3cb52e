/*
 * Carries an official account's list of articles as a Parcelable whose only field is that list.
 * The list is written with writeTypedList and rebuilt with createTypedArrayList through
 * Articles.CREATOR.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A set of articles from an official account.
 */
public class MultiImageTxtVo implements Parcelable {

    private List<Articles> articles;

    public MultiImageTxtVo() {
    }

    public MultiImageTxtVo(Parcel in) {
        // Returns null when a null list was written. Otherwise it returns a new ArrayList whose
        // elements Articles.CREATOR rebuilds one by one, and null elements stay null.
        articles = in.createTypedArrayList(Articles.CREATOR);
    }

    public List<Articles> getArticles() {
        return articles;
    }

    public void setArticles(List<Articles> articles) {
        this.articles = articles;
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
        // Writes the element count and then each article through its own writeToParcel, which the
        // typed-list read above depends on.
        dest.writeTypedList(articles);
    }

    public static final Parcelable.Creator<MultiImageTxtVo> CREATOR = new Parcelable.Creator<MultiImageTxtVo>() {
        @Override
        public MultiImageTxtVo createFromParcel(Parcel source) {
            return new MultiImageTxtVo(source);
        }

        @Override
        public MultiImageTxtVo[] newArray(int size) {
            return new MultiImageTxtVo[size];
        }
    };
}
