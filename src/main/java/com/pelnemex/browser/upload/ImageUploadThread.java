/*
 * Uploads a bitmap on a background thread and reports the outcome to a Handler. run sends the
 * bitmap through ScreenshotUploader and reads the "link" field of the JSON reply. It then posts
 * message 6 with that link plus URL parameters, or message 7 when no link was obtained.
 */
package com.pelnemex.browser.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pelnemex.browser.net.ScreenshotUploader;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadThread extends Thread {

	String serverUrl;
	String fileName;
	String token;
	Handler handler;

	Context context;

	Bitmap bitmap;

	int uploadType;

	public ImageUploadThread(String serverUrl, String fileName, String token, Handler handler, Bitmap bitmap, Context context, int uploadType) {
		this.fileName = fileName;
		this.token = token;
		this.serverUrl = serverUrl;
		this.handler = handler;
		this.bitmap = bitmap;
		this.context = context;
		this.uploadType = uploadType;
	}

	@Override
	public void run() {

		String url = "";
		boolean useResult = false;

		// An empty reply raises UploadException. Unparsable JSON or a missing "link" throws
		// JSONException and leaves url empty. Error types such as OutOfMemoryError are caught as
		// well, so they also end in a handler message.
		try {
			String result = "";
			result = ScreenshotUploader.upload(bitmap, serverUrl, fileName, context);

			if (result.equals("")) {
				throw new UploadException(this);
			}

			JSONObject jobj = new JSONObject(result);

			url = jobj.getString("link");
			useResult = true;

		} catch (UploadException e) {
			useResult = false;

		} catch (JSONException e) {
			useResult = true;
			AppLogger.error("上传图片返回JSON错误" + (e.getMessage() == null ? "Error" : e.getMessage()));
		} catch (Exception e) {
			useResult = true;
			AppLogger.error("上传图片返回Exception错误" + (e.getMessage() == null ? "Error" : e.getMessage()));
		} catch (Error e) {
			useResult = true;
			AppLogger.error("上传图片返回Error错误" + (e.getMessage() == null ? "Error" : e.getMessage()));
		}

		// An empty upload response is reported directly; otherwise the link (if any) is sent back
		if (!useResult) {

			handler.sendEmptyMessage(7);

		} else {
			Message msg = new Message();

			// Parse and other caught failures also reach this branch with url still empty, so they
			// end as message 7, the same as an empty reply.
			if (url == null || url.equals("")) {
				msg.what = 7;
				handler.sendMessage(msg);
			} else {
				// The link gets "?" and the query string from getUrlParams(true) appended, and the
				// result travels to the handler as msg.obj.
				url += "?" + StringUtils.getUrlParams(true);
				msg.obj = url;
				msg.what = 6;
				handler.sendMessage(msg);
			}

		}

		super.run();
	}
}
