/*
 * Stand-in for ViseBle's settings (not served on Maven Central), under the name the app's own
 * app.ble.BleManager uses: the connection options the app sets at start. The stand-in only scans
 * (see app.ble.scan.callback.BleScanCallback), so it keeps them without using them.
 */
package app.ble.config;

public class BleSettings {
    private static final BleSettings INSTANCE = new BleSettings();

    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private int retryCount;
    private int retryInterval;
    private int maxConnections;
    private int operationInterval;
    private int mtu;

    public static BleSettings getInstance() {
        return INSTANCE;
    }

    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int value) { connectTimeout = value; }
    public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int value) { readTimeout = value; }
    public int getWriteTimeout() { return writeTimeout; }
    public void setWriteTimeout(int value) { writeTimeout = value; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int value) { retryCount = value; }
    public int getRetryInterval() { return retryInterval; }
    public void setRetryInterval(int value) { retryInterval = value; }
    public int getMaxConnections() { return maxConnections; }
    public void setMaxConnections(int value) { maxConnections = value; }
    public int getOperationInterval() { return operationInterval; }
    public void setOperationInterval(int value) { operationInterval = value; }
    public int getMtu() { return mtu; }
    public void setMtu(int value) { mtu = value; }
}
