package com.belrebex.protocol.djh;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 条幅描述
 *
 */
public class BannerInfo implements PackStruct {

    /**
     * Field order here must match names(), packData and unpackData. The wire format is positional,
     * so reordering any one of them misreads every later field.
     */
    protected int               id_;
    protected String            title_;
    protected String            imgUrl_;
    protected String            url_;

    /**
     * Get the names of the all fields
     * 
     * @return names
     */
    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(4);

        names.add("id");

        names.add("title");

        names.add("imgUrl");

        names.add("url");
        return names;
    }

    /**
     * Field id getter
     * 
     * @return the id_
     */
    public int getId() {
        return id_;
    }

    /**
     * Field id setter
     * 
     * @param id
     *            the id_ to be set
     */
    public void setId(int id) {
        this.id_ = id;
    }

    /**
     * Field title getter
     * 
     * @return the title_
     */
    public String getTitle() {
        return title_;
    }

    /**
     * Field title setter
     * 
     * @param title
     *            the title_ to be set
     */
    public void setTitle(String title) {
        this.title_ = title;
    }

    /**
     * Field imgUrl getter
     * 
     * @return the imgUrl_
     */
    public String getImgUrl() {
        return imgUrl_;
    }

    /**
     * Field imgUrl setter
     * 
     * @param imgUrl
     *            the imgUrl_ to be set
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl_ = imgUrl;
    }

    /**
     * Field url getter
     * 
     * @return the url_
     */
    public String getUrl() {
        return url_;
    }

    /**
     * Field url setter
     * 
     * @param url
     *            the url_ to be set
     */
    public void setUrl(String url) {
        this.url_ = url;
    }

    /**
     * get size of the object
     * 
     * @return size
     */
    @Override
    public int size() {
        // Starts at 5 for the bytes packData writes itself: one field-count byte plus one tag byte
        // per field, 1 + 4 = 5. Each field's encoded size is added below.
        int size = 5;
        size = size + MessagePacker.intSize(id_);

        size = size + MessagePacker.stringSize(title_);

        size = size + MessagePacker.stringSize(imgUrl_);

        size = size + MessagePacker.stringSize(url_);
        return size;
    }

    /**
     * pack the object
     * 
     * @param packer
     */
    @Override
    public void packData(MessagePacker packer) {
        // The field count goes first. unpackData rejects fewer than 4 and skips any beyond 4.
        packer.packByte((byte) 4);

        packer.packByte((byte) 2);
        packer.packInt(id_);
        packer.packByte((byte) 3);
        packer.packString(title_);
        packer.packByte((byte) 3);
        packer.packString(imgUrl_);
        packer.packByte((byte) 3);
        packer.packString(url_);
    }

    /**
     * unpack the object
     * 
     * @param packer
     */
    @Override
    public void unpackData(MessagePacker packer) throws PackException {
        byte len = packer.unpackByte();
        // Fewer than four fields cannot fill this object, so the stream is rejected rather than
        // read partly.
        if (len < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field's tag is checked before its value is read. A mismatch throws PackException,
        // and fields already read stay assigned.
        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = packer.unpackInt();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        title_ = packer.unpackString();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        imgUrl_ = packer.unpackString();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        url_ = packer.unpackString();
        // Fields past the fourth are skipped, so a sender with more fields can still be read and
        // the stream stays aligned for whatever follows. Their values are dropped.
        for (int i = 4; i < len; i++) {
            packer.skipField();
        }
    }

}
