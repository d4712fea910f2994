/*
 * Signals an empty upload reply and carries the thread that raised it.
 */
package com.pelnemex.browser.upload;

@SuppressWarnings("serial")
class UploadException extends Exception {
	final ImageUploadThread uploadThread;

	UploadException(ImageUploadThread uploadThread) {
		super();
		this.uploadThread = uploadThread;
	}
}
