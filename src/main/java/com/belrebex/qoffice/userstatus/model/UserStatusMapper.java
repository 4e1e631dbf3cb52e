package com.belrebex.qoffice.userstatus.model;

import com.belrebex.protocol.userstatus.USInfo;

/**
 * Maps the server's member status to the one the screens show.
 */
public interface UserStatusMapper {

    UserStatusMapper INSTANCE = new UserStatusMapperImpl();

    UserStatusVO boToVo(USInfo usInfo);
}
