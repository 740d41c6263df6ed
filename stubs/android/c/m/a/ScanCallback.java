/*
 * Stand-in for the vendor BLE door-lock SDK (not on Maven Central; names as HomeFragment uses them):
 * the scan callback. onDevicesFound(serials, rssi) reports the locks found (empty lists: none);
 * onMessage(message, code) reports a scan message. The run input is described in DoorLock.
 */
package c.m.a;

import java.util.ArrayList;

public abstract class ScanCallback {
    public abstract void onDevicesFound(ArrayList<String> deviceList, ArrayList<Integer> rssi);

    public abstract void onMessage(String message, int code);
}
