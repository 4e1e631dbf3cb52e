/*
 * Uploads a local file as the raw POST body to the file system's upload endpoint and returns the
 * stored file's URL. The query carries the account's uid, login timestamp and signed token,
 * followed directly by the title argument. The content type is the file's MIME type, or
 * application/octet-stream when none is found, and the JSON reply is read for its fileUrl field.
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

public class FileUploadRequest extends BaseRequest {
	
	private String filePath;
	
	public FileUploadRequest(String filePath,String title, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
		// title is appended verbatim right after the token with no separator, so any leading
		// '&name=' and URL encoding must already be part of it.
		super(1 /* POST */, UrlConfig.fileSystemUrl + "sfs/upload/file?uid="+AccountManager.getInstance().getUid()+
				"&ts="+AccountManager.getInstance().getLoginTimestamp()+
				"&token="+AccountManager.getInstance().getSignedToken()+title, listener, errorListener);
		this.filePath = filePath;
	}

	@Override
	protected String parseJson(String json) {
		return extractFileUrl(json);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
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
	 * Returns null when the reply is not valid JSON or lacks fileUrl; the exception is only
	 * printed, so callers receive null rather than an error.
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
		// isEmpty covers both a null and an empty MIME type.
		if(TextUtils.isEmpty(contentType)) {
			return "application/octet-stream";
		}
		return contentType;
		
	}
	


}
