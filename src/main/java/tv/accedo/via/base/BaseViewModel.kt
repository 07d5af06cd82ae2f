/*
 * Shared base ViewModel that lazily resolves the user info and the dispatcher singleton and
 * exposes a one-shot loading event. It routes errors through MessageFactory into two message
 * kinds, user-facing messages and AppGrid log messages, both sent by messageDispatcher. The
 * logErrorToConnect overloads fill in defaults and chain down to the four-argument version.
 * onInvalidAssetError builds one exception and sends it through both paths.
 */
package tv.accedo.via.base

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel

import tv.accedo.via.R
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.MessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.log.LogLevel
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.render.item.ItemUtils
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils

open class BaseViewModel(private val app: Application) : AndroidViewModel(app) {

    /**
     * Resolved on first access and reused afterwards; the !! throws at that first access if
     * UserUtils returns null.
     */
    val userInfo: UserInfo by lazy {
        UserUtils.getUserInfo()!!
    }

    val messageDispatcher: MessageDispatcher by lazy { DefaultMessageDispatcher.getInstance() }

    fun getLoadingEvent(): SingleLiveEvent<LoadingEvent> {
        return loadingEvent
    }

    @JvmField
    protected val loadingEvent = SingleLiveEvent<LoadingEvent>()

    /**
     * Creates a new LogLevel from "error" on every call.
     */
    fun getErrorLogLevel(): LogLevel = LogLevelFactory.createLogLevel("error")

    fun userMessage(exception: ViaException, messageToUser: String) {
        userMessage(exception.errorCode, messageToUser, getErrorLogLevel())
    }

    fun userMessage(errorCode: String, messageToUser: String, logLevel: LogLevel) {
        messageDispatcher.dispatch(MessageFactory.createUserMessage(errorCode, messageToUser, logLevel))
    }

    fun logErrorToConnect(exception: ViaException) {
        // Defaults the source to "service-mw" and the view to "video-asset-page".
        logErrorToConnect(exception, "service-mw", "video-asset-page")
    }
    
    fun logErrorToConnect(exception: ViaException, source: String, view: String) {
        // A null exception message is logged as an empty string.
        logErrorToConnect(exception, exception.message ?: "", source, view)
    }

    fun logErrorToConnect(exception: ViaException, message: String, source: String, view: String) {
        // Inside this initializer, message still refers to the parameter, because the new local is
        // not yet in scope.
        val message = MessageFactory.createAppGridMessage(
            exception.code,
            message, getErrorLogLevel(), exception,
            exception.correlationId,
            source, view)
        messageDispatcher.dispatch(message)
    }

    fun onInvalidAssetError(item: Item, errorMessage:String) {
        val exception = ViaException("14", "009", "Invalid asset: ${item.id}")

        // The raw errorMessage is shown only in editor mode. Otherwise {asset} in the translated
        // text is replaced by the item title.
        val userMessage = if (!TextUtils.isEmpty(errorMessage) && ConfigManager.getInstance().isEditorMode) {
            errorMessage
        } else {
            Translations.getErrorMessageAssetNotFound().replace("{asset}", item.title)
        }

        // With a non-empty errorMessage, the log text becomes, for example, "timeout; Item ID:
        // 42". With an empty one, it uses the app string resource with {asset} replaced by the
        // title.
        val connectMessage = if(!TextUtils.isEmpty(errorMessage)) {
            "$errorMessage; Item ID: ${item.id}"
        } else {
            app.getString(R.string.errorMessageAssetNotFound).replace("{asset}", item.title)
        }

        logErrorToConnect(exception, connectMessage, "player", "player")
        userMessage(exception, userMessage)
    }

    /**
     * True if any one holds: watch history is disabled, no user is logged in, or the item is live.
     * Evaluation stops at the first true condition.
     */
    fun bookmarksNotApplicable(item: Item): Boolean {
        return !ConfigManager.getInstance().shouldEnableWatchHistory() || !UserUtils.isLoggedIn() || ItemUtils.isLive(item)
    }
}
