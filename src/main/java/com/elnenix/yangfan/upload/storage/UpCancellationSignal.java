/*
 * Cancellation handler type for uploads, adding nothing to CancellationHandler.
 */
package com.elnenix.yangfan.upload.storage;

import com.elnenix.yangfan.upload.http.CancellationHandler;

public interface UpCancellationSignal extends CancellationHandler {}
