/*
 * Copies the uid, status and desc fields of a protocol USInfo into a new UserStatusVO, and returns
 * null when the input is null.
 */
package com.belrebex.qoffice.userstatus.model;

import com.belrebex.protocol.userstatus.USInfo;

public class UserStatusMapperImpl implements UserStatusMapper {

    @Override
    public UserStatusVO boToVo(USInfo usInfo) {
        if ( usInfo == null ) {
            return null;
        }

        UserStatusVO userStatusVO = new UserStatusVO();

        userStatusVO.setUid( usInfo.getUid() );
        userStatusVO.setStatus( usInfo.getStatus() );
        userStatusVO.setDesc( usInfo.getDesc() );

        return userStatusVO;
    }
}
