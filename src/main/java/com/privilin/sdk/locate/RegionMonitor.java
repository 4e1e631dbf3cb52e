/*
 * Tracks, per device or group address, whether a beacon is entering, staying in or leaving the
 * registered regions. Each checkRegions call marks every address matched by a region in this cycle
 * as scanned and advances its state. It then walks all stored addresses and moves the unmatched
 * ones toward out and stale. Only entering and leaving are reported: each event adds a code to the
 * returned list and the region to the caller's activeRegions list.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RegionMonitor {
    public RegionMonitor() {
        super();
    }

    /**
     * add, remove and checkRegions synchronize on regions.
     */
    private ArrayList regions = new ArrayList<>();
    /**
     * Maps an address string to its RegionState. Single devices and groups share this map; entries
     * are added on first match and never removed.
     */
    private Map regionStates = new HashMap<>();

    public final int regionCount() {
        return regions.size();
    }

    /**
     * devices must hold BeaconDevice objects and deviceGroups DeviceGroup objects, since they are
     * cast. Each returned code is STATE_IN or STATE_OUT and is paired with the region appended to
     * activeRegions at the same step.
     */
    public final List checkRegions(List devices, List deviceGroups, List activeRegions) {
        List codes = new ArrayList<>();
        // The whole pass, including the cleanup loop, runs under the regions lock, so addRegion
        // and removeRegion wait for it.
        synchronized (regions) {
        try {
            // An address that matches several regions advances once per region in the same call.
            // For example, an idle device matched by two regions goes to in and then to stay,
            // after a single in code.
            for (int i = 0; i < regions.size(); i++) {
                /* check single device and region  */
                for (int c = 0; c < devices.size(); c++) {
                    if (regionMatchesDevice(((BeaconDevice)devices.get(c)), ((BeaconRegion)regions.get(i)))) {
                        // Transitions for a seen address: idle to in (reported), in to stay, stay
                        // to stay, and out or stale back to idle. A returning beacon therefore
                        // needs one more sighting before in is reported again.
                        if (regionStates.containsKey(((BeaconDevice)devices.get(c)).getAddress())) {
                            System.out.println("MonitorLog:single id:" + ((BeaconDevice)devices.get(c)).getAddress());
                            System.out.println("MonitorLog:containsKey");
                            RegionState s = new RegionState(this);
                            s = (RegionState)regionStates.get(((BeaconDevice)devices.get(c)).getAddress());
                            s.scanned = true;


                            System.out.println("MonitorLog:lastState:" + String.valueOf(s.state));
                            // The last matching region is stored so that a later exit can be
                            // reported against it.
                            s.region = new BeaconRegion(((BeaconRegion)regions.get(i)));
                            if (s.state == STATE_IDLE) {
                                s.state = STATE_IN;
                                regionStates.put(((BeaconDevice)devices.get(c)).getAddress(), s);
                                codes.add(STATE_IN);
                                activeRegions.add((BeaconRegion)regions.get(i));
                            } else if (s.state == STATE_IN) {
                                s.state = RegionMonitor.STATE_STAY;
                                regionStates.put(((BeaconDevice)devices.get(c)).getAddress(), s);
                            } else if (s.state == STATE_OUT) {
                                s.state = STATE_IDLE;
                                regionStates.put(((BeaconDevice)devices.get(c)).getAddress(), s);
                            } else if (s.state == STATE_STALE) {
                                s.state = STATE_IDLE;
                                regionStates.put(((BeaconDevice)devices.get(c)).getAddress(), s);
                            } else if (s.state == STATE_STAY) {
                                s.state = STATE_STAY;
                                regionStates.put(((BeaconDevice)devices.get(c)).getAddress(), s);
                            }

                            System.out.println("MonitorLog:nowState:" + String.valueOf(s.state));
                        } else {
                            System.out.println("MonitorLog:single not containsKey");
                            System.out.println("MonitorLog:device:" + ((BeaconDevice)devices.get(c)).getAddress() + "," +
                                    ((BeaconDevice)devices.get(c)).getProximityUuid() + "," +
                                    String.valueOf(((BeaconDevice)devices.get(c)).getTxPower()) + "," +
                                    String.valueOf(((BeaconDevice)devices.get(c)).getInterval()));
                            System.out.println("MonitorLog:region:" + ((BeaconRegion)regions.get(i)).getAddress() + "," +
                                    ((BeaconRegion)regions.get(i)).getUuid() + "," +
                                    String.valueOf(((BeaconRegion)regions.get(i)).getMajor()) + "," +
                                    String.valueOf(((BeaconRegion)regions.get(i)).getMinor()));
                            // A first sighting only creates the entry. Its state is whatever the
                            // RegionState constructor gives, and no region is stored yet, so the
                            // entry cannot produce an exit code until a later match sets one.
                            RegionState s = new RegionState(this);
                            s.scanned = true;
                            regionStates.put(((BeaconDevice)devices.get(c)).getAddress(), s);
                            System.out.println("MonitorLog:nowState:" + String.valueOf(s.state));
                        }
                    }
                }

                /* check group device and region */
                for (int c = 0; c < deviceGroups.size(); c++) {
                    // Groups follow the same transitions as single devices, keyed by the group's
                    // address. A group matches when any of its member devices matches.
                    if (regionMatchesDeviceGroup(((DeviceGroup)deviceGroups.get(c)), ((BeaconRegion)regions.get(i)))) {
                        if (regionStates.containsKey(((DeviceGroup)deviceGroups.get(c)).getAddress())) {
                            System.out.println("MonitorLog:multi id:" + ((DeviceGroup)deviceGroups.get(c)).getAddress());
                            System.out.println("MonitorLog:containsKey");
                            RegionState s = new RegionState(this);
                            s = (RegionState)regionStates.get(((DeviceGroup)deviceGroups.get(c)).getAddress());
                            s.scanned = true;
                            System.out.println("MonitorLog:lastState:" + String.valueOf(s.state));
                            s.region = new BeaconRegion(((BeaconRegion)regions.get(i)));
                            if (s.state == STATE_IDLE) {
                                s.state = STATE_IN;
                                regionStates.put(((DeviceGroup)deviceGroups.get(c)).getAddress(), s);
                                codes.add(STATE_IN);
                                activeRegions.add((BeaconRegion)regions.get(i));
                            } else if (s.state == STATE_IN) {
                                s.state = RegionMonitor.STATE_STAY;
                                regionStates.put(((DeviceGroup)deviceGroups.get(c)).getAddress(), s);
                            } else if (s.state == STATE_OUT) {
                                s.state = STATE_IDLE;
                                regionStates.put(((DeviceGroup)deviceGroups.get(c)).getAddress(), s);
                            } else if (s.state == STATE_STALE) {
                                s.state = STATE_IDLE;
                                regionStates.put(((DeviceGroup)deviceGroups.get(c)).getAddress(), s);
                            } else if (s.state == STATE_STAY) {
                                s.state = RegionMonitor.STATE_STAY;
                                regionStates.put(((DeviceGroup)deviceGroups.get(c)).getAddress(), s);
                            }
                            System.out.println("MonitorLog:nowState:" + String.valueOf(s.state));
                        } else {
                            System.out.println("MonitorLog:multi not containsKey");
                            System.out.println("MonitorLog:device:" + ((DeviceGroup)deviceGroups.get(c)).getAddress());
                            System.out.println("MonitorLog:region:" + ((BeaconRegion)regions.get(i)).getAddress() + "," +
                                    ((BeaconRegion)regions.get(i)).getUuid() + "," +
                                    String.valueOf(((BeaconRegion)regions.get(i)).getMajor()) + "," +
                                    String.valueOf(((BeaconRegion)regions.get(i)).getMinor()));
                            RegionState s = new RegionState(this);
                            s.scanned = true;
                            regionStates.put(((DeviceGroup)deviceGroups.get(c)).getAddress(), s);
                            System.out.println("MonitorLog:nowState:" + String.valueOf(s.state));
                        }
                    }
                }
            }

            /* check record list for not scan device */
            for (Map.Entry entry : (Set<Map.Entry>) regionStates.entrySet()) {
                RegionState s = new RegionState(this);
                s = (RegionState) entry.getValue();
                // Entries not matched in this call step toward exit: idle, in and stay become out,
                // while out and stale become stale.
                if (!s.scanned) {
                    System.out.println("MonitorLog:not scan:" + (String) entry.getKey());
                    System.out.println("MonitorLog:lastState:" + String.valueOf(s.state));
                    if (s.state == STATE_IDLE) {
                        s.state = STATE_OUT;
                    } else if (s.state == STATE_IN) {
                        s.state = STATE_OUT;
                    } else if (s.state == STATE_STAY) {
                        s.state = STATE_OUT;
                    } else if (s.state == STATE_STALE) {
                        s.state = STATE_STALE;
                    } else if (s.state == STATE_OUT) {
                        s.state = STATE_STALE;
                    }
                    System.out.println("MonitorLog:nowState:" + String.valueOf(s.state));
                    // An exit is reported only on the step into out, once for every registered
                    // region equal to the stored one; if that region was removed, no code is
                    // produced. Example: in, then missed, goes to out with code 1; missed again,
                    // it goes to stale with nothing reported.
                    if (s.state == STATE_OUT) {
                        for (int i = 0; i < regions.size(); i++) {
                            if (((BeaconRegion)regions.get(i)).equals(s.region)) {
                                System.out.println("MonitorLog:add region:" + s.region.getAppId());
                                codes.add(STATE_OUT);
                                activeRegions.add((BeaconRegion)regions.get(i));
                            }
                        }
                    }
                }
                // Cleared for every entry, matched or not, so the next call starts with all
                // entries unscanned.
                s.scanned = false;
            }
        } catch (Exception e) {
        }
        }
        // Returns the list even when it is empty; the caller's activeRegions has already been
        // extended in place.
        return codes;
    }

    private static boolean regionMatchesDevice(BeaconDevice device, BeaconRegion region) {
        boolean result = false;

        if (device.getAddress().equals("19:18:FC:00:18:6C")) {
        }

        if (region != null) {
            // A region address of FALSE_DEVICE_ADDRESS matches any device; otherwise the addresses
            // must be equal.
            if ((region.getAddress().equals("FALSE_DEVICE_ADDRESS") || (!region.getAddress().equals("FALSE_DEVICE_ADDRESS") && region.getAddress().equals(device.getAddress())))) {
                // The same wildcard rule holds for FALSE_PROXIMITY_UUID, and -1 for major or minor
                // accepts any value. The device must also pass the minRssi comparison.
                if ((region.getUuid().equals("FALSE_PROXIMITY_UUID") || (!region.getUuid().equals("FALSE_PROXIMITY_UUID") && region.getUuid().equals(device.getProximityUuid()))))
                    if ((region.getMajor() == -1) || (region.getMajor() != -1 && region.getMajor() == device.getTxPower()))
                        if ((region.getMinor() == -1) || (region.getMinor() != -1 && region.getMinor() == device.getInterval()))
                            if (device.getThreshold() >= minRssi) {
                                result = true;
                            }
            }
        }
        return result;
    }

    /**
     * Returns false for a null region or a group with no devices, and stops at the first member
     * that matches.
     */
    private boolean regionMatchesDeviceGroup(DeviceGroup group, BeaconRegion region) {
        boolean result = false;

        if (region != null) {
            for (int c = 0; c < group.getDevices().size(); c++) {
                if (regionMatchesDevice(((BeaconDevice)group.getDevices().get(c)), region)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Duplicates are allowed, and each copy is checked separately in checkRegions.
     */
    public final void addRegion(BeaconRegion region) {

        synchronized (regions) {
            regions.add(region);
        }
    }

    /**
     * Removes the first region that is equal by BeaconRegion.equals, so a copy with the same
     * fields removes the original.
     */
    public final void removeRegion(BeaconRegion region) {
        synchronized (regions) {
            regions.remove(region);
        }
    }

    private static int minRssi = -90;

    // states tracked per device address
    static int STATE_IDLE = 0;
    /**
     * Only OUT and IN are ever added to the returned codes; the other states stay internal.
     */
    public static int STATE_OUT = 1;
    public static int STATE_IN = 2;
    private static int STATE_STALE = 11;
    private static int STATE_STAY = 22;
}
