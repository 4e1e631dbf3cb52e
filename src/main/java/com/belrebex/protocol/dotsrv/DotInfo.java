/*
 * Holds an event report (a uid string, an org type, platform and app version strings, and a list
 * of EventInfo) and converts it to and from MessagePacker's wire form. size() gives the exact byte
 * count a caller allocates before packData writes into that buffer, so both must account for the
 * same bytes. packData writes a field-count byte, then a type tag before each value. unpackData
 * reads them back in that same order, checks each tag and skips trailing fields it does not know.
 */
package com.belrebex.protocol.dotsrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点数据上报
 *
 */
public class DotInfo implements PackStruct {

    protected String                 uid_;
    protected int                    orgType_;
    protected String                 platform_;
    protected String                 appVersion_;
    /**
     * May be null; packData then writes a zero count, and unpackData replaces it only when the
     * received count is above zero.
     */
    protected ArrayList<EventInfo> events_;

    /**
     * Get the names of the all fields
     * 
     * @return names
     */
    public static ArrayList<String> names() {
        // Same order as packData writes the fields.
        ArrayList<String> names = new ArrayList<String>(5);

        names.add("uid");

        names.add("org_type");

        names.add("platform");

        names.add("app_version");

        names.add("events");
        return names;
    }

    /**
     * Field uid getter
     * 
     * @return the uid_
     */
    public String getUid() {
        return uid_;
    }

    /**
     * Field uid setter
     * 
     * @param uid
     *            the uid_ to be set
     */
    public void setUid(String uid) {
        this.uid_ = uid;
    }

    /**
     * Field org_type getter
     * 
     * @return the orgType_
     */
    public int getOrgType() {
        return orgType_;
    }

    /**
     * Field org_type setter
     * 
     * @param orgType
     *            the orgType_ to be set
     */
    public void setOrgType(int orgType) {
        this.orgType_ = orgType;
    }

    /**
     * Field platform getter
     * 
     * @return the platform_
     */
    public String getPlatform() {
        return platform_;
    }

    /**
     * Field platform setter
     * 
     * @param platform
     *            the platform_ to be set
     */
    public void setPlatform(String platform) {
        this.platform_ = platform;
    }

    /**
     * Field app_version getter
     * 
     * @return the appVersion_
     */
    public String getAppVersion() {
        return appVersion_;
    }

    /**
     * Field app_version setter
     * 
     * @param appVersion
     *            the appVersion_ to be set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion_ = appVersion;
    }

    /**
     * Field events getter
     * 
     * @return the events_
     */
    public ArrayList<EventInfo> getEvents() {
        return events_;
    }

    /**
     * Field events setter
     * 
     * @param events
     *            the events_ to be set
     */
    public void setEvents(List<EventInfo> events) {
        // Stores a copy, so later edits to the caller's list do not reach this object; getEvents,
        // by contrast, hands out the stored list itself.
        this.events_ = events == null ? null : new ArrayList<EventInfo>(events);
    }

    /**
     * get size of the object
     * 
     * @return size
     */
    @Override
    public int size() {
        // 7 covers the field-count byte, the five type tags and the element-type byte written
        // before the events count.
        int size = 7;
        size = size + MessagePacker.stringSize(uid_);

        size = size + MessagePacker.intSize(orgType_);

        size = size + MessagePacker.stringSize(platform_);

        size = size + MessagePacker.stringSize(appVersion_);
        if (events_ == null) {
            // One byte for the zero count that packData writes when the list is null.
            size = size + 1;
        } else {
            // Count prefix plus each element's own size, which already includes that element's
            // header bytes.
            size = size + MessagePacker.intSize(events_.size());
            for (int i = 0; i < events_.size(); i++) {
                size = size + events_.get(i).size();
            }
        }
        return size;
    }

    /**
     * pack the object
     * 
     * @param packer
     */
    @Override
    public void packData(MessagePacker packer) {
        // Field count; unpackData rejects fewer than 5 and skips any beyond that.
        packer.packByte((byte) 5);

        packer.packByte((byte) 3);
        packer.packString(uid_);
        packer.packByte((byte) 2);
        packer.packInt(orgType_);
        packer.packByte((byte) 3);
        packer.packString(platform_);
        packer.packByte((byte) 3);
        packer.packString(appVersion_);

        // 4 tags the list; 6 is its element tag, the same byte DotSrvClient writes before a packed
        // DotInfo.
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        if (events_ == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(events_.size());
            for (int i = 0; i < events_.size(); i++) {
                events_.get(i).packData(packer);
            }
        }
    }

    /**
     * unpack the object
     * 
     * @param packer
     */
    @Override
    public void unpackData(MessagePacker packer) throws PackException {
        byte len = packer.unpackByte();
        if (len < 5) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // A mismatched tag aborts with code 5; fields read before it stay assigned.
        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = packer.unpackString();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgType_ = packer.unpackInt();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        platform_ = packer.unpackString();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appVersion_ = packer.unpackString();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 4) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        int vlen = packer.unpackInt();
        // Negative counts, or counts above 10485760, are rejected before any list is allocated.
        if (vlen > 10485760 || vlen < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (vlen > 0) {
            events_ = new ArrayList<EventInfo>(vlen);
        }
        EventInfo __item;
        for (int __n = 0; __n < vlen; __n++) {
            __item = null;
            if (__item == null) {
                __item = new EventInfo();
            }
            __item.unpackData(packer);
            // events_ exists here because the loop only runs when vlen > 0, which allocated it
            // above.
            events_.add(__item);
        }
        // Skips fields a sender added beyond the five known ones; for example, len 7 skips two
        // fields.
        for (int i = 5; i < len; i++) {
            packer.skipField();
        }
    }

}
