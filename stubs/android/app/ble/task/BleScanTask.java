/*
 * Stand-in for ViseBle's background task holder (not served on Maven Central), under the name
 * app.ble.BleManager uses. The stand-in's scan needs no background work, so it holds nothing.
 */
package app.ble.task;

public class BleScanTask {
}
