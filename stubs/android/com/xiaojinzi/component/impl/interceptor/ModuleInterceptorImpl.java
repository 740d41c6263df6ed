/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.HashMap;
import java.util.Map;

/** A host's interceptor table: name -> interceptor class. The generated subclasses fill it. */
public abstract class ModuleInterceptorImpl {
    protected final Map<String, Class<? extends RouterInterceptor>> interceptorMap = new HashMap<>();

    public abstract String getHost();

    public void initInterceptorMap() {
        interceptorMap.clear();
    }

    public Map<String, Class<? extends RouterInterceptor>> getInterceptorMap() {
        return interceptorMap;
    }
}
