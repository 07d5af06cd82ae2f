// Stand-in for the Brightcove player SDK (not served by any registry here): the queue that runs the
// offline downloads of the process one at a time on a worker thread.
package com.brightcove.player.network;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Deque<Runnable> pending = new ArrayDeque<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void enqueue(Runnable download) {
        pending.add(download);
        queueNextBatch();
    }

    private synchronized void queueNextBatch() {
        while (!pending.isEmpty()) {
            executor.execute(pending.poll());
        }
    }
}
