// Stand-in for the Brightcove player SDK (not served by any registry here): the state of one offline
// download. Codes: 0 not queued, -1 waiting for an allowed network, 1 pending, 2 downloading, -4 paused,
// 8 complete, 16 failed.
package com.brightcove.player.network;

public class DownloadStatus {
    public static final int STATUS_NOT_QUEUED = 0;
    public static final int STATUS_QUEUEING = -1;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = -4;
    public static final int STATUS_COMPLETE = 8;
    public static final int STATUS_FAILED = 16;

    private final int code;
    private final int reasonMessage;
    private final long bytesDownloaded;
    private final long maxSize;

    public DownloadStatus() {
        this(STATUS_NOT_QUEUED, 0, 0, 0);
    }

    public DownloadStatus(int code, int reasonMessage, long bytesDownloaded, long maxSize) {
        this.code = code;
        this.reasonMessage = reasonMessage;
        this.bytesDownloaded = bytesDownloaded;
        this.maxSize = maxSize;
    }

    public int getCode() {
        return code;
    }

    /** A string resource id telling why the download failed. */
    public int getReasonMessage() {
        return reasonMessage != 0 ? reasonMessage : android.R.string.unknownName;
    }

    /** The reason code that the status was made with (0 when none was given). */
    public int getReason() {
        return reasonMessage;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public long getEstimatedSize() {
        return maxSize;
    }

    /** Percent done, 0 to 100. */
    public double getProgress() {
        return maxSize > 0 ? bytesDownloaded * 100.0 / maxSize : (code == STATUS_COMPLETE ? 100.0 : 0.0);
    }
}
