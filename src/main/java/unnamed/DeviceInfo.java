package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device for the feedback mail, looked up by a numeric code.
 */
public class DeviceInfo {

    /**
     * @param code 1 device type, 3 SDK version, 4 model, 8 manufacturer, 11 device language,
     *             12 time zone, 13 country code, 19 locale, 26 total memory, 27 free memory
     * @return the value as text, empty for an unknown code
     */
    public static String get(Context context, int code) {
        // The device's own locale: Locale.getDefault() is set to the app language.
        Locale deviceLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        switch (code) {
            case 1:
                return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "Tablet" : "Phone";
            case 3:
                return String.valueOf(Build.VERSION.SDK_INT);
            case 4:
                return Build.MODEL;
            case 8:
                return Build.MANUFACTURER;
            case 11:
                return deviceLocale.getDisplayLanguage(Locale.ENGLISH);
            case 12:
                return TimeZone.getDefault().getID();
            case 13:
                return deviceLocale.getCountry();
            case 19:
                return deviceLocale.toString();
            case 26:
            case 27:
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                return ((code == 26 ? memoryInfo.totalMem : memoryInfo.availMem) >> 20) + " MB";
            default:
                return "";
        }
    }
}
