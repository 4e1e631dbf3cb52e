package com.belrebex.qoffice.biz.advert.data.model;

/**
 * A banner that the organisation shows: its id (uuid), image, the link it opens (action) and
 * where it stands (positionDesc, reported when it is tapped). Banners are the same by uuid.
 */
public class Customize {

    private String uuid;
    private String imgUrl;
    private String action;
    private String positionDesc;

    public String getUUid() {
        return uuid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAction() {
        return action;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Customize && uuid != null && uuid.equals(((Customize) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
