/*
 * Timer task that runs only while the owner is monitoring. Each run pulls fresh snapshots from
 * ScanCache, ranks the beacon histories with the owner's tracker and hands non-empty results to
 * the owner's resultCallback. The four fields keep the previous run's lists only so they can be
 * emptied at the start of the next run. Snapshots are unfiltered when no region is active or the
 * region is the placeholder one, and otherwise are filtered by that region.
 */
package com.privilin.sdk.locate;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

final class DispatchTask extends TimerTask {
	private List latestSamples = null;
	private List deviceRecords = null;
	private List filteredSamples = null;
	private Map historyByAddress = null;
	private ScanManager owner;

	DispatchTask(ScanManager manager) {
		super();
		this.owner = manager;
	}

	@Override
	public final void run() {
		boolean cleanAll = false;
		if (this.owner.monitoring) {
			// The lists handed to callbacks are these same objects, so a receiver that keeps one
			// sees it emptied on the next run.
			if (this.latestSamples != null) {
				this.latestSamples.clear();
			}

			this.latestSamples = null;
			if (this.deviceRecords != null) {
				this.deviceRecords.clear();
			}

			this.deviceRecords = null;
			if(this.filteredSamples != null) {
				this.filteredSamples.clear();
			}

			this.filteredSamples = null;
			if(this.historyByAddress != null) {
				historyByAddress.clear();
			}
			
			historyByAddress = null;
			if (this.owner.activeRegion == null) {
				this.latestSamples = ScanCache.getInstance().getAllLatest();
				this.deviceRecords = ScanCache.getInstance().getAllDevices();
				historyByAddress = ScanCache.getInstance().getHistory();
			} else {
				// A region whose app id, address, UUID, major and minor all hold these placeholder
				// values selects every cached entry, the same as no region at all.
				if(this.owner.activeRegion.getAppId().equals("com.privilin.sdk.monitor") && this.owner.activeRegion.getAddress().equals("FALSE_DEVICE_ADDRESS") && 
						this.owner.activeRegion.getUuid().equals("FALSE_PROXIMITY_UUID") && this.owner.activeRegion.getMajor() == -1 && this.owner.activeRegion.getMinor() == -1) {
					cleanAll = true;
				}
				
				if(cleanAll) {
					this.latestSamples = ScanCache.getInstance().getAllLatest();
					this.deviceRecords = ScanCache.getInstance().getAllDevices();
					this.historyByAddress = ScanCache.getInstance().getHistory();
				} else {
					this.latestSamples = ScanCache.getInstance().filterLatest(this.owner.activeRegion);
					this.deviceRecords = ScanCache.getInstance().filterDevices(this.owner.activeRegion);
					this.historyByAddress = ScanCache.getInstance().filterHistory(this.owner.activeRegion);
				}
			}
			
			// Callbacks fire in a fixed order: ranked list, then latest samples, then groups, each
			// only when non-empty.
			if(historyByAddress != null && historyByAddress.size() != 0) {
				filteredSamples = this.owner.tracker.rankBeacons(historyByAddress);
				
				if(filteredSamples != null && filteredSamples.size() != 0) {
					this.owner.resultCallback.onRankedFound(this.owner.activeRegion, this.filteredSamples);
				}
			}

			if (this.latestSamples != null && this.latestSamples.size() != 0) {
				this.owner.resultCallback.onDevicesFound(this.owner.activeRegion, this.latestSamples);
			}

			if (this.deviceRecords != null && this.deviceRecords.size() != 0) {
				this.owner.resultCallback.onGroupsFound(this.owner.activeRegion, this.deviceRecords);
			}
		}

		return;
	}

	/**
	 * The byte argument is ignored.
	 */
	DispatchTask(ScanManager paramScanManager, byte paramByte) {
		this(paramScanManager);
	}
}
