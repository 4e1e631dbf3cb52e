/*
 * Supplies two StringResult holders to RedPacketClient.__unpackInputPassword and passes process
 * the result code, then the conversion-code value, then the give-code value, read after unpacking.
 */
package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class InputPasswordCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		StringResult __l_conversionCode = new StringResult();
		StringResult __l_giveCode = new StringResult();
		process(RedPacketClient.__unpackInputPassword(_response, __l_conversionCode, __l_giveCode), __l_conversionCode.getValue(), __l_giveCode.getValue());
	}

	protected abstract void process(int result, String conversionCode, String giveCode);
}
