package com.brightcove.player.network;

/**
 * Stand-in for the Brightcove offline SDK's download status (the SDK is not served): the state
 * code of a download, with its size and progress.
 */
public class DownloadStatus {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETE = 8;
    public static final int STATUS_PAUSED = -4;

    private final int mCode;
    private final int mReason;
    private final long mBytesDownloaded;
    private final long mEstimatedSize;

    public DownloadStatus(int code, int reason, long bytesDownloaded, long estimatedSize) {
        mCode = code;
        mReason = reason;
        mBytesDownloaded = bytesDownloaded;
        mEstimatedSize = estimatedSize;
    }

    public int getCode() {
        return mCode;
    }

    public int getReason() {
        return mReason;
    }

    public long getBytesDownloaded() {
        return mBytesDownloaded;
    }

    public long getEstimatedSize() {
        return mEstimatedSize;
    }

    /**
     * Percent downloaded, from 0 to 100.
     */
    public double getProgress() {
        return mEstimatedSize == 0 ? 0 : mBytesDownloaded * 100.0 / mEstimatedSize;
    }
}
