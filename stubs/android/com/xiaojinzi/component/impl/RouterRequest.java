/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/** One navigation: where from, which host/path, its extras and (for a result) its request code. */
public class RouterRequest {
    final Context context;
    final String host;
    final String path;
    final Bundle bundle;
    final int requestCode;

    RouterRequest(Context context, String host, String path, Bundle bundle, int requestCode) {
        this.context = context;
        this.host = host;
        this.path = path;
        this.bundle = bundle;
        this.requestCode = requestCode;
    }

    public Context getRawContext() {
        return context;
    }

    /** The activity behind the context, or null when the route starts from elsewhere. */
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
