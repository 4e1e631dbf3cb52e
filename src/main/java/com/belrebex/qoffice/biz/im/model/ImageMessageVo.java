/*
 * Extends the base message with a picture payload, stored as a JSON extra string in database rows
 * and network messages and as a flagged object in a Parcel. Each load path runs the base method
 * first and then passes the extra to handleExtra, which parses the picture and sets its URL from
 * the message content. The load paths are a group or single database row, or a network message.
 * getExtraData returns the picture JSON to the base class, or the base value when there is no
 * picture.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * 类描述：图片消息
 */
public class ImageMessageVo extends MessageVo {
    public PictureVo picture;

    public ImageMessageVo() {
    }

    /**
     * The picture is present only when the presence flag after the base fields is set, because
     * writeToParcel writes it only when non-null.
     */
    public ImageMessageVo(Parcel in) {
        // Base fields are read first, so content already holds its parcelled value when it becomes
        // the picture URL.
        super(in);
        if (in.readByte() != 0) {
            picture = new PictureVo(in);
            picture.setUrl(content);
        }
    }

    @Override
    public void setGroupFromDb(FlaggedEntity entity) {
        super.setGroupFromDb(entity);
        handleExtra(entity.getExtra());
    }

    @Override
    public void setSingleFromDb(FlaggedOrgEntity entity) {
        super.setSingleFromDb(entity);
        handleExtra(entity.getExtra());
    }

    @Override
    protected String getExtraData() {
        return picture != null ? JsonUtil.toJson(picture) : super.getExtraData();
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        if (imMessage != null && imMessage.getExtdata() != null){
            // The extension bytes are decoded with the platform default charset.
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        // A null or empty extra leaves picture as it was.
        if (!TextUtils.isEmpty(extra)) {
            picture = JsonUtil.fromJson(extra, PictureVo.class);
            // The null check covers a parse that yields no object, so the URL is set only on a
            // real picture.
            if (picture != null)
                picture.setUrl(content);
        }
    }

    public static final Parcelable.Creator<ImageMessageVo> CREATOR = new Parcelable.Creator<ImageMessageVo>() {

        @Override
        public ImageMessageVo createFromParcel(Parcel source) {
            return new ImageMessageVo(source);
        }

        @Override
        public ImageMessageVo[] newArray(int size) {
            return new ImageMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Presence byte that the Parcel constructor checks to decide whether a PictureVo follows.
        dest.writeByte((byte) (picture != null ? 1 : 0));
        if (picture != null){
            picture.writeToParcel(dest, flags);
        }
    }
}
