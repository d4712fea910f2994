/*
 * Handler that only keeps a reference to its download service and handles no messages of its own.
 */
package com.pelnemex.browser.download;

import android.os.Handler;

class DownloadServiceHandler extends Handler {
	final DownloadService service;
	
	DownloadServiceHandler(DownloadService service) {
		this.service = service;
	}
}
