/*
 * Holds one collected item and can be passed between Android components as a Parcelable. The
 * payload is kept in two forms: a JSON string in content, and a typed object chosen by contentType
 * (1 text, 2 picture, 3 audio, 10 assistant, 26 position). getContent builds the string from the
 * typed object when the string is empty, and each typed getter parses the string when its object
 * is missing. Both results are cached in the fields, so either form can be filled first and the
 * other follows.
 */
package com.belrebex.qoffice.biz.collection.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;

import java.util.HashMap;
import java.util.Map;

public class CollectionVo implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the exact order
     * writeToParcel writes them.
     */
    public static final Creator<CollectionVo> CREATOR = new Creator<CollectionVo>() {
        @Override
        public CollectionVo createFromParcel(Parcel in) {
            return new CollectionVo(in);
        }

        @Override
        public CollectionVo[] newArray(int size) {
            return new CollectionVo[size];
        }
    };

    private String uid;
    private String name;
    private String uniqueId;
    private long collectTime;
    private int contentType;

    private String content;

    //======多媒体消息体=======
    private AudioVo audioVo;
    private PictureVo pictureVo;
    private AssistantVo assistantVo;
    private PositionVo positionVo;
    private String textVo;
    //=======多媒体消息体=======

    public CollectionVo() {
    }

    /**
     * The read order mirrors writeToParcel field by field. Adding, removing or reordering a field
     * on one side without the other shifts every later value.
     */
    protected CollectionVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        uniqueId = in.readString();
        collectTime = in.readLong();
        contentType = in.readInt();
        content = in.readString();
        audioVo = in.readParcelable(AudioVo.class.getClassLoader());
        pictureVo = in.readParcelable(PictureVo.class.getClassLoader());
        assistantVo = in.readParcelable(AssistantVo.class.getClassLoader());
        positionVo = in.readParcelable(PositionVo.class.getClassLoader());
        textVo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(uniqueId);
        dest.writeLong(collectTime);
        dest.writeInt(contentType);
        dest.writeString(content);
        dest.writeParcelable(audioVo, flags);
        dest.writeParcelable(pictureVo, flags);
        dest.writeParcelable(assistantVo, flags);
        dest.writeParcelable(positionVo, flags);
        dest.writeString(textVo);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * A non-empty content is returned without change. Otherwise the typed object matching
     * contentType is serialized and cached in content. For example, contentType 1 with textVo "hi"
     * gives a JSON map with key "content" and value "hi". An unknown type leaves content as it
     * was, null or empty.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        switch (contentType) {
            case 3:
                content = JsonUtil.toJson(audioVo);
                break;
            case 2:
                content = JsonUtil.toJson(pictureVo);
                break;
            case 10:
                content = JsonUtil.toJson(assistantVo);
                break;
            case 1:
                Map<String, String> map = new HashMap<>();
                map.put("content", textVo);
                content = JsonUtil.mapToJson(map);
                break;
            case 26:
                content = JsonUtil.toJson(positionVo);
                break;
            default:
                break;
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null unless contentType is 3. Otherwise, if no AudioVo is set yet, it is parsed from
     * content once and cached for later calls. The other typed getters follow the same pattern
     * with their own type code.
     */
    public AudioVo getAudioVo() {
        if (contentType != 3) {
            return null;
        }
        if (audioVo == null) {
            audioVo = JsonUtil.fromJson(content, AudioVo.class);
        }
        return audioVo;
    }

    public void setAudioVo(AudioVo audioVo) {
        this.audioVo = audioVo;
    }

    public PictureVo getPictureVo() {
        if (contentType != 2) {
            return null;
        }
        if (pictureVo == null) {
            pictureVo = JsonUtil.fromJson(content, PictureVo.class);
        }

        return pictureVo;
    }

    public void setPictureVo(PictureVo pictureVo) {
        this.pictureVo = pictureVo;
    }

    public AssistantVo getAssistantVo() {
        if (contentType != 10) {
            return null;
        }
        if (assistantVo == null) {
            assistantVo = JsonUtil.fromJson(content, AssistantVo.class);
        }
        return assistantVo;
    }

    public void setAssistantVo(AssistantVo assistantVo) {
        this.assistantVo = assistantVo;
    }

    public PositionVo getPositionVo() {
        if (contentType != 26) {
            return null;
        }
        if (positionVo == null) {
            positionVo = JsonUtil.fromJson(content, PositionVo.class);
        }
        return positionVo;
    }

    public void setPositionVo(PositionVo positionVo) {
        this.positionVo = positionVo;
    }

    /**
     * Reverses case 1 of getContent. Content is parsed as a string map and the "content" entry is
     * taken, so a JSON map with "content" set to "hi" yields "hi". If parsing gives null, the raw
     * content is used as the text. An empty textVo is treated as missing and is parsed again on
     * each call.
     */
    public String getTextVo() {
        if (contentType != 1) {
            return null;
        }
        if (TextUtils.isEmpty(textVo)) {
            Map<String, String> map = JsonUtil.parseJson(content, new TypeToken<Map<String, String>>() {
            });
            if (map == null) {
                textVo = content;
            } else {
                textVo = map.get("content");
            }
        }
        return textVo;
    }

    public void setTextVo(String textVo) {
        this.textVo = textVo;
    }

    /**
     * Equality and hashCode use only uniqueId. Two instances with the same uniqueId count as the
     * same item in sets, maps and list lookups, even when other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CollectionVo that = (CollectionVo) o;
        return uniqueId.equals(that.uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }
}
