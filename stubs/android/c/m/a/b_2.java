/*
 * Stand-in for the vendor BLE door-lock SDK (not on Maven Central; its real names are unknown, so
 * the names com/dortatia/home/HomeFragment.kt uses are kept). An instance is one lock: a = serial
 * number, b = MAC address, c_4 = lock type, f = electronic key.
 * No radio: the locks "in range" are those a run names in the system property "door.lock", comma
 * separated, each "serial" or "serial:rssi" (e.g. "SN0001:-58,SN0002"; rssi defaults to -60).
 * d(...) scans: after scanMillis it reports those serials and rssi values to h_2.a on the main
 * thread; when none is in range it first tells h_2.b("no door lock in range", 1), then reports
 * empty lists. c(...) opens a lock and reports to c_2.a on the main thread: 0 = opened,
 * 1 = no MAC or key in the model, 2 = the lock is not in range.
 */
package c.m.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

public class b_2 {
    public String a;
    public String b;
    public int c_4;
    public String f;

    /** firstOnly: the caller passes false; its meaning in the vendor SDK is unknown, so it is not used. */
    public static void d(Activity activity, boolean firstOnly, int scanMillis, h_2 callback) {
        ArrayList<String> serials = new ArrayList<>();
        ArrayList<Integer> rssi = new ArrayList<>();
        locksInRange(serials, rssi);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (serials.isEmpty()) callback.b("no door lock in range", 1);
            callback.a(serials, rssi);
        }, scanMillis);
    }

    public static void c(Activity activity, b_2 model, c_2 callback) {
        ArrayList<String> serials = new ArrayList<>();
        locksInRange(serials, new ArrayList<>());
        int code = TextUtils.isEmpty(model.b) || TextUtils.isEmpty(model.f) ? 1 : serials.contains(model.a) ? 0 : 2;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(code, null));
    }

    private static void locksInRange(ArrayList<String> serials, ArrayList<Integer> rssi) {
        for (String entry : System.getProperty("door.lock", "").split(",")) {
            String[] parts = entry.trim().split(":");
            if (parts[0].isEmpty()) continue;
            serials.add(parts[0]);
            rssi.add(parts.length > 1 ? Integer.parseInt(parts[1].trim()) : -60);
        }
    }
}
