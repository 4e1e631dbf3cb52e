/*
 * Carries one card's data as twelve plain fields, each with a getter and a setter. BCradInfoDao
 * maps it to table columns in field order, and values pass through unchanged, so what a setter
 * stores is what the DAO binds.
 */
package com.belrebex.core.db.generator;

/**
 * A business card picture being uploaded and recognised, keyed by its card id.
 */
public class BCardInfo implements java.io.Serializable {

    /**
     * This is the DAO's key. It must be non-null before an insert, because its column is a NOT
     * NULL primary key, and no row id is ever written back into it.
     */
    private String cardId;
    private String uid;
    private String path;
    private String imageUrl;
    private String thumbnailUrl;
    private String address;
    private String addressUrl;
    private String remark;
    /**
     * createTime, createDate and status are strings rather than numbers, so sorting or comparing
     * them through the table is textual.
     */
    private String createTime;
    private String createDate;
    private String status;
    /**
     * This is the only primitive field, and the only column besides the key that is declared NOT
     * NULL; it defaults to false.
     */
    private boolean isRead;

    public BCardInfo() {
    }

    /**
     * Takes its arguments in the same order as the DAO's columns, so the DAO's readEntity can pass
     * cursor values by position. Eleven of the twelve arguments are strings, so a swap between
     * them compiles.
     */
    public BCardInfo(String cardId, String uid, String path, String imageUrl, String thumbnailUrl, String address, String addressUrl, String remark, String createTime, String createDate, String status, boolean isRead) {
        this.cardId = cardId;
        this.uid = uid;
        this.path = path;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.address = address;
        this.addressUrl = addressUrl;
        this.remark = remark;
        this.createTime = createTime;
        this.createDate = createDate;
        this.status = status;
        this.isRead = isRead;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
