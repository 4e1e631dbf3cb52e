/*
 * Builds two ConnectResult holders, passes them with the response to
 * RedPacketClient.__unpackCheckOpenMobile, then hands the result code and both boolean values,
 * flag first and open second, to process.
 */
package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class CheckOpenMobileCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		ConnectResult __l_flag = new ConnectResult();
		ConnectResult __l_open = new ConnectResult();
		process(RedPacketClient.__unpackCheckOpenMobile(_response, __l_flag, __l_open), __l_flag.getValue(), __l_open.getValue());
	}

	protected abstract void process(int result, boolean flag, boolean open);
}
