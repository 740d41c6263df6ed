/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.application;

import android.app.Application;

/** A module's own start-up, run when its host is registered. */
public interface IComponentApplication {
    void onCreate(Application app);

    void onDestroy();
}
