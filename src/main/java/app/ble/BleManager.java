/*
 * Lazily creates one shared BLE manager that, once initialised with a context, holds the
 * application context, the Bluetooth system service and its adapter. It starts scans by flagging
 * and running a caller's scan callback. init must run before getBluetoothAdapter returns a
 * non-null adapter, and settings come from a separate shared settings object.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.ble.scan.callback.BleScanCallback;
import app.ble.config.BleSettings;
import app.ble.task.BleScanTask;

public class BleManager {

    public Context context;

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;


    public static BleManager instance;

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    public static BleSettings settings = BleSettings.getInstance();

    public static BleSettings getSettings() {
        return settings;
    }


    /**
     * 必须首先初始化BleManager
     */
    public void init(Context c) {
        // Only the first call with a non-null context does anything; later calls are ignored, and
        // the application context is kept so that no activity is held.
        if (context == null && c != null) {
            context = c.getApplicationContext();
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();

            // The new scan task is not stored here.
            new BleScanTask();
        }
    }

    // 开始扫描
    public void startScan(BleScanCallback c) {
        if (c == null) {
            throw new IllegalArgumentException("this ScanCallback is Null!");
        }
        // The scanning flag is set before scan() runs.
        c.setScanning(true);
        c.scan();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }
}
