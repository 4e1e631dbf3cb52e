/*
 * Posts a local file's bytes to a URL chosen by the caller and extracts the fileUrl field of the
 * JSON reply. Only URLs on the app's own file system get the account credentials appended; all
 * others are sent as given. The content type is the file's MIME type or application/octet-stream,
 * and a reply that cannot be parsed yields a null URL with the exception printed.
 */
package com.belrebex.qoffice.file.upload2;

import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUrlUploadRequest extends BaseRequest {
	
	private String filePath;
	
	public FileUrlUploadRequest(String url, String filePath, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
		// The auth query is added only for the app's own file system (UrlConfig.fileSystemUrl).
		// Other URLs are posted unchanged. Adding "?" assumes the URL has no query yet.
		super(1 /* POST */, url.startsWith(UrlConfig.fileSystemUrl)?url+"?uid="+AccountManager.getInstance().getUid()+
                "&ts="+AccountManager.getInstance().getLoginTimestamp()+
                "&token="+AccountManager.getInstance().getSignedToken():url, listener, errorListener);
		this.filePath = filePath;
	}

	@Override
	protected String parseJson(String json) {
		return extractFileUrl(json);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole file is read into memory as one array when the body is requested.
		return FileUtils.readFileBytes(filePath);
	}

	@Override
	protected void setHeaderParams(Map map) {

	}

	@Override
	protected Map<String, String> getPostParams() {
		return null;
	}
	
	
	
	/**
	 * A missing fileUrl key or malformed JSON both end here as a null result, not as an error
	 * callback.
	 */
	protected String extractFileUrl(String json) {
		String url = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			url = jsonObject.getString("fileUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public String getBodyContentType() {
		String contentType = FileUtils.getMimeType(filePath);
		// isEmpty treats a null MIME type the same as an empty one.
		if(TextUtils.isEmpty(contentType)) {
			return "application/octet-stream";
		}
		return contentType;
		
	}
	


}
