package com.veltetia.mushop.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Constants {
    public static String WECHAT_APPID = "wx_mushop_appid";

    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime = -CLICK_INTERVAL;

    /**
     * Money input: digits with at most two decimals; a lone point, which no amount parses from, is
     * refused. An edit that breaks this form is dropped, leaving the text it replaced removed;
     * where that would leave a lone point, a "0" takes the removed text's place, so the amount
     * reads as none.
     */
    public static InputFilter moneyFilter = (source, start, end, dest, dstart, dend) -> {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return Pattern.matches("(?!\\.$)\\d*(\\.\\d{0,2})?", result) ? null : ".".equals(kept) ? "0" : "";
    };

    /**
     * @return true when the click may go ahead: the first one, or one after the interval
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click has been restarted, so the click goes ahead.
        if (now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharePreferenceManager.getToken());
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Ends the app by finishing every activity it has open.
     */
    public static void killApp(Activity activity) {
        ActivityUtils.finishAllActivities();
        activity.finish();
    }

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * @param seconds a unix time in seconds
     * @return it as yyyy-MM-dd HH:mm:ss, or the text as given when it is no number
     */
    public static String getStrTime(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @param seconds a unix time in seconds
     * @return its date, yyyy-MM-dd
     */
    public static String getStrDate(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    private static String format(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return seconds == null ? "" : seconds;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * @param metres a distance in metres
     * @return below 1000 in m, from 1000 up in km with one decimal
     */
    public static String formatDistance(String metres) {
        double value = Double.parseDouble(metres);
        if (value < 1000) {
            return metres + "m";
        }
        return new BigDecimal(value / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "km";
    }

    /**
     * Rounds a price to cents.
     */
    public static double roundToCents(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A price with two decimals.
     */
    public static String doubleToString(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean isWeixinAvilible(Context context) {
        return checkApkExist(context, "com.tencent.mm");
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens Amap's route planning to the given point.
     */
    public static void goToGaode(Context context, String lat, String lon, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + lat
                + "&dlon=" + lon + "&dname=" + Uri.encode(address) + "&dev=0&t=0"));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
}
