/*
 * Fetches a VMAP over HTTP off the main thread and hands the parsed result to a callback. getVMAP
 * stores the callback and starts an AsyncTask. doInBackground downloads and parses, packing either
 * the VMAP or the exception into one result. onPostExecute, which AsyncTask runs on the main
 * thread, then picks onError or onSuccess.
 */
package com.brightcove.ssai.data.source;

import android.os.AsyncTask;

import com.brightcove.iab.vmap.VMAP;
import com.brightcove.player.network.HttpService;
import com.brightcove.ssai.tracking.AsyncTaskResult;

import java.net.URI;

/**
 * A data source class to get VMAPs from an over the network resource.
 */
public class VMAPHttpDataSource implements VMAPDataSource {

    private SSAICallback<VMAP> mVMAPCallback;


    /**
     * {@inheritDoc}
     */
    @Override
    public void getVMAP(URI vmapURL, SSAICallback<VMAP> vmapCallback) {
        mVMAPCallback = vmapCallback;
        new GetVMAPTask().execute(vmapURL);
    }

    private class GetVMAPTask extends AsyncTask<URI, Void, AsyncTaskResult<VMAP, Exception>> {

        @Override
        protected AsyncTaskResult<VMAP, Exception> doInBackground(URI... params) {
            // Exactly one URI is expected; otherwise no request is made and the result holds
            // neither a VMAP nor an error.
            URI vmapURL = (params != null && params.length == 1) ? params[0] : null;
            VMAP vmap = null;
            Exception exception = null;
            if (vmapURL != null) {
                HttpService httpService = new HttpService();
                try {
                    String vmapData = httpService.doGetRequest(vmapURL);
                    vmap = new VMAP(vmapData);
                    vmap.parse();
                } catch (Exception ex) {
                    // Download and parse failures are kept in the result so onPostExecute can
                    // route them to onError.
                    exception = ex;
                }
            }
            return AsyncTaskResult.create(vmap, exception);
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<VMAP, Exception> result) {
            if (result.getError() != null) {
                mVMAPCallback.onError(result.getError());
            } else {
                mVMAPCallback.onSuccess(result.getResult());
            }
        }
    }
}
