// Stand-in for the Brightcove player SDK (not served by any registry here): the offline catalog and its
// builder; see AbstractOfflineCatalog for what it does.
package com.brightcove.player.edge;

import android.content.Context;

import com.brightcove.player.event.EventEmitter;

import java.io.File;

public class OfflineCatalog extends AbstractOfflineCatalog {
    public interface DownloadFileCreator {
        File create();
    }

    private final String baseUrl;

    private OfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey, String baseUrl,
                           File downloadDirectory) {
        super(context, eventEmitter, accountId, policyKey, downloadDirectory);
        this.baseUrl = baseUrl;
    }

    /** A catalog that keeps its downloads in the default folder, where the builder's catalogs keep them too. */
    public OfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey) {
        this(context, eventEmitter, accountId, policyKey, "", new File(context.getFilesDir(), "downloads"));
    }

    public String getBaseURL() {
        return baseUrl;
    }

    public static class Builder {
        private final Context context;
        private final EventEmitter eventEmitter;
        private final String accountId;
        private String baseUrl = "";
        private DownloadFileCreator downloadFileCreator;

        public Builder(Context context, EventEmitter eventEmitter, String accountId) {
            this.context = context;
            this.eventEmitter = eventEmitter;
            this.accountId = accountId;
        }

        public Builder setBaseURL(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDownloadFileCreator(DownloadFileCreator creator) {
            this.downloadFileCreator = creator;
            return this;
        }

        public OfflineCatalog build() {
            File directory = downloadFileCreator != null ? downloadFileCreator.create() : new File(context.getFilesDir(), "downloads");
            directory.mkdirs();
            return new OfflineCatalog(context, eventEmitter, accountId, null, baseUrl, directory);
        }
    }
}
