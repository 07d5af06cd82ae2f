/*
 * Builds the three kinds of messages. For APPGRID messages it gathers context: dimensions for
 * session, environment, device kind and a four-hour time bucket. It also builds a detail record
 * with the caller's text, the throwable's stack trace, a local timestamp, build, OS version,
 * device model and correlation id, which Gson turns into JSON that becomes the message text. User
 * and console messages just wrap the code, text and level as given.
 */
package tv.accedo.via.dispatcher.message;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

import tv.accedo.via.R;
import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.model.log.LogLevel;

public class MessageFactory {


    private static final String DEVICE_TYPE_TV = "television";
    private static final String DEVICE_TYPE_PHONE = "phone";
    private static final String DEVICE_TYPE_TABLET = "tablet";
    private static final String TIMESTAMP_DATE_FORMAT = "dd MMM yyyy HH:mm:ss Z";

    public static Message createAppGridMessage(String code,
                                               String message,
                                               LogLevel logLevel,
                                               Throwable throwable,
                                               String correlationId,
                                               String sessionId,
                                               String environment) {

        // The keys dim1 to dim4 are the ones AppGridMessageDispatchManager reads back when it
        // builds its log event.
        Map<String, String> dimensions = createDimensions(sessionId, environment);
        // throwable must not be null, since its stack trace is always printed.
        String stackTrace = createStackTrace(throwable);
        final DetailMessage details = createDetailMessage(correlationId, message, stackTrace);
        // Gson writes fields under their @SerializedName keys and by default leaves out null
        // fields, so a null correlation id produces no correlationId key.
        String gsonMessage = new Gson().toJson(details);

        return new AppGridMessage(code, gsonMessage, logLevel, dimensions);
    }

    public static Message createUserMessage(String code,
                                            String message,
                                            LogLevel logLevel) {
        return new UserMessage(code, message, logLevel);
    }

    public static Message createConsoleMessage(String code,
                                               String message,
                                               LogLevel logLevel) {
        return new ConsoleMessage(code, message, logLevel);
    }

    private static Map<String, String> createDimensions(String sessionId, String environment) {
        String deviceKind = getDeviceType();
        String timeOfTheDay = calculateTime();

        Map<String, String> dimensions = new HashMap<>();
        // Session id and environment are stored only when non-empty; TextUtils.isEmpty treats null
        // and "" alike, so both leave the key absent.
        if (!TextUtils.isEmpty(sessionId)) {
            dimensions.put("dim1", sessionId);
        }
        if (!TextUtils.isEmpty(environment)) {
            dimensions.put("dim2", environment);
        }
        // Device kind and time bucket are always present, which the AppGrid manager depends on
        // when it sets dim3 and dim4 without checking.
        dimensions.put("dim3", deviceKind);
        dimensions.put("dim4", timeOfTheDay);

        return dimensions;
    }

    /**
     * Reads two boolean resources through the application context. A mobile device is a tablet or
     * a phone depending on isTablet, and anything not mobile counts as a television.
     */
    private static String getDeviceType() {

        Resources resources = ViaApplication.getAppContext().getResources();
        boolean isMobile = resources.getBoolean(R.bool.isMobile);

        if (isMobile) {

            if (resources.getBoolean(R.bool.isTablet)) {
                return DEVICE_TYPE_TABLET;
            }

            return DEVICE_TYPE_PHONE;
        }

        return DEVICE_TYPE_TV;
    }

    private static String calculateTime() {

        // Joda-Time's DateTime uses the default time zone, so the bucket reflects the device's
        // local hour.
        DateTime dateTime = new DateTime();
        int hourOfDay = dateTime.getHourOfDay();

        // Ranges overlap at their edges and the first match wins, so hour 5 gives "01-05", 9 gives
        // "05-09", 13 gives "09-13" and 17 gives "13-17".
        if (hourOfDay >= 1 && hourOfDay <= 5) {
            return "01-05";
        } else if (hourOfDay >= 5 && hourOfDay <= 9) {
            return "05-09";
        } else if (hourOfDay >= 9 && hourOfDay <= 13) {
            return "09-13";
        } else if (hourOfDay >= 13 && hourOfDay <= 17) {
            return "13-17";
        } else if (hourOfDay >= 17 && hourOfDay <= 21) {
            return "17-21";
        } else if (hourOfDay < 21 && hourOfDay >= 1) {
            return "";
        }


        // Hours 22, 23 and 0 reach this line, since 21 is taken by the 17-21 branch; so 22 gives
        // "21-01".
        return "21-01";
    }

    private static String createStackTrace(Throwable throwable) {
        // Prints the full trace, including causes, into an in-memory buffer and returns it as one
        // string.
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    private static DetailMessage createDetailMessage(String correlationID, String message, String stackTrace) {

        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        // The timestamp uses the device locale for the month name and ends with the zone offset,
        // such as +0100; a new formatter is made on each call.
        String timestamp = new SimpleDateFormat(TIMESTAMP_DATE_FORMAT, Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        // The build version reported in every detail record is this fixed string.
        String app = "2.22.14 (5482)";
        return new DetailMessage(message, stackTrace, timestamp, app, osVersion, deviceModel, correlationID);
    }

    private static class DetailMessage {

        @SerializedName("message")
        private String mMessage;

        @SerializedName("stackTrace")
        private String mStackTrace;

        @SerializedName("timestamp")
        private String mTimestamp;

        @SerializedName("buildVersion")
        private String mBuildVersion;

        @SerializedName("osVersion")
        private String mOsVersion;

        @SerializedName("deviceModel")
        private String mDeviceModel;

        @SerializedName("correlationId")
        private String mCorrelationId;

        public DetailMessage(String message, String stackTrace, String timestamp, String buildVersion, String osVersion, String deviceModel, String correlationId) {
            mMessage = message;
            mStackTrace = stackTrace;
            mTimestamp = timestamp;
            mBuildVersion = buildVersion;
            mOsVersion = osVersion;
            mDeviceModel = deviceModel;
            mCorrelationId = correlationId;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getStackTrace() {
            return mStackTrace;
        }

        public String getTimestamp() {
            return mTimestamp;
        }

        public String getBuildVersion() {
            return mBuildVersion;
        }

        public String getOsVersion() {
            return mOsVersion;
        }

        public String getDeviceModel() {
            return mDeviceModel;
        }

        public String getCorrelationId() {
            return mCorrelationId;
        }
    }

    private class DetailMessageSerializer implements JsonSerializer<DetailMessage> {

        @Override
        public JsonElement serialize(DetailMessage src, Type typeOfSrc, JsonSerializationContext context) {

            JsonObject json = new JsonObject();
            json.add("osVersion", context.serialize(src.getOsVersion()));
            json.add("deviceModel", context.serialize(src.getDeviceModel()));
            json.add("buildVersion", context.serialize(src.getBuildVersion()));
            json.add("timestamp", context.serialize(src.getTimestamp()));
            json.add("correlationId", context.serialize(src.getCorrelationId()));
            json.add("message", context.serialize(src.getMessage()));
            json.add("stackTrace", context.serialize(src.getStackTrace()));

            return json;
        }
    }
}
