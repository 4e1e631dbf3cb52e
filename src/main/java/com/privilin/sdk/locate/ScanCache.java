/*
 * Holds the latest parsed beacon samples, grouped devices and per-address sample histories, filled
 * from raw scan records in two steps. addPendingScan queues one record per BluetoothDevice.
 * flushPending parses the queue with ConfigPacket and smooths each sample's signal against its
 * recent predecessor. It files the sample into the history map and then into either the group map
 * or the latest map. The sample and group readers return new lists holding only entries younger
 * than timeoutMillis, while the history readers return every stored history. purgeExpired drops
 * entries that have grown too old.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.config.ConfigPacket;
import com.privilin.sdk.util.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ScanCache {
	/**
	 * Age limit purgeExpired applies to latest samples, groups and grouped samples. A sample
	 * exactly 5000 ms old is neither returned by the readers nor purged, because readers need
	 * strictly less than timeoutMillis and purging needs strictly more.
	 */
	private static long expireMillis = 5000L;
	/**
	 * History samples survive purgeExpired for up to 8000 ms, longer than the 5000 ms limit on the
	 * other maps.
	 */
	private static long historyExpireMillis = 8000L;
	
	private static ScanCache instance = null;

	/**
	 * Address to newest sample, for parsed groups whose period is not 1.
	 */
	private Map latestByAddress = new HashMap();
	/**
	 * Address to DeviceGroup, for parsed groups whose period is 1.
	 */
	private Map recordsByAddress = new HashMap();
	/**
	 * Raw records waiting for flushPending, keyed by BluetoothDevice so a newer record from the
	 * same device replaces an unflushed one. Used without the lock.
	 */
	private Map pendingScans = new HashMap();
	/**
	 * Address to LinkedList of samples with the newest first; purgeExpired trims from the tail.
	 */
	private Map historyByAddress = new HashMap();
	private List samples = new ArrayList();
	
	/**
	 * Held around walks and updates of the latest, group and history maps.
	 */
	private Object lock = new Object();
	
	private int timeoutMillis = 5000;

	private ScanCache() {
	}

	public synchronized static ScanCache getInstance() {
		if (instance == null) {
			instance = new ScanCache();
		}

		return instance;
	}
    
    /**
     * Merges a freshly parsed group into the stored group with the same address. The new sample
     * replaces the stored sample with its address, averaged with it when under 3000 ms apart, or
     * is appended if none matches. Each incoming group field that is not its unset marker
     * overwrites the stored one. A group not yet stored is added, with the sample, only if its
     * rssi is not -1.
     */
    private void mergeDevice(DeviceGroup foundGroup, BeaconDevice foundDevice) {
		if(foundGroup != null && foundGroup.getPeriod() == 1) {
			synchronized(this.lock) {
			    
				if(this.recordsByAddress.containsKey(foundGroup.getAddress())) {
					List thisDevice = ((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress())).getDevices();
					List mergedDevice = new ArrayList();
					boolean deviceNotFound = true;
					if(thisDevice == null || thisDevice.size() == 0) {
						mergedDevice.add(foundDevice);
					} else {
						for(int i = 0; i < thisDevice.size(); ++i) {
							if(((BeaconDevice)thisDevice.get(i)).getAddress().equals(foundDevice.
									getAddress())) {
								deviceNotFound = false;
							    
								// Integer averaging truncates: -61 and -70 give -131 / 2 = -65,
								// and the distance is recomputed from that value.
								if(foundDevice.getTimestamp() - ((BeaconDevice)thisDevice.get(i)).getTimestamp() < 3000L) {
									foundDevice.setThreshold((foundDevice.getThreshold() + ((BeaconDevice)thisDevice.get(i)).getThreshold()) / 2);
									foundDevice.setDistance((double)ConfigPacket.estimateDistance(foundDevice.getQuality(), foundDevice.getThreshold()));
								}

							    mergedDevice.add(foundDevice);
							} else {
								mergedDevice.add((BeaconDevice)thisDevice.get(i));
							}
						}
					    
						if(deviceNotFound) {
							mergedDevice.add(foundDevice);
						}
					}
					
					((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress())).
							setTimestamp(foundGroup.getTimestamp());
					((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress())).
							setDevices(mergedDevice);
					// Unset markers here are the name Unknown, -1 for numeric fields and 100 for
					// quality.
					if(!foundGroup.getName().equals("Unknown")) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress())).
								setName(foundGroup.getName());
					}
				    
					if(foundGroup.getRssi() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setRssi(foundGroup.getRssi());
					}
					
					if(foundGroup.getMajor() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress())).
								setMajor(foundGroup.getMajor());
					}
					
					if(foundGroup.getMinor() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress())).
								setMinor(foundGroup.getMinor());
					}
					
					if(foundGroup.getTxPower() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setTxPower(foundGroup.getTxPower());
					}
					
					if(foundGroup.getBattery() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setBattery(foundGroup.getBattery());
					}
					
					if(foundGroup.getQuality() != 100) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setQuality(foundGroup.getQuality());
					}
					
					if(foundGroup.getInterval() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setInterval(foundGroup.getInterval());
					}
					
					if(foundGroup.getTimeout() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setTimeout(foundGroup.getTimeout());
					}
					
					if(foundGroup.getRetries() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setRetries(foundGroup.getRetries());
					}
					
					if(foundGroup.getPeriod() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setPeriod(foundGroup.getPeriod());
					}
					
					if(foundGroup.getStatus() != -1) {
						((DeviceGroup)this.recordsByAddress.get(foundGroup.getAddress()))
								.setStatus(foundGroup.getStatus());
					}
				} else if(foundGroup.getRssi() != -1) {
					foundGroup.addDevice(foundDevice);
					this.recordsByAddress.put(foundGroup.getAddress(), foundGroup);
				}
			}
		}
	}

	/**
	 * True when region is set and any set criterion mismatches. An address other than
	 * FALSE_DEVICE_ADDRESS must equal the device address, and a UUID other than
	 * FALSE_PROXIMITY_UUID must equal the proximity UUID. A major or minor other than -1 must
	 * equal the device's getTxPower or getInterval value respectively.
	 */
	private static boolean isExcluded(BeaconDevice device, BeaconRegion region) {
		return region == null ? false
				: ((!region.getAddress().equals("FALSE_DEVICE_ADDRESS") && !region.getAddress()
						.equals(device.getAddress())) 
						
						|| (!region.getUuid().equals(
								"FALSE_PROXIMITY_UUID") && !region.getUuid().equals(
										device.getProximityUuid())) 
										
										|| (region.getMajor() != -1 && region.getMajor() != device
												.getTxPower()) 
												
												|| (region.getMinor() != -1 && region.getMinor() != device
												.getInterval()));
	}

	/**
	 * Returns latest samples younger than timeoutMillis that isExcluded keeps; a null region keeps
	 * every fresh one.
	 */
	public final List filterLatest(BeaconRegion region) {
		List needed = new ArrayList();

		synchronized (this.lock) {
			Iterator iterator = this.latestByAddress.entrySet().iterator();
			long millis = ByteUtils.currentTimeMillis();

			while (true) {
				if (!iterator.hasNext()) {
					return needed;
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				String mac = (String) entry.getKey();
				BeaconDevice device = (BeaconDevice) entry.getValue();
				if (mac != null && !isExcluded(device, region)) {
					if (millis - device.getTimestamp() < this.timeoutMillis) {
						needed.add(device);
					}
				}
			}
		}
	}

	public final void addPendingScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		ConfigPacket event = new ConfigPacket(device, scanRecord, rssi);
		this.pendingScans.put(device, event);
	}

	/**
	 * Unlike filterLatest, groups are narrowed only by the region's address; UUID, major and minor
	 * are not applied.
	 */
	public final List filterDevices(BeaconRegion region) {
		List needed = new ArrayList();

		synchronized (this.lock) {
			Iterator iterator = this.recordsByAddress.entrySet().iterator();
			long millis = ByteUtils.currentTimeMillis();

			while (true) {
				if (!iterator.hasNext()) {
					return needed;
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				String mac = (String) entry.getKey();
				DeviceGroup group = (DeviceGroup) entry.getValue();
				if (mac != null && (region == null || region.getAddress().equals("FALSE_DEVICE_ADDRESS")
						|| region.getAddress().equals(group.getAddress()))
						&& millis - group.getTimestamp() < this.timeoutMillis) {
					needed.add(group);
				}
			}
		}
	}

	public final void purgeExpired() {
		long millis = ByteUtils.currentTimeMillis();

		synchronized (this.lock) {
	        Iterator iterator = this.latestByAddress.entrySet().iterator();

	        while (iterator.hasNext()) {
				if (millis - ((BeaconDevice) ((Map.Entry) iterator.next()).getValue()).getTimestamp() > expireMillis) {
	                iterator.remove();
	            }
	        }
	        
	        iterator = this.recordsByAddress.entrySet().iterator();

	        while (iterator.hasNext()) {
				DeviceGroup group = (DeviceGroup) ((Map.Entry) iterator.next()).getValue();

				if (millis - group.getTimestamp() > expireMillis) {
					iterator.remove();
					continue;
				}

	            // drop stale samples from groups that are still alive
	            Iterator dataIterator = group.getDevices().iterator();

	            while (dataIterator.hasNext()) {
					if (millis - ((BeaconDevice) dataIterator.next()).getTimestamp() > expireMillis) {
						dataIterator.remove();
	                }
	            }
	        }

	        iterator = this.historyByAddress.entrySet().iterator();

	        while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				
				// Histories are newest first, so removing from the tail while the oldest sample is
				// over 8000 ms old drops only stale samples and stops at the first fresh one. An
				// emptied history is then removed.
				for(int i = ((LinkedList)entry.getValue()).size(); i > 0 && millis - ((BeaconDevice) ((LinkedList)entry.
	            		getValue()).getLast()).getTimestamp() > historyExpireMillis; i = ((LinkedList)entry.getValue()).size()) {
	                ((LinkedList)entry.getValue()).removeLast();
	            }

	            if (((LinkedList)entry.getValue()).size() == 0) {
	                iterator.remove();
	            }
	        }

	        return;
	    }
	}

	/**
	 * Tests each history by its newest sample and keys the result by that sample's address. The
	 * map is new, but its LinkedLists are the cache's own, so they keep changing as flushPending
	 * adds samples.
	 */
	public final Map filterHistory(BeaconRegion region) {
		Map needed = new HashMap();

		synchronized (this.lock) {
			Iterator iterator = this.historyByAddress.entrySet().iterator();

			while (true) {
				if (!iterator.hasNext()) {
					return needed;
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				String mac = (String) entry.getKey();
				LinkedList historyDevice = (LinkedList) entry.getValue();
				if (mac != null && historyDevice.size() > 0 && !isExcluded((BeaconDevice) historyDevice.get(0), region)) {
					needed.put(((BeaconDevice) historyDevice.get(0)).getAddress(), historyDevice);
				}
			}
		}
	}

	public final void flushPending() {
		try {
			Iterator iterator = this.pendingScans.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				BluetoothDevice scanDevice = (BluetoothDevice) entry.getKey();
				ConfigPacket event = (ConfigPacket) entry.getValue();

				if (scanDevice != null) {
				    DeviceGroup foundGroup = new DeviceGroup();

					BeaconDevice foundDevice = ConfigPacket.parsePacket(event, foundGroup);

					// Samples whose parse returned null or whose threshold is 0 or above are
					// skipped and never reach any map.
					if (foundDevice == null || foundDevice.getThreshold() >= 0) {
						continue;
					}
					
					this.samples.add(foundDevice);
					
					if (foundDevice != null) {
						LinkedList newHistory;
						synchronized(this.lock) {
							if(this.historyByAddress.containsKey(foundDevice.getAddress())) {
							    LinkedList historyList = (LinkedList)this.historyByAddress.get(foundDevice.getAddress());
							    
							    if(historyList != null) {
								    // A sample within 3000 ms of the newest history entry is
								    // blended 0.6 new to 0.4 old and truncated toward zero: -61
								    // and -70 give -36.6 - 28.0 = -64.6, stored as -64. The
								    // averaging later in mergeDevice or below starts from this
								    // blended value.
								    if(foundDevice.getTimestamp() - ((BeaconDevice)historyList.getFirst()).getTimestamp() < 3000L) {
									    foundDevice.setThreshold((int)((double)foundDevice.getThreshold() * 0.6D + (double)((BeaconDevice)historyList.getFirst()).getThreshold() * 0.4D));
									    foundDevice.setDistance((double)ConfigPacket.estimateDistance(foundDevice.getQuality(), foundDevice.getThreshold()));
								    }
								    
								    ((LinkedList)this.historyByAddress.get(foundDevice.getAddress())).addFirst(foundDevice);
							    } else {
								    newHistory = new LinkedList();
								    newHistory.addFirst(foundDevice);
								    this.historyByAddress.put(foundDevice.getAddress(), newHistory);
							    }
							} else {
							    newHistory = new LinkedList();
							    newHistory.addFirst(foundDevice);
							    this.historyByAddress.put(foundDevice.getAddress(), newHistory);
							}
						}
					}

					// Period 1 sends the sample into its group. Any other period keeps it as the
					// address's latest sample, averaged with the previous one when under 3000 ms
					// apart.
					if (foundGroup.getPeriod() == 1) {
						mergeDevice(foundGroup, foundDevice);
					} else if (foundDevice != null) {
						BeaconDevice lastDevice = (BeaconDevice) this.latestByAddress.get(foundDevice.getAddress());
						if (lastDevice != null) {
							if (foundDevice.getTimestamp() - lastDevice.getTimestamp() < 3000L) {
								foundDevice.setThreshold((foundDevice.getThreshold() + lastDevice.getThreshold()) / 2);
								foundDevice.setDistance((double) ConfigPacket.estimateDistance(
										foundDevice.getQuality(), foundDevice.getThreshold()));
							}
							
							synchronized(this.lock) {
							    this.latestByAddress.put(foundDevice.getAddress(), foundDevice);
							    continue;
							}
						} else {
						    synchronized(this.lock) {
							    this.latestByAddress.put(foundDevice.getAddress(), foundDevice);
						    }
						}
					}
				}
			}

			// An exception anywhere above returns before these clears, so every queued record,
			// including ones already filed, stays for the next flush.
			this.pendingScans.clear();
			this.samples.clear();
		} catch (Exception e) {
			return;
		}
	}
    
	/**
	 * Fresh latest samples with no region filtering; entries older than timeoutMillis stay in the
	 * map until purgeExpired removes them.
	 */
	public final List getAllLatest() {
		List needed = new ArrayList();
		long millis = ByteUtils.currentTimeMillis();

		synchronized (this.lock) {
			Iterator iterator = this.latestByAddress.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String mac = (String) entry.getKey();
				BeaconDevice device = (BeaconDevice) entry.getValue();

				if (mac != null && millis - device.getTimestamp() < this.timeoutMillis) {
					needed.add(device);
				}
			}
		}

		return needed;
	}

	public final List getAllDevices() {
		List needed = new ArrayList();
		long millis = ByteUtils.currentTimeMillis();

		synchronized (this.lock) {
			Iterator iterator = this.recordsByAddress.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String mac = (String) entry.getKey();
				DeviceGroup group = (DeviceGroup) entry.getValue();

				if (mac != null && millis - group.getTimestamp() < this.timeoutMillis) {
					needed.add(group);
				}
			}
		}

		return needed;
	}

	/**
	 * Shallow copy: the map is new, but each history LinkedList is shared with the cache.
	 */
	public final Map getHistory() {
		Map copy = new HashMap();

		synchronized (this.lock) {
			copy.putAll(this.historyByAddress);
		}

		return copy;
	}
}
