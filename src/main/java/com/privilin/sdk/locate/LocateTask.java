/*
 * Timer task that runs only while the owner is ranging. Each run gathers ScanCache's fresh samples
 * and groups and asks the owner's regionMonitor for per-region states. It then reports an enter or
 * exit for each region to the owner's deviceCallback. Lists from the previous run, including the
 * one passed to callbacks, are emptied at the start of the next run.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

final class LocateTask extends TimerTask {
	private List latestSamples = null;
	private List deviceRecords = null;
	private List allSamples = new ArrayList();
	private List resultKinds = new ArrayList();
	private List filters = new ArrayList();
	private ScanManager owner;

	LocateTask(ScanManager manager) {
		super();
		this.owner = manager;
	}

	@Override
	public final void run() {
		if (this.owner.ranging) {
			if (this.latestSamples != null) {
				this.latestSamples.clear();
			}

			this.latestSamples = null;
			if (this.deviceRecords != null) {
				this.deviceRecords.clear();
			}

			this.deviceRecords = null;
			if (this.allSamples != null) {
				this.allSamples.clear();
			}

			if (this.resultKinds != null) {
				this.resultKinds.clear();
			}

			if (this.filters != null) {
				this.filters.clear();
			}

			this.latestSamples = ScanCache.getInstance().getAllLatest();
			this.deviceRecords = ScanCache.getInstance().getAllDevices();
			this.allSamples.addAll(this.latestSamples);
			// checkRegions receives the emptied filters list. Afterwards, entry i of filters is
			// read as the region whose state is entry i of resultKinds.
			this.resultKinds = this.owner.regionMonitor.checkRegions(this.latestSamples, this.deviceRecords, this.filters);
			
			// allSamples gets the flat samples plus every sample inside each group, and this
			// combined list goes to every callback.
			for (int i = 0; i < this.deviceRecords.size(); ++i) {
				for (int j = 0; j < ((DeviceGroup) this.deviceRecords.get(i)).getDevices().size(); ++j) {
					this.allSamples.add((BeaconDevice) ((DeviceGroup) this.deviceRecords.get(i)).getDevices().get(j));
				}
			}

			// Nothing fires unless both lists are non-empty and equal in length. States other than
			// STATE_IN and STATE_OUT produce no callback.
			if (this.resultKinds != null && this.resultKinds.size() != 0 && this.filters != null
					&& this.filters.size() != 0 && this.filters.size() == this.resultKinds.size()) {
				for (int i = 0; i < this.filters.size(); ++i) {
					
					if(((Integer)this.resultKinds.get(i)).intValue() == RegionMonitor.STATE_IN) {
						this.owner.deviceCallback.onRegionEnter((BeaconRegion) this.filters.get(i), this.allSamples);
					} else if(((Integer)this.resultKinds.get(i)).intValue() == RegionMonitor.STATE_OUT) {
						this.owner.deviceCallback.onRegionExit((BeaconRegion) this.filters.get(i), this.allSamples);
					}
				}
			}
		}
		
		return;
	}

	LocateTask(ScanManager paramScanManager, byte paramByte) {
		this(paramScanManager);
	}
}
