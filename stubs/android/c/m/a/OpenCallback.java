/*
 * Stand-in for the vendor BLE door-lock SDK (not on Maven Central; names as HomeFragment uses them):
 * the open-result callback; resultCode 0 = opened (codes in DoorLock).
 */
package c.m.a;

import android.os.Bundle;

public interface OpenCallback {
    void onResult(int resultCode, Bundle bundle);
}
