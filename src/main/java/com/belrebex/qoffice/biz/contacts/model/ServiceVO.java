package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.core.db.generator.ServiceEntity;
import com.belrebex.core.net.service.ServiceInfo;

import java.io.Serializable;

/**
 * A public service number: the service ("Police"), its sub-service ("Emergency") and the phone.
 * In the directory, a service row carries subServiceCount, the number of its sub-services.
 */
public class ServiceVO implements Serializable {
    public long id;
    public String service;
    public String subService;
    public String phone;
    public int subServiceCount;

    public ServiceVO setFromDb(ServiceEntity entity) {
        id = entity.getId() == null ? 0 : entity.getId();
        service = entity.getService();
        subService = entity.getSubService();
        phone = entity.getPhone();
        return this;
    }

    public ServiceEntity getFromDb() {
        ServiceEntity entity = new ServiceEntity();
        entity.setId(id == 0 ? null : id);
        entity.setService(service);
        entity.setSubService(subService);
        entity.setPhone(phone);
        return entity;
    }

    public ServiceVO setFromNet(ServiceInfo info) {
        id = info.getId();
        service = info.getService();
        subService = info.getSubService();
        phone = info.getPhone();
        return this;
    }
}
