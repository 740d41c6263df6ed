/*
 * Stand-in for the vendor BLE door-lock SDK (not on Maven Central; its real names are unknown). An
 * instance is one lock: its serial number, MAC address, type and electronic key.
 * No radio: the locks "in range" are those a run names in the system property "door.lock", comma
 * separated, each "serial" or "serial:rssi" (e.g. "SN0001:-58,SN0002"; rssi defaults to -60).
 * scan(...): after scanMillis it reports those serials and rssi values to
 * ScanCallback.onDevicesFound on the main thread; when none is in range it first tells
 * ScanCallback.onMessage("no door lock in range", 1), then reports empty lists. open(...) opens a
 * lock and reports to OpenCallback.onResult on the main thread: 0 = opened, 1 = no MAC or key in
 * the model, 2 = the lock is not in range.
 */
package c.m.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

public class DoorLock {
    public String serialNumber;
    public String mac;
    public int type;
    public String eKey;

    /** firstOnly: the caller passes false; its meaning in the vendor SDK is unknown, so it is not used. */
    public static void scan(Activity activity, boolean firstOnly, int scanMillis, ScanCallback callback) {
        ArrayList<String> serials = new ArrayList<>();
        ArrayList<Integer> rssi = new ArrayList<>();
        locksInRange(serials, rssi);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (serials.isEmpty()) callback.onMessage("no door lock in range", 1);
            callback.onDevicesFound(serials, rssi);
        }, scanMillis);
    }

    public static void open(Activity activity, DoorLock model, OpenCallback callback) {
        ArrayList<String> serials = new ArrayList<>();
        locksInRange(serials, new ArrayList<>());
        int code = TextUtils.isEmpty(model.mac) || TextUtils.isEmpty(model.eKey) ? 1 : serials.contains(model.serialNumber) ? 0 : 2;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, null));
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
