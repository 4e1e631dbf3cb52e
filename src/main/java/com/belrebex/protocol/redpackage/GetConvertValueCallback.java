/*
 * Passes a fresh Long list and a LongResult with the response to
 * RedPacketClient.__unpackGetConvertValue, then gives process the result code, the list and the
 * total; arguments evaluate left to right, so the total is read after unpacking.
 */
package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetConvertValueCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		ArrayList<Long> __l_userGolds = new ArrayList<Long>();
		LongResult __l_userAllGold = new LongResult();
		process(RedPacketClient.__unpackGetConvertValue(_response, __l_userGolds, __l_userAllGold), __l_userGolds, __l_userAllGold.getValue());
	}

	protected abstract void process(int result, ArrayList<Long> userGolds, long userAllGold);
}
