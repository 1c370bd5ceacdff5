/*
 * Looper-bound handler that runs download requests on the worker thread. For message 100 it
 * renames the thread from ":wait" to ":busy", runs TaskProcessor.execute with the shared buffer,
 * invokes the callback, then renames the thread back. Because one looper runs messages in
 * sequence, the buffer is reused by one request at a time.
 */
package com.selneria.yuikemallanlib.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler {
    private final byte[] buffer;

    private void process(DownloadRequest request) {
        Thread thread = Thread.currentThread();
        // Keeps the part before the first colon, for example "DownloadService-img" from
        // "DownloadService-img:wait".
        String baseName = thread.getName().split(":")[0];
        thread.setName(baseName+":busy");
        TaskProcessor.execute(request, buffer);
        TaskProcessor.invokeCallback(request);
        thread.setName(baseName+":wait");
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                DownloadRequest request = (DownloadRequest)msg.obj;
                process(request);
                // Drops the reference to the request once it has been handled. Any other message
                // code is ignored.
                msg.obj = null;
                break;
        }
    }

    public WorkerHandler(Looper looper, byte[] buffer) {
        super(looper);
        this.buffer = buffer;
    }

}
