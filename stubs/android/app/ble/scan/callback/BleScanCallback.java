/*
 * Stand-in for ViseBle's scan callback (not served on Maven Central), under the name the app's own
 * app.ble.BleManager uses (BleManager.startScan(callback) sets it scanning and calls scan()).
 * No radio: the devices "in range" are those a run names in the system property "ble.devices",
 * "name,address" pairs separated by ";" (e.g. "RDL52810,AA:BB:CC:DD:EE:01;RDL52810,AA:BB:CC:DD:EE:02").
 * scan() reports, on the main thread, each device in range whose name matches setDeviceName (all
 * when none is set) to onDeviceFound; after SCAN_MILLIS the scan ends: onScanFinish with the found
 * devices, or onScanTimeout when none was found.
 */
package app.ble.scan.callback;

import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public class BleScanCallback {
    public static final long SCAN_MILLIS = 3000;

    private final IScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();
    private String deviceName;
    private boolean scanning;

    public BleScanCallback(IScanCallback callback) {
        this.callback = callback;
    }

    /** Only devices advertising this name are reported. */
    public BleScanCallback setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void scan() {
        if (!scanning) return;
        for (String entry : System.getProperty("ble.devices", "").split(";")) {
            String[] parts = entry.split(",");
            if (parts.length < 2) continue;
            BluetoothLeDevice device = new BluetoothLeDevice(parts[0].trim(), parts[1].trim());
            if (deviceName != null && !deviceName.equals(device.getName())) continue;
            handler.post(() -> {
                if (!scanning) return;
                store.addDevice(device);
                callback.onDeviceFound(device);
            });
        }
        handler.postDelayed(() -> {
            if (!scanning) return;
            scanning = false;
            if (store.getDeviceList().isEmpty()) callback.onScanTimeout();
            else callback.onScanFinish(store);
        }, SCAN_MILLIS);
    }
}
