/*
 * Holds an upload's progress callback. A null handler is replaced by one whose two methods do
 * nothing, so callers can invoke it without null checks.
 */
package com.elnenix.yangfan.upload.storage;

public final class UploadOptions {
	final UpProgressHandler progressHandler;

	public UploadOptions(UpProgressHandler progressHandler) {

		this.progressHandler =
				progressHandler == null ? (new UpProgressHandler() {

					@Override
					public void multiProgress(String key, String identify,
							double percent, int fileIndex) {

					}

					@Override
					public void progress(String key, String identify,
							double percent) {

					}
				}) : progressHandler;
	}

	static UploadOptions defaultOptions() {
		return new UploadOptions(null);
	}
}
