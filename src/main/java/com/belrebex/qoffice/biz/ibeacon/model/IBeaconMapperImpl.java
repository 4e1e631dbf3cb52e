/*
 * Fills in the two abstract conversions of IBeaconMapper by copying fields one by one between
 * IBeaconVo and IBeacon: id, org id, device name, device id, composite beacon id, distance,
 * targets and notes. Both directions return null for null input instead of throwing.
 */
package com.belrebex.qoffice.biz.ibeacon.model;

import com.belrebex.protocol.ibeacon.IBeacon;

public class IBeaconMapperImpl extends IBeaconMapper {

    @Override
    public IBeacon voToAce(IBeaconVo vo) {

        if (vo == null) {
            return null;
        }

        // A new object is built each time, so the caller's input is never changed.
        IBeacon iBeacon = new IBeacon();

        iBeacon.setId(vo.getId());
        iBeacon.setOrgId(vo.getOrgId());
        iBeacon.setDeviceName(vo.getDeviceName());
        iBeacon.setDeviceId(vo.getDeviceId());
        iBeacon.setIBeaconId(vo.getIBeaconId());
        iBeacon.setDistance(vo.getDistance());
        iBeacon.setTargets(vo.getTargets());
        iBeacon.setNotes(vo.getNotes());

        return iBeacon;
    }

    @Override
    public IBeaconVo aceToVo(IBeacon ace) {

        if (ace == null) {
            return null;
        }

        // The field set matches voToAce, so a round trip keeps every copied field.
        IBeaconVo iBeaconVo = new IBeaconVo();
        iBeaconVo.setId(ace.getId());
        iBeaconVo.setDeviceName(ace.getDeviceName());
        iBeaconVo.setDeviceId(ace.getDeviceId());
        iBeaconVo.setIBeaconId(ace.getIBeaconId());
        iBeaconVo.setDistance(ace.getDistance());
        iBeaconVo.setTargets(ace.getTargets());
        iBeaconVo.setNotes(ace.getNotes());
        iBeaconVo.setOrgId(ace.getOrgId());
        return iBeaconVo;
    }
}
