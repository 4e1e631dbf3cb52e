/*
 * Reads a count into an IntResult through RedPacketClient.__unpackGetPacketsCount and forwards the
 * result code and that count to process, the holder being read after the unpack call.
 */
package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetPacketsCountCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		IntResult __l_count = new IntResult();
		process(RedPacketClient.__unpackGetPacketsCount(_response, __l_count), __l_count.getValue());
	}

	protected abstract void process(int result, int count);
}
