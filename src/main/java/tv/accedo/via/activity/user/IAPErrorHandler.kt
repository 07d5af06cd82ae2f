package tv.accedo.via.activity.user

import android.app.Activity
import android.util.Log
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.MessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.log.LogLevel
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.service.util.UniqueIdGenerator
import tv.accedo.via.util.UserUtils

/**
 * Error handling class for IAP receipt validation
 */
class IAPErrorHandler {

    companion object {

        /**
         * This constant holds the purchase failure Reason Message for missing product
         */
        const val NO_PRODUCT = "No Product Found in Profile."
        /**
         * This constant holds the purchase failure Reason Message for user not logged in
         */
        const val USER_IS_NOT_LOGGED_IN = "User not logged in."
        /**
         * This constant holds the purchase failure Reason Message for user already having full access
         */
        const val USER_HAS_FULL_ACCESS = "User Already has FullAccess."
        /**
         * This constant holds the purchase failure Reason Message for a failed user token extension
         */
        const val UNABLE_TO_EXTENT_USER_TOKEN = "Unable to extend user token for IAP."
        /**
         * This constant holds the purchase failure Reason Message for user with correct product entitlement
         */
        const val USER_HAS_ENTITLED_TO_OFFER = "User already has entitled to this offer."
        /**
         * This constant holds the purchase failure Reason Message for failed fetching user offer
         */
        const val FAILED_TO_GET_USER_OFFERS = "Failed to get user offers."
        /**
         * This constant holds the purchase failure Reason Message for user entitled to all packages
         */
        const val USER_HAS_ENTITLED_TO_ALL_PACKAGES = "User already has entitled to all packages in this offer."
        /**
         * This constant holds the purchase failure Reason Message for invalid response for user offers
         * in validate receipt service
         */
        const val INVALID_RESPONSE_USER_OFFERS = "Invalid Response while getting user offers in validate receipt service."
        /**
         * This constant holds the Reason Message for purchase failure
         */
        const val SUBSCRIPTION_FAILED_SUCCESSFUL_TRANSACTION = "Subscription failed to be activated despite a successful store transaction."
        /**
         * This constant holds the purchase failure Reason Message for user not entitled to offer
         */
        const val STILL_NOT_ENTITLED_TO_OFFER = "Still not entitled to offer after updating offers until timeout."
        /**
         * This constant holds the purchase failure Reason Message for user cancelled purchase
         */
        const val USER_CANCELLED_PURCHASE = "User cancelled the IAP"
        /**
         * This constant holds the purchase failure Reason Message for producttype invalid
         */
        const val INVALID_PRODUCT_TYPE = "Product is neither INAPP nor SUBS"
        /**
         * This constant holds the purchase failure Reason Message for transaction Failure
         */
        const val STORE_TRANSACTION_FAILED = "Store transaction failed (no money drawn). Google Play Billing AIDL Failure Code: "
        /**
         * This constant holds the purchase failure Reason Message for purchase not achknowledged
         */
        const val FAILED_TO_CONSUME_PURCHASE = "Failed to consume/acknowledge purchases with an exception: "
        /**
         * This constant holds the purchase failure Reason Message for service Disabled
         */
        const val SUBSCRIPTION_DISABLED = "Subscription disabled in Control."
        /**
         * This constant holds the purchase failure Reason Message for user giving up retrying activation
         */
        const val USER_GAVE_UP_RETRYING = "The user gave up retrying subscription activation after a successful store transaction."
        /**
         * This constant holds the Components tag
         */
        private var tag = "IAP" //tag name for logs

        /**
         * The dispatcher
         */
        private val dispatcher: MessageDispatcher = DefaultMessageDispatcher.getInstance()

        /**
         * Based on failure reason passed, will log and dispatch an error
         *
         * @param activity activity reference needed for getting device id
         * @param productId selected produce id
         * @param connectErrorMessage error message to be logged in grid
         * @param userErrorMessage error message to be shown in user message
         * @param facility failure code facility
         * @param issueCode failure code
         * @param logLevel loglevel, info, error
         * @param source source
         * @param storeTransactionId transaction id
         *
         */
        @JvmStatic
        fun handleError(activity: Activity?, productId: String, connectErrorMessage: String?, userErrorMessage: String, facility: String,
                        issueCode: String, logLevel: LogLevel, source: String, storeTransactionId: String) {
            // The same string is both the exception's detail and the message logged and
            // dispatched, so the error log, the user message and the grid message all share one
            // text.
            val additionalInfo = addAdditionalInfo(activity, productId, storeTransactionId, connectErrorMessage, issueCode, facility)
            val ex = ViaException(facility, issueCode, additionalInfo)
            logError(ex, additionalInfo, userErrorMessage, logLevel, source)
        }

        /**
         * Based on failure reason passed, will log and dispatch an error
         *
         * @param activity activity reference needed for getting device id
         * @param productId selected produce id
         * @param connectErrorMessage error message to be logged in grid
         * @param userErrorMessage error message to be shown in user message
         * @param logLevel loglevel, info, error
         * @param source source
         * @param viaException instance of Via Exception Class
         * @param storeTransactionId transaction id
         */
        @JvmStatic
        fun handleError(activity: Activity?, productId: String, connectErrorMessage: String?, userErrorMessage: String, logLevel: LogLevel, source: String,
                        viaException: ViaException, storeTransactionId: String) {
            // Facility and code are read back from the given exception, so the scenario lookup and
            // the user message key match that exception rather than separate arguments.
            logError(viaException, addAdditionalInfo(activity, productId, storeTransactionId, connectErrorMessage, viaException.getErrorCode(), viaException.getFacility()), userErrorMessage, logLevel, source)
        }

        /**
         * Based on failure reason passed, will add additional info in error log
         *
         * @param activity activity reference needed for getting device id
         * @param productId selected produce id
         * @param errorMessage error message to be logged in grid
         * @param failureCode failure code
         * @param failureFacilityCode failure code facility
         * @param storeTransactionId transaction id
         *
         */
        private fun addAdditionalInfo(activity: Activity?, productId: String?, storeTransactionId : String?, errorMessage: String?, failureCode: String, failureFacilityCode: String): String {
            // A null errorMessage or a missing user tracking hash is concatenated as the text
            // "null"; an unknown facility and code pair gives an empty scenario.
            var rstring = errorMessage + " Scenario: " + getScenario(failureCode, failureFacilityCode) + " User tracking hash: " + UserUtils.getUserInfo()?.trackingHash
            // Without an activity the device id is omitted instead of failing.
            if (null != activity)
                rstring = rstring + " ;Device UUID: " + UniqueIdGenerator.getDeviceId(activity)
            // Product and transaction ids are appended only when present, so empty values never
            // add a dangling label.
            if (!productId.isNullOrEmpty())
                rstring = rstring + " ;Product ID: " + productId
            if (!storeTransactionId.isNullOrEmpty())
                rstring = rstring + " ;Transaction ID: " + storeTransactionId
            return rstring
        }

        /**
         * Based on failure reason passed, will determine the scenario
         *
         * @param failureFacilityCode facility code of failure
         * @param failureCode failure code
         * @return scenario based on failure code
         */
        private fun getScenario(failureCode: String, failureFacilityCode: String): String {

            // Facility and code are compared as strings, so "6" never matches "006"; leading zeros
            // must be kept by callers.
            if (failureFacilityCode == "50" &&
                    failureCode == "006")
                return "Store transaction failed (no money drawn)."

            if (failureFacilityCode == "10" &&
                    failureCode == "001")
                return "Missing receipt file in device."

            if (failureFacilityCode == "50" &&
                    failureCode == "003")
                return "Receipt data building failed."

            if (failureFacilityCode == "26" &&
                    failureCode == "004")
                return "Pre-receipt-validation user token extension failed."

            // Facility "23" maps three different codes to one scenario; order of checks matters
            // only where pairs overlap, and none do here.
            if (failureFacilityCode == "23" && (
                            failureCode == "002" ||
                                    failureCode == "005" ||
                                    failureCode == "014"))
                return "Receipt validation request failed."

            if (failureFacilityCode == "23" &&
                    failureCode == "009")
                return "Receipt not accepted."

            if (failureFacilityCode == "27" &&
                    failureCode == "001")
                return STILL_NOT_ENTITLED_TO_OFFER

            if (failureFacilityCode == "27" &&
                    failureCode == "004")
                return USER_IS_NOT_LOGGED_IN

            // Unknown pairs yield an empty scenario, leaving " Scenario: " followed by nothing in
            // the log text.
            return ""
        }

        /**
         * grid error log will be generated
         *
         * @param connectErrorMessage message to be send to grid
         * @param userErrorMessage error message to be shown in user message
         * @param loglevel loglevel, info, error
         * @param source source
         * @param exp instance of Via Exception
         */
        private fun logError(exp: ViaException, connectErrorMessage: String?, userErrorMessage: String, loglevel: LogLevel, source: String) {
            // Every error is logged at error priority in logcat, whatever logLevel is passed;
            // logLevel affects only the grid message.
            Log.e(tag, connectErrorMessage)
            // An empty userErrorMessage suppresses the user-facing message but the grid message is
            // still sent.
            if (userErrorMessage.isNotEmpty())
                // The user message key is facility followed by error code, e.g. "50" and "006"
                // give "50006"; it is always dispatched at info level.
                dispatcher.dispatch(MessageFactory.createUserMessage(exp.getFacility()+(exp.getErrorCode())
                        , userErrorMessage, LogLevelFactory.createLogLevel("info")))
            // The grid message carries the exception's correlation id and a fixed page name, so
            // all of these errors are grouped under the subscriptions page.
            val appGridMessage = MessageFactory.createAppGridMessage(exp.getCode(), connectErrorMessage
                    , loglevel, exp, exp.getCorrelationId(), source, "subscriptions-page")
            dispatcher.dispatch(appGridMessage)
        }
    }
}
