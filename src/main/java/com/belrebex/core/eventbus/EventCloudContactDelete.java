/*
 * Carries the deleted contact's value object, stored by the constructor as given, with no copy or
 * null check.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

/**
 * A cloud contact was deleted.
 */
public class EventCloudContactDelete {
    public CloudContactVo cloudContactVo;

    public EventCloudContactDelete(CloudContactVo cloudContactVo) {
        this.cloudContactVo = cloudContactVo;
    }
}
