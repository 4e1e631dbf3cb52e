/*
 * Plain holder for one ORGANIZATION row; OrganizationDao reads and writes it through the
 * constructor, getters and setters.
 */
package com.belrebex.core.db.generator;

/**
 * An organisation the signed-in user belongs to; id is the organisation id.
 */
public class OrganizationDbEntity {

    /**
     * Nullable so that null means no row id yet; the DAO then lets SQLite choose one and stores it
     * back here.
     */
    private Long id;
    private String name;
    private String shortName;
    private long userVersion;
    private boolean isAuth;

    public OrganizationDbEntity() {
    }

    /**
     * Argument order is the column order, which OrganizationDao.readEntity relies on when it calls
     * this constructor.
     */
    public OrganizationDbEntity(Long id, String name, String shortName, long userVersion, boolean isAuth) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.userVersion = userVersion;
        this.isAuth = isAuth;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public long getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(long userVersion) {
        this.userVersion = userVersion;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

}
