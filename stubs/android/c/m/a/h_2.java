/*
 * Stand-in for the vendor BLE door-lock SDK (not on Maven Central; names as HomeFragment uses them):
 * the scan callback. a(serials, rssi) reports the locks found (empty lists: none); b(message, code)
 * reports a scan message. The run input is described in b_2.
 */
package c.m.a;

import java.util.ArrayList;

public abstract class h_2 {
    public abstract void a(ArrayList<String> deviceList, ArrayList<Integer> rssi);

    public abstract void b(String message, int code);
}
