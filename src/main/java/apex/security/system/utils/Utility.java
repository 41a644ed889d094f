/*
 * Collects app-wide static helpers: a service base URL, a log tag, small integer codes, a logcat
 * wrapper, a network check, two custom toast builders and a notification poster. No method keeps
 * state between calls apart from the public static fields. Each method takes the Context it needs
 * and calls Android system services directly.
 */
package apex.security.system.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;

public class Utility {
    public static String url = "http://service.example/webservice/";
    public static String name = "apex";
    public static final int LOCATION = 1;
    public static final int MYJOB = 2;
    /**
     * Values repeat across these codes: CALENDAR and PROFILE are both 0, and LOCATION and
     * CHANGEPASSWORD are both 1. A switch on the value alone cannot tell either pair apart.
     */
    public static final int CALENDAR = 0;
    public static final int CHANGEPASSWORD = 1;
    public static final int SKILL = 3;
    public static final int EXPERIENCE = 4;
    public static final int PROFILE = 0;

    /**
     * Null messages are skipped instead of being passed to Log.i; everything else is logged at
     * info level under the tag held in name.
     */
    public static void logCatMsg(String msg) {
        if (msg != null) {
            Log.i(name, msg);
        }
    }

    /**
     * Returns true as soon as any network listed by the connectivity manager is in the CONNECTED
     * state. It returns false when the service or its list is missing or no entry is connected. It
     * checks the link state only, not whether the web service can be reached.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * bg picks the layout: 1 gives the green one, 2 the red one, and any other value the plain
     * one. Each layout must contain views with the ids icon and message, or findViewById returns
     * null and setText throws. With a null drawable the icon keeps what the layout sets. The toast
     * is shown before it is returned, so a caller can cancel it.
     */
    public static Toast showToast(Context context, String msg, Drawable drawbl, int bg) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customToastroot = null;
        if (bg == 1) {
            customToastroot = inflater.inflate(R.layout.toastmessagegreen, null);
        } else if (bg == 2) {
            customToastroot = inflater.inflate(R.layout.toastmessagered, null);
        } else {
            customToastroot = inflater.inflate(R.layout.toastmessage, null);
        }

        Toast customtoast = new Toast(context);
        ImageView icon = (ImageView) customToastroot.findViewById(R.id.icon);
        TextView message = (TextView) customToastroot.findViewById(R.id.message);
        message.setText(msg);
        if (drawbl != null) {
            icon.setImageDrawable(drawbl);
        }

        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.show();
        return customtoast;
    }

    /**
     * Works like the four-argument version except for duration. Passing true sets LENGTH_LONG,
     * while false leaves the new Toast's own default instead of setting LENGTH_SHORT explicitly.
     */
    public static Toast showToast(Context context, String msg, Drawable drawbl, int bg, boolean isLong) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customToastroot = null;
        if (bg == 1) {
            customToastroot = inflater.inflate(R.layout.toastmessagegreen, null);
        } else if (bg == 2) {
            customToastroot = inflater.inflate(R.layout.toastmessagered, null);
        } else {
            customToastroot = inflater.inflate(R.layout.toastmessage, null);
        }

        Toast customtoast = new Toast(context);
        ImageView icon = (ImageView) customToastroot.findViewById(R.id.icon);
        TextView message = (TextView) customToastroot.findViewById(R.id.message);
        message.setText(msg);
        if (drawbl != null) {
            icon.setImageDrawable(drawbl);
        }

        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        if (isLong) {
            customtoast.setDuration(Toast.LENGTH_LONG);
        }
        customtoast.show();
        return customtoast;
    }

    /**
     * Posts a notification titled "Clock Out warning" under the fixed id 1, so each call replaces
     * the previous one instead of adding another. Tapping it opens MainActivity through a
     * PendingIntent with request code 0 and FLAG_UPDATE_CURRENT.
     */
    public static void generateNotification(Context context, String message) {
        int icon = R.mipmap.icon;
        long when = System.currentTimeMillis();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        // setDefaults is called twice on the builder, and the later call replaces the earlier one,
        // so the built notification uses only the default sound and lights, not DEFAULT_ALL.
        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).
                setWhen(when)
                .setSmallIcon(icon)
                .setTicker("APEX")
                .setContentTitle("Clock Out warning")
                .setContentText(message)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo("Info");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, b.build());

    }
}
