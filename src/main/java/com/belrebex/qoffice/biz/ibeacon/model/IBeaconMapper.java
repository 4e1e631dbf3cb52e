/*
 * Converts beacon data three ways: scanned SDK devices into view objects, and view objects to and
 * from the protocol IBeacon. The two abstract conversions are implemented by IBeaconMapperImpl,
 * which MapStruct's Mappers.getMapper loads by the "Impl" naming rule. sdkToVo fills each view
 * object from one scanned device: its address, a fixed localized name, a distance bucket and a
 * composite id. The list helpers keep input order and return an empty list for empty input.
 */
package com.belrebex.qoffice.biz.ibeacon.model;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.privilin.sdk.locate.BeaconDevice;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class IBeaconMapper {

    /**
     * Shared mapper that callers use instead of creating their own.
     */
    public static IBeaconMapper INSTANCE = Mappers.getMapper(IBeaconMapper.class);

    public abstract IBeacon voToAce(IBeaconVo region);

    public abstract IBeaconVo aceToVo(IBeacon region);

    public IBeaconVo sdkToVo(BeaconDevice beaconDevice) {

        IBeaconVo iBeaconVo = new IBeaconVo();
        iBeaconVo.setDeviceId(beaconDevice.getAddress());
        iBeaconVo.setDeviceName(BaseApplication.getInstance().getString(R.string.caiyun_attendance_assistant));
        // The power level is turned into text and then bucketed, so a level of 0 becomes "0",
        // which maps to 80.
        iBeaconVo.setDistance(convertDistance(beaconDevice.getPowerLevel().toString()));
        // the three SDK values are joined with "_" into a single id
        iBeaconVo.setIBeaconId(beaconDevice.getProximityUuid() + "_" + beaconDevice.getTxPower() +
                "_" + beaconDevice.getInterval());

        return iBeaconVo;
    }

    /**
     * For example, "3" and "-2" both give 20, while null or "x" make parseInt throw, leave result
     * at 0 and give 80.
     */
    public  int convertDistance(String distance) {
        int result = 0;
        try {
            result = Integer.parseInt(distance);
        } catch (Exception e) {
        }
        // 0 or an unparsable value maps to 80, anything else to 20
        if (result == 0) {
            return 80;
        }
        else {
            return 20;
        }
    }

    /**
     * Builds one view object per device, in list order.
     */
    public ArrayList<IBeaconVo> sdkSToVos(List<BeaconDevice> beaconDeviceList) {

        ArrayList<IBeaconVo> iBeaconVos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(beaconDeviceList)) {
            for (BeaconDevice beaconDevice : beaconDeviceList) {
                iBeaconVos.add(sdkToVo(beaconDevice));
            }
        }
        return iBeaconVos;
    }

    /**
     * Collects each beacon's deviceId in input order, keeping duplicates and null ids.
     */
    public ArrayList<String> getDeviceIds(List<IBeaconVo> ibeacons) {

        ArrayList<String> iBeaconIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(ibeacons)) {
            for (IBeaconVo iBeaconVo : ibeacons) {
                iBeaconIds.add(iBeaconVo.getDeviceId());
            }
        }
        return iBeaconIds;
    }
}
