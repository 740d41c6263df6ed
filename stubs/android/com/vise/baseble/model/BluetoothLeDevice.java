/*
 * Stand-in for ViseBle (com.vise.baseble, not served on Maven Central): a device a BLE scan found,
 * with the name it advertises and its address (the "label" the inspection screens bind to points).
 * Found devices are handed in by a run: see app.ble.scan.callback.BleScanCallback.
 */
package com.vise.baseble.model;

public class BluetoothLeDevice {
    private final String name;
    private final String address;

    public BluetoothLeDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return name + " " + address;
    }
}
