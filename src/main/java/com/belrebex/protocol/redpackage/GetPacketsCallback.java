/*
 * Passes a fresh UserRedPacketInfo list and a LongResult to RedPacketClient.__unpackGetPackets,
 * then gives process the result code, that list and the total; the list handed on is never null.
 */
package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetPacketsCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		ArrayList<UserRedPacketInfo> __l_packets = new ArrayList<UserRedPacketInfo>();
		LongResult __l_allGold = new LongResult();
		process(RedPacketClient.__unpackGetPackets(_response, __l_packets, __l_allGold), __l_packets, __l_allGold.getValue());
	}

	protected abstract void process(int result, ArrayList<UserRedPacketInfo> packets, long allGold);
}
