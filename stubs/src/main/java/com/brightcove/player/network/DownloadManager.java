// Stand-in for the Brightcove player SDK (not served by any registry here): the queue that runs the
// offline downloads of the process one at a time on a worker thread, in the order they were queued. A
// download that waits for another network is queued again, with the others waiting, in their order,
// when the application's default network changes or the next batch is queued.
package com.brightcove.player.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

public final class DownloadManager {
    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Deque<Runnable> pending = new ArrayDeque<>();
    private final Deque<Runnable> waiting = new ArrayDeque<>();
    private Context watched;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.watch(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /** Watches the default network of the application (once per application). */
    private void watch(Context application) {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (application != watched && connectivity != null) {
            watched = application;
            connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    queueNextBatch();
                }
            });
        }
    }

    public synchronized void enqueue(Runnable download) {
        pending.add(download);
        queueNextBatch();
    }

    /** Whether the download must wait for another network; it then waits to be queued again. */
    public synchronized boolean waitsForNetwork(BooleanSupplier mustWait, Runnable download) {
        boolean waits = mustWait.getAsBoolean();
        if (waits) {
            waiting.add(download);
        }
        return waits;
    }

    private synchronized void queueNextBatch() {
        while (!waiting.isEmpty()) {
            executor.execute(waiting.poll());
        }
        while (!pending.isEmpty()) {
            executor.execute(pending.poll());
        }
    }
}
