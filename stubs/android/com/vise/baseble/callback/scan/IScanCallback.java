/*
 * Stand-in for ViseBle (com.vise.baseble, not served on Maven Central): what a scan reports, on the
 * main thread: each device as it is found, then either the devices found or a timeout with none.
 */
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public interface IScanCallback {
    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    void onScanTimeout();
}
