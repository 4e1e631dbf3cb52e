/*
 * Passes a LongResult and a StringResult with the response to RedPacketClient.__unpackGetPassword,
 * then gives process the result code, the long value and the string value, both read after the
 * unpack call returns.
 */
package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetPasswordCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		LongResult __l_pwd = new LongResult();
		StringResult __l_passwd = new StringResult();
		process(RedPacketClient.__unpackGetPassword(_response, __l_pwd, __l_passwd), __l_pwd.getValue(), __l_passwd.getValue());
	}

	protected abstract void process(int result, long pwd, String passwd);
}
