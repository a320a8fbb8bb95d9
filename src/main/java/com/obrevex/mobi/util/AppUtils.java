/*
 * Stateless static helpers for the screens, covering images, text and dates, display metrics and
 * the soft keyboard. The only shared state is the compiled phone pattern, so the calls need no
 * order. The date helpers build a new SimpleDateFormat on every call, since that class is not
 * thread-safe.
 */
package com.obrevex.mobi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.obrevex.mobi.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small static helpers shared by the screens.
 */
public final class AppUtils {

    // Same pattern as the phone check in RegistViewP1: 11 digits
    private static final Pattern MOBILE = Pattern.compile("[1][34578]\\d{9}");

    private AppUtils() {
    }

    /**
     * Release channel from the UMENG_CHANNEL meta-data; "" when absent.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, then falls through to the same empty result as a
            // missing key.
            Logger.error("channel " + e);
        }
        return "";
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isStringEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void loadImageWithoutPlaceholder(ImageView view, String url) {
        // Picasso loads asynchronously; an empty url leaves whatever image the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // With no url the default avatar is set at once; the same drawable also covers loading
            // and load failure below.
            view.setImageResource(R.drawable.avatar);
            return;
        }
        Picasso.with(view.getContext()).load(url).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(view);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobileNumber(String number) {
        // matches() needs the whole string: "13812345678" passes, while a leading "+86" or a
        // twelfth digit fails.
        return number != null && MOBILE.matcher(number).matches();
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Feed date ("yyyy-MM-dd HH:mm[:ss]") as 刚刚 / N分钟前 / N小时前 / N天前; unparsable input is
     * returned as it is.
     */
    public static String toRelativeTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        // "yyyy-MM-dd HH:mm" is exactly 16 characters, so longer input is parsed as carrying
        // seconds.
        String pattern = date.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        Date parsed;
        try {
            parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return date;
        }
        // Integer division truncates: 119 minutes gives 1小时前 and 2879 gives 1天前. A time in the
        // future gives negative minutes and so 刚刚.
        long minutes = (System.currentTimeMillis() - parsed.getTime()) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return (minutes / 60) + "小时前";
        }
        return (minutes / (60 * 24)) + "天前";
    }

    /**
     * Turns the view about its centre and keeps the end angle.
     */
    public static void rotateView(View view, float fromDegrees, float toDegrees) {
        // RELATIVE_TO_SELF at 0.5 on both axes puts the pivot at the view's centre.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Without fillAfter the view would snap back to fromDegrees at the end. Only the drawing
        // turns; the view's bounds and touch area stay put.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity also carries the user's font-size setting, so text sizes follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static void showKeyboard(View view) {
        // showSoftInput acts on the focused view, so focus is taken first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached for this to hide anything.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
