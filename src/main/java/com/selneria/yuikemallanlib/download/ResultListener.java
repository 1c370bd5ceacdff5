/*
 * Callback invoked with a DownloadRequest once it has been processed.
 */
package com.selneria.yuikemallanlib.download;

public interface ResultListener {
    void onComplete(DownloadRequest request);
}
