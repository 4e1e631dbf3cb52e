/*
 * Uploads a local file as the raw POST body to the file system's avatar endpoint, with the
 * account's uid, login timestamp and signed token in the query string. The file's bytes are read
 * only when the body is requested, and the reply is parsed into null, so success carries no value.
 */
package com.belrebex.qoffice.file.upload2;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.util.Map;

public class AvatarUploadRequest extends BaseRequest {
	
	private String filePath;
	
	public AvatarUploadRequest(String filePath, Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		// Credentials are read once, at construction, so a later login change does not alter this
		// request's URL.
		super(1 /* POST */, UrlConfig.fileSystemUrl + "sfs/upload/avatar?uid="+AccountManager.getInstance().getUid()+
				"&ts="+AccountManager.getInstance().getLoginTimestamp()+"&token="+AccountManager.getInstance().getSignedToken(), listener, errorListener);
		this.filePath = filePath;
	}

	@Override
	protected Void parseJson(String json) {
		return parseAvatarResult(json);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole file is loaded into memory as one array at send time, not at construction.
		return FileUtils.readFileBytes(filePath);
	}

	@Override
	protected void setHeaderParams(Map map) {

	}

	@Override
	protected Map<String, String> getPostParams() {
		return null;
	}

	@Override
	public String getBodyContentType() {
		return "application/octet-stream";
	}
	
	
	
	protected Void parseAvatarResult(String json) {
		return null;
	}
	
	


}
