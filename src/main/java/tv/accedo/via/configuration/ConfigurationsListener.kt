package tv.accedo.via.configuration

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

import tv.accedo.via.R
import tv.accedo.via.activity.demo.DemoErrorActivity
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.MessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.logger.Logger
import tv.accedo.via.model.log.LogLevel
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.network.request.NetworkRequest
import tv.accedo.via.proto.Adapter
import tv.accedo.via.service.parser.implementations.ConfigurationProtoParser
import tv.accedo.via.util.isTV
import tv.accedo.via.util.initialization.InitializationHelper

/**
 * Uses to read the configuration | app name | for the publisher
 */
class ConfigurationsListener(private val mContext: Context,
                             private val mRequest: NetworkRequest,
                             private val mIsDeepLink : Boolean) : NetworkListener<ByteArray> {

    /**
     * This callback is triggered when the configuration data is successfully fetched
     *
     * @param data the response
     */
    override fun onResponse(data: ByteArray) {
        // Holds the failure so that error reporting runs once, after the try block, whether the
        // failure came from the empty check or from parsing.
        var exception: ViaException? = null

        try {
            // An empty body counts as a failure with code "001", not as an empty configuration, so
            // nothing is parsed or stored.
            if (data.isEmpty()) {
                throw ViaException("12",
                        "001",
                        "No data found for config")
            }
            handleResponse(data)

        } catch (e: ViaException) {
            exception = e
        }

        if (exception != null) {
            // The same network error text is shown to the user whatever the cause, so an empty
            // body and a parse failure look alike to the user.
            val errorMsg = mContext.getString(R.string.errorMessageNetwork)
            val messageDispatcher = DefaultMessageDispatcher.getInstance()
            logErrorToAppGrid(messageDispatcher, exception, errorMsg)
            //If it is a TV app and if it is a demo app show the demo error activity, else show the error to user
            if(isTV(mContext) && java.lang.Boolean.valueOf(mContext.getString(R.string.is_demo_app))){
                // Demo error mode applies only when the device is a TV and the demo flag resource
                // reads "true"; otherwise the user message is dispatched.
                notifyDemoErrorMode()
            } else {
                showErrorToUser(messageDispatcher, exception, errorMsg)
            }
        }
    }

    /**
     * Handles the response of the call
     *
     * @param data the response
     */
    @Throws(ViaException::class)
    private fun handleResponse(data: ByteArray) {
        // Any exception from parsing is wrapped as code "005" with the request url, so onResponse
        // only needs to catch ViaException.
        val appConf: Adapter.Configurations = try {
            parseConfiguration(data)
        } catch (e: Exception) {
            Logger.logToCrashlytics(e)
            throw ViaException("12", "005", "Failed to create configuration model from middleware for url: [" + mRequest.url + "]", e)
        }

        onFetchConfigs(appConf)
    }

    /**
     * parsing the Configurations proto
     *
     * @param data byte array (protobuf)
     * @return An [Adapter.Configurations]
     */
    @Throws(ViaException::class)
    private fun parseConfiguration(data: ByteArray): Adapter.Configurations {
        // The parser is single use: parseData must run before parsedData is read.
        val configurationProtoParser = ConfigurationProtoParser(data)
        configurationProtoParser.parseData()
        return configurationProtoParser.parsedData
    }

    /**
     * Tasks to do when configuration is loaded
     */
    private fun onFetchConfigs(appConfiguration: Adapter.Configurations) {
        // Maintenance is checked before storing, so a maintenance response never overwrites the
        // saved configuration.
        val status = appConfiguration.applicationStatus
        //check application is in maintenance or not. If the property application status is maintenance show the maintenance screen. Otherwise load the configs
        if (STATUS_MAINTENANCE == status.status) {
            // Maintenance mode sends only the broadcast; no error is logged and initialization is
            // not marked done.
            notifyMaintenanceMode(appConfiguration.applicationStatus.message)
        } else if (storeConfiguration(appConfiguration) ) {

            // The start page id is read from ConfigManager after initialize runs, so the order of
            // these steps matters; the Boolean result of initialize is not checked here.
            initializeAppConfigurations()
            val logLevel = LogLevelFactory.createLogLevel(appConfiguration.logLevel)
            updateDispatchManagersLogLevel(logLevel)
            // Set before the fetched broadcast is sent, so receivers see initialization as done.
            InitializationHelper.setHasInitialized()
            val startPageId: String = ConfigManager.getInstance().startPageId
            notifyConfigurationFetched(startPageId)
        } else {
            // A failed write to disk is reported with the same "005" code as a parse failure.
            val messageDispatcher = DefaultMessageDispatcher.getInstance()
            val errorMessage = mContext.getString(R.string.errorMessageNetwork)
            val exception = ViaException("12", "005", errorMessage)
            showErrorToUser(messageDispatcher, exception, errorMessage)
            logErrorToAppGrid(messageDispatcher, exception, errorMessage)
        }
    }

    /**
     * Writes the configuration as a serialized ByteString to appConfig.data in app storage,
     * replacing any earlier file. Returns false only on IOException.
     */
    private fun storeConfiguration(appConfiguration: Adapter.Configurations) : Boolean {
        try {
            val file = File(mContext.filesDir, "appConfig.data")
            // The stream is closed only on the success path; if writeObject throws, it is left for
            // the garbage collector.
            val objectOutputStream = ObjectOutputStream(FileOutputStream(file))
            objectOutputStream.writeObject(appConfiguration.toByteString())
            objectOutputStream.close()
        } catch (e: IOException) {
            return false
        }
        return true
    }

    /**
     * Initialize Fonts and Configurations
     */
    private fun initializeAppConfigurations(): Boolean {
        // The && chain stops at the first step that returns false, so later steps are skipped when
        // an earlier one fails.
        return tv.accedo.via.configuration.ConfigManager.initialize() && tv.accedo.via.configuration.font.Fonts.initialize() && Translations.initialize()
    }

    /**
     * update the log level in the message dispatch managers.
     */
    private fun updateDispatchManagersLogLevel(response: LogLevel) {
        val defaultMessageDispatcher = DefaultMessageDispatcher.getInstance()
        defaultMessageDispatcher.updateLogLevel(response)
    }

    /**
     * Notify the initialization listener that the Config has been successfully fetched.
     * This will result in the app continuing the initialization cycle to Load fonts and other
     * features.
     */
    private fun notifyConfigurationFetched(startPageId: String?) {
        // Both branches send the same action; deep links leave out the start page id, so the
        // receiver must handle a missing PAGE_ID extra.
        if(mIsDeepLink){
            val intent = Intent("configuration-fetched-mode")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
        } else {
            val intent = Intent("configuration-fetched-mode")
            intent.putExtra("PAGE_ACTIVITY.PAGE_ID", startPageId)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
        }
    }

    /**
     * Notify the reception app that it is currently in Maintenance Mode.
     *
     * @param maintenanceMessage - the message to be shown to the user
     */
    private fun notifyMaintenanceMode(maintenanceMessage: String?) {
        val intent = Intent("maintenance-mode")
        intent.putExtra("maintenance-message", maintenanceMessage)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    /**
     * Notify the reception app that it is currently in Demo Error  Mode.
     */
    private fun notifyDemoErrorMode() {
        val intent = Intent("demo-error-mode")
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    /**
     * Every network failure is given facility "12". Any error code other than "010" is replaced
     * with "002", so the server code is lost after this point.
     */
    override fun onFailure(exception: ViaException) {
        val errorMsg = mContext.getString(R.string.errorMessageNetwork)
        val messageDispatcher = DefaultMessageDispatcher.getInstance()
        exception.facility = "12"
        //invalid app name
        if ("010" == exception.errorCode) {
            logErrorToAppGrid(messageDispatcher, exception, errorMsg)
            // Returns early so an invalid app key is not also reported as a general network error.
            onInvalidAppKey(messageDispatcher, exception, errorMsg)
            return
        } else {
            exception.errorCode = "002"
        }
        logErrorToAppGrid(messageDispatcher, exception, errorMsg)
        showErrorToUser(messageDispatcher, exception, errorMsg)
    }

    /**
     * Uses error level, with source "service-mw" and screen "splash-screen", and keeps the
     * correlation id so the failure can be traced.
     */
    private fun logErrorToAppGrid(messageDispatcher: MessageDispatcher, exception: ViaException, errorMsg: String?) {
        messageDispatcher.dispatch(
                MessageFactory.createAppGridMessage(exception.code,
                        errorMsg,
                        LogLevelFactory.createLogLevel("error"),
                        exception,
                        exception.correlationId,
                        "service-mw",
                        "splash-screen")
        )
    }

    private fun showErrorToUser(messageDispatcher: MessageDispatcher, exception: ViaException, errorMsg: String?) {
        messageDispatcher.dispatch(
                MessageFactory.createUserMessage(exception.code, errorMsg, LogLevelFactory.createLogLevel("error"))
        )
    }

    /**
     * In a demo build the error activity is started directly instead of through a broadcast, and
     * no user message is shown.
     */
    private fun onInvalidAppKey(messageDispatcher: MessageDispatcher, exception: ViaException, errorMsg: String?) {
        //If it is a demo app and it has an invalid given app key open the error page
        if (java.lang.Boolean.valueOf(mContext.getString(R.string.is_demo_app))) {
            // Starts the activity from the listener's Context with no extra flags, so that Context
            // must be able to start activities.
            val intent = Intent(mContext, DemoErrorActivity::class.java)
            mContext.startActivity(intent)
            return
        }
        // The launcher shows it in a dialog, as it shows a missing network.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("configuration-error-mode").putExtra("message", errorMsg))
    }

}
