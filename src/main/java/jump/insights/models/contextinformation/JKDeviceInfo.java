/*
 * Gathers facts about the current device for Insights events. The Context constructor fills every
 * field at once from device registration, Specs, the package manager, the OS build, and the
 * default locale and time zone. The no-argument constructor sets only the time-zone offset and
 * leaves the rest to the setters. Transient fields (versions, language, specs) are kept for local
 * use and skipped by Gson, so the JSON carries platform, UDID, model, form factor, screen size and
 * offset.
 */
package jump.insights.models.contextinformation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jump.conversion.utilities.Utilities;
import jump.libs.gson.annotations.Expose;
import jump.libs.gson.annotations.SerializedName;
import jump.models.api.device.Specs;
import jump.utilities.Logger;

public class JKDeviceInfo {

    private String devicePlatform;

    @SerializedName("deviceUdid")
    private String deviceUDID;

    @SerializedName("deviceModel")
    @Expose
    private String model;

    private String deviceFormFactor;
    private String screenHeight;
    private String screenWidth;

    private transient String versionFramework;
    private transient String versionApp;
    private transient String versionOs;

    private transient String language;

    /**
     * Milliseconds offset from UTC at the moment of construction, including any daylight saving
     * then in force; a device at UTC+1, for example, stores 3600000.
     */
    private long timeZoneOffset;

    private transient Specs specs;

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }


    public String getModel() {
        return model;
    }


    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceFormFactor() {
        return deviceFormFactor;
    }

    public void setDeviceFormFactor(String deviceFormFactor) {
        this.deviceFormFactor = deviceFormFactor;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getVersionFramework() {
        return versionFramework;
    }

    public void setVersionFramework(String versionFramework) {
        this.versionFramework = versionFramework;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public String getVersionOs() {
        return versionOs;
    }

    public void setVersionOs(String versionOs) {
        this.versionOs = versionOs;
    }

    public void setDeviceUDID(String deviceUDID) {
        this.deviceUDID = deviceUDID;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getTimeZoneOffset()
    {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(long timeZoneOffset)
    {
        this.timeZoneOffset = timeZoneOffset;
    }

    public JKDeviceInfo(Context context) {
        devicePlatform = "Android";

        String deviceId = null;
        // The UDID is looked up only for a registered device; otherwise deviceUDID stays null.
        if (Utilities.deviceIsRegistered(context)) {
            deviceId = Utilities.getDeviceID(context);
            deviceUDID = deviceId;
        }

        this.specs = new Specs(context);
        deviceFormFactor = specs.getFormat();
        screenHeight = specs.getHeight().toString();
        screenWidth = specs.getWidth().toString();

        model = Utilities.getDeviceName();

        // The framework version is fixed here and matches the SDK version given in JKInfo.
        versionFramework = "2.6.3";
        try {
            // Falls back to an empty string both when versionName is null and when the package
            // lookup fails, so versionApp is never null after this constructor.
            versionApp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if( versionApp == null)
                versionApp = "";
        }
        catch (PackageManager.NameNotFoundException e ) {
            versionApp = "";
            Logger.log(Logger.Section.Undefined, "App package name not found", Logger.LogType.ERROR);
        }
        // Stores the API level as text, so level 28 becomes "28".
        versionOs = Integer.toString(Build.VERSION.SDK_INT);

        //Obtenemos el lenguaje del dispositivo
        Locale l = Locale.getDefault();
        // Locale.toString joins language and country with an underscore, so en_US is stored as
        // en_us.
        language = l.toString().toLowerCase();
        timeZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
    }

    /**
     * Leaves devicePlatform, model, screen sizes and versions null; only the offset is computed.
     */
    public JKDeviceInfo() {
        timeZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
    }
}
