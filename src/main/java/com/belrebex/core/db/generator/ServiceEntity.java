/*
 * Holds one public-service row: a nullable Long id plus service, sub-service and phone text, with
 * the getters and setters that PublicServiceDao uses to bind and fill it.
 */
package com.belrebex.core.db.generator;

/**
 * A public service (hotline) entry; id is the service id.
 */
public class ServiceEntity {

    /**
     * Stays null until the entity is inserted; PublicServiceDao then sets it to the generated
     * rowid.
     */
    private Long id;
    private String service;
    private String subService;
    private String phone;

    public ServiceEntity() {
    }

    /**
     * The parameter order matches the table's column order, which PublicServiceDao.readEntity
     * relies on.
     */
    public ServiceEntity(Long id, String service, String subService, String phone) {
        this.id = id;
        this.service = service;
        this.subService = subService;
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSubService() {
        return subService;
    }

    public void setSubService(String subService) {
        this.subService = subService;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
