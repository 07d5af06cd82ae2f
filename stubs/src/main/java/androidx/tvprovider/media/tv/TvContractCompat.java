// Stand-in for androidx.tvprovider (not served by the registries here): the Watch Next part of the
// TV provider contract that the project calls, on the platform's android.media.tv.TvContract.
package androidx.tvprovider.media.tv;

import android.content.ContentUris;
import android.media.tv.TvContract;
import android.net.Uri;

public final class TvContractCompat {
    private TvContractCompat() {
    }

    public static Uri buildWatchNextProgramUri(long watchNextProgramId) {
        return ContentUris.withAppendedId(WatchNextPrograms.CONTENT_URI, watchNextProgramId);
    }

    public static final class WatchNextPrograms {
        public static final Uri CONTENT_URI = TvContract.WatchNextPrograms.CONTENT_URI;

        private WatchNextPrograms() {
        }
    }
}
