package apex.security.system.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.MyLocationListner;
import apex.security.system.utils.Utility;

/**
 * Started at clock in and stopped at clock out. Every minute it compares the device location with
 * the clocked-in job stored in preferences; at 500 m or more it posts the clock out warning and stops.
 */
public class Location_Service extends Service {
    static final long INTERVAL = 60 * 1000;
    Handler handler = new Handler(Looper.getMainLooper());

    Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isAway()) {
                SharedPreferences pref = new SharedPreferences(Location_Service.this);
                Utility.generateNotification(Location_Service.this,
                        "You are away from the job " + pref.getJobTitle() + ". Please clock out.");
                stopSelf();
            } else {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        handler.postDelayed(check, INTERVAL);
        return START_STICKY;
    }

    /**
     * False while the device location is unknown.
     */
    boolean isAway() {
        SharedPreferences pref = new SharedPreferences(this);
        Location location = new MyLocationListner(this).getLocation();
        if (location == null) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(Double.parseDouble(pref.getLatitude()), Double.parseDouble(pref.getLongitude()),
                location.getLatitude(), location.getLongitude(), distance);
        return distance[0] >= 500;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
