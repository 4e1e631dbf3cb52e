package com.belrebex.core.eventbus;

import com.belrebex.core.db.entity.CustomSmileEntity;

import java.util.List;

/**
 * Custom smileys were added, moved to the front or removed.
 */
public class EventAddSmile {
    public CustomSmileEntity entity;
    public List<CustomSmileEntity> frontList;
    public List<Long> iconIds;
}
