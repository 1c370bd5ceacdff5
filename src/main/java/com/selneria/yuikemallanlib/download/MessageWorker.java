/*
 * Single-threaded download worker. It starts a HandlerThread named "DownloadService-<name>:wait"
 * at the given priority and binds a WorkerHandler to its looper with a 1024-byte buffer. enqueue
 * posts each request as message 100, so requests run one at a time in order on that thread.
 */
package com.selneria.yuikemallanlib.download;

import android.os.HandlerThread;
import android.os.Message;

class MessageWorker {
    private final WorkerHandler handler;

    public MessageWorker(String name, int priority) {
        super();
        HandlerThread thread = new HandlerThread("DownloadService-"+name+":wait", priority);
        thread.start();
        handler = new WorkerHandler(thread.getLooper(), new byte[1024]);
    }

    public void enqueue(DownloadRequest request) {
        Message message = handler.obtainMessage(100);
        message.obj = request;
        message.sendToTarget();
    }
}
