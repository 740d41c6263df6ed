/*
 * Stand-in for JPush (cn.jpush.android, not on Maven Central): the SDK's long-lived service, which
 * the app subclasses and declares in its manifest. With no push channel it does nothing and binds
 * nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
