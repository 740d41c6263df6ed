/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/** A host's route table: "host/path" -> route. The generated subclasses fill it in initMap(). */
public abstract class ModuleRouterImpl {
    protected final Map<String, RouterBean> routerBeanMap = new HashMap<>();

    public abstract String getHost();

    public void initMap() {
        routerBeanMap.clear();
    }

    public Map<String, RouterBean> getRouterMap() {
        return routerBeanMap;
    }
}
