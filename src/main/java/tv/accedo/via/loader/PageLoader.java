/*
 * Loads one page on a background thread: onStartLoading always forces a new load, and
 * loadInBackground calls fetchPage, which builds a middleware request, runs it synchronously and
 * parses the returned bytes into a Page. The skipCache flag given at construction picks the
 * cache-skipping or the normal request. Any ViaException from the network or parse step is sent to
 * Crashlytics, and two error messages are posted to the handler. The loader then delivers null
 * instead of a page.
 */
package tv.accedo.via.loader;

import android.content.Context;
import android.os.Handler;

import androidx.loader.content.AsyncTaskLoader;

import tv.accedo.via.R;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.dispatcher.DefaultMessageDispatcher;
import tv.accedo.via.dispatcher.MessageDispatcher;
import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.dispatcher.message.MessageFactory;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.logger.Logger;
import tv.accedo.via.model.Page;
import tv.accedo.via.model.log.LogLevelFactory;
import tv.accedo.via.network.client.NetworkClient;
import tv.accedo.via.network.request.NetworkRequest;
import tv.accedo.via.service.middleware.MiddlewareService;
import tv.accedo.via.service.parser.Parser;
import tv.accedo.via.service.parser.implementations.PageProtoParser;

/**
 * AsyncTaskLoader that fetches and parses a page from the middleware in the background.
 */
public class PageLoader extends AsyncTaskLoader<Page> {

    public static final String SKIP_CACHE = "skipCache";
    private Handler mHandler;
    private boolean mSkipCache;
    private String mPageId;

    /**
     * The handler must not be null, because the failure path posts to it; pageId and skipCache are
     * fixed for the loader's lifetime.
     */
    public PageLoader(final Context context, final boolean skipCache, final String pageId, Handler handler) {
        super(context);
        mSkipCache = skipCache;
        mPageId = pageId;
        mHandler = handler;
    }

    @Override
    protected void onStartLoading() {
        // Calling forceLoad on every start means a restarted loader fetches again rather than
        // reusing an earlier result.
        forceLoad();
    }

    @Override
    public Page loadInBackground() {
        final Page page;


        try {
            // Runs on the loader's worker thread, so the blocking network call and the parsing
            // never touch the main thread.
            page = fetchPage();
        } catch (final ViaException e) {
            Logger.logToCrashlytics(e);
            // Report the failure on the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MessageDispatcher dispatcher = DefaultMessageDispatcher.getInstance();
                    // Both messages come from the same exception: the detailed one carries the
                    // code, correlation id and a resource string for logging, and the user message
                    // uses the translated network error text.
                    Message appGridMessage = MessageFactory.createAppGridMessage(e.getCode(), getContext().getString(R.string.errorMessageNetwork), LogLevelFactory.createLogLevel("error"), e, e.getCorrelationId(), "service-mw", "regular-page");
                    Message userMessage = MessageFactory.createUserMessage(e.getCode(), Translations.getErrorMessageNetwork(), LogLevelFactory.createLogLevel("error"));
                    dispatcher.dispatch(appGridMessage);
                    dispatcher.dispatch(userMessage);
                }
            });

            // Callers of the loader get null on any ViaException, so they must null-check the
            // result.
            return null;
        }

        return page;
    }

    private Page fetchPage() throws ViaException {
        NetworkRequest networkRequest;
        // The only difference between the two paths is which MiddlewareService factory builds the
        // request; URL and context handling live there.
        if(mSkipCache) {
            networkRequest = MiddlewareService.createPageRequestSkipCache(this.getContext(), mPageId);
        }else {
            networkRequest = MiddlewareService.createPageRequest(this.getContext(), mPageId);
        }

        // A network ViaException propagates unchanged to loadInBackground after executeRequest has
        // set its facility.
        byte[] pageData = executeRequest(networkRequest);

        try {
            return parsePage(pageData);
        } catch (Exception e) {
            throw new ViaException("14", "005", "Failed to create page model from middleware for url: ["+networkRequest.getUrl()+"]", e);
        }
    }

    private byte[] executeRequest(NetworkRequest networkRequest) throws ViaException {
        // A new client is created for each request; no client state is shared between loads.
        NetworkClient networkClient = new NetworkClient();
        try {
            return networkClient.executeSynchronously(networkRequest);
        } catch (ViaException e) {
            // Tagging the facility before rethrowing makes network failures carry the same
            // facility value as parse failures.
            e.setFacility("14");
            throw e;
        }
    }

    private Page parsePage(byte[] bytes) throws Exception {
        // The parser receives the bytes at construction, and parseData must run before
        // getParsedData returns the page.
        Parser<Page> parser = new PageProtoParser(bytes);
        parser.parseData();
        return parser.getParsedData();
    }
}
