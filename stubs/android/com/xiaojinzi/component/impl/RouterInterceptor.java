/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

/** Runs before a route opens its screen; it proceeds along the chain or fails the route. */
public interface RouterInterceptor {
    void intercept(Chain chain);

    interface Chain {
        RouterRequest request();

        void proceed(RouterRequest request);

        Callback callback();
    }

    interface Callback {
        void onError(Throwable error);
    }
}
