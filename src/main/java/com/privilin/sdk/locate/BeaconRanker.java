/*
 * Ranks beacons from per-address sample histories whose newest sample comes first, and returns
 * copies of the chosen beacons' newest samples sorted by DistanceComparator. rankBeacons first
 * trims each history to a short fresh window and drops weak beacons. It then sorts each survivor
 * as kind 1 or 2 and sorts the candidates with RankComparator. It keeps the leading run whose
 * getRssi values sit close together and weights them against the strongest. referenceRssi sets
 * both signal cut-offs.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.util.ByteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BeaconRanker {
    private RankMode mode = RankMode.DEFAULT;
	private int baseRssi = -59;
	/**
	 * Cut-offs derive from this: a sample is visible above referenceRssi - 3 (-62), and a newest
	 * sample is strong above referenceRssi + 1 (-58).
	 */
	private int referenceRssi = -59;

    public final List rankBeacons(Map historyMap) {
		List rankedList = new ArrayList();
		
		// While mode is DEFAULT no ranking is done and the empty list is returned.
		if(this.mode == RankMode.DEFAULT) {
			return rankedList;
		}
		
		Map validHistoryMap = new HashMap();
		long historyTimestamp;
		
		Map.Entry historyEntry;
		LinkedList thisHistory;
		LinkedList thisValidHistory;
		Iterator historyIterator = historyMap.entrySet().iterator();
		historyTimestamp = ByteUtils.currentTimeMillis();
		while(historyIterator.hasNext()) {
			historyEntry = (Map.Entry)historyIterator.next();
			thisHistory = (LinkedList)historyEntry.getValue();
			thisValidHistory = new LinkedList();
			// result is unused
			((String)historyEntry.getKey()).equals("00:00:5E:00:53:01");
			byte visibleRssi = 0;

			// Keeps at most the four newest samples and stops at the first one 7000 ms or older,
			// so an old sample also hides every sample after it.
			for(int i = 0; i < thisHistory.size() && i < 4 && historyTimestamp - ((BeaconDevice)thisHistory.get(i)).getTimestamp() < 7000L; ++i) {
				thisValidHistory.addLast((BeaconDevice)thisHistory.get(i));
				if(visibleRssi == 0 && ((BeaconDevice)thisHistory.get(i)).getThreshold() > this.referenceRssi - 3) {
					visibleRssi = 1;
				}
			}
			
			// A beacon enters ranking only if at least one kept sample is above the visible
			// cut-off.
			if(thisValidHistory.size() > 0 && visibleRssi != 0) {
				validHistoryMap.put(((BeaconDevice)thisValidHistory.get(0)).getAddress(), thisValidHistory);
			}
			// result is unused
			((String)historyEntry.getKey()).equals("00:00:5E:00:53:01");
		}
		
		List maxHitCandidates = new ArrayList();
		Map.Entry validHistoryEntry;
		LinkedList uptList;
		RankedBeacon uptFirst;
		Iterator historyMapBeaconIterator = validHistoryMap.entrySet().iterator();
		
		while(historyMapBeaconIterator.hasNext()) {
			validHistoryEntry = (Map.Entry)historyMapBeaconIterator.next();
			uptList = (LinkedList)validHistoryEntry.getValue();
			uptFirst = new RankedBeacon(this, (BeaconDevice)uptList.get(0));
			boolean withinCond = true;
			boolean hasMaxHitRssi = false;
			int risingCount = 0;
			int sumExpRssi = 0;
			
			for(int i = 0; i < uptList.size(); ++i) {
				if(i == 0 && ((BeaconDevice)uptList.get(i)).getThreshold() > this.referenceRssi + 1) {
					hasMaxHitRssi = true;
				}
				
				if(((BeaconDevice)uptList.get(i)).getThreshold() > this.referenceRssi - 3) {
					sumExpRssi++;
				}
					
				// Each sample is compared with its newer neighbour. risingCount counts pairs until
				// the first pair where the newer sample is weaker. Newest-first -55, -57, -60
				// gives differences 2 and 3, so risingCount is 2 and the beacon becomes kind 1.
				if(i != 0) {
					if(withinCond && ((BeaconDevice)uptList.get(i-1)).getThreshold() - ((BeaconDevice)uptList.get(i)).getThreshold() < 0) {
						withinCond = false;
					} else if (withinCond) {
						risingCount++;
					}
				}
			}
			
			// Kind 1 needs three or more samples with no drop between them. Otherwise kind 2 needs
			// a newest sample above -58 and two samples above -62. A beacon meeting neither is
			// dropped.
			if(withinCond && risingCount >= 2) {
				uptFirst.setKind(1);
				maxHitCandidates.add(uptFirst);
			} else if(hasMaxHitRssi && sumExpRssi >= 2) {
				uptFirst.setKind(2);
				maxHitCandidates.add(uptFirst);
			}
		}
		
		Collections.sort(maxHitCandidates, new RankComparator(this));
		List maxCandidates = new ArrayList();
		
		int lastRssi = 0;
		
		// Keeps candidates while the previous getRssi minus the current one is at most 5, and
		// stops at the first larger gap. lastRssi ends as the last kept value, and a 0 there skips
		// weighting.
		for(int i = 0; i < maxHitCandidates.size(); ++i) {
			if(i == 0) {
				maxCandidates.add((RankedBeacon)maxHitCandidates.get(i));
				
			} else if(((RankedBeacon)maxHitCandidates.get(i - 1)).getRssi() - ((RankedBeacon)maxHitCandidates.get(i)).getRssi() <= 5) {
				maxCandidates.add((RankedBeacon)maxHitCandidates.get(i));
			} else {
				break;
			}
			
			lastRssi = ((RankedBeacon)maxHitCandidates.get(i)).getRssi();
		}
		
	    if(lastRssi != 0) {
			int maxRssi = 0;
			
			int i;
			
			// The adjusted value is getRssi minus lastRssi plus 3 for kind 1, or plus 1 otherwise.
			// maxRssi starts at 0, so if no adjusted value is positive the empty list is returned.
			for(i = 0; i < maxCandidates.size(); ++i) {
				if(((RankedBeacon)maxCandidates.get(i)).getKind() == 1) {
					((RankedBeacon)maxCandidates.get(i)).setAdjustedRssi(((RankedBeacon)maxCandidates.get(i)).getRssi() - lastRssi + 3);
				} else {
					((RankedBeacon)maxCandidates.get(i)).setAdjustedRssi(((RankedBeacon)maxCandidates.get(i)).getRssi() - lastRssi + 1);
				}

			    if(((RankedBeacon)maxCandidates.get(i)).getAdjustedRssi() > maxRssi) {
					maxRssi = ((RankedBeacon)maxCandidates.get(i)).getAdjustedRssi();
				}
			}
			
			if(maxRssi != 0) {
				for(i = 0; i < maxCandidates.size(); ++i) {
					// Example: kind 1 at -50 and kind 2 at -53 with lastRssi -53 adjust to 6 and
					// 1. Dividing by 6 and rounding to two decimals gives weights 1.0 and 0.17.
					float uptWeight = (float)Math.round((float)((RankedBeacon)maxCandidates.get(i)).getAdjustedRssi() / maxRssi * 100.0F) / 100.0F;
					((RankedBeacon)maxCandidates.get(i)).setWeight(uptWeight);
					rankedList.add(new BeaconDevice(((RankedBeacon)maxCandidates.get(i)).getDevice()));
				}
				
				Collections.sort(rankedList, new DistanceComparator(this));
				return rankedList;
			}
		}
		
		return rankedList;
	}
}
