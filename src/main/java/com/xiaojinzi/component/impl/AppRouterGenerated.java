/*
 * Registers the "app" host's single route, mapping the key "app/main" to MainActivity. initMap
 * calls the parent version first. It then builds one RouterBean with a description, a target class
 * and the interceptor names "user.login" and "area", in that order, and stores it in
 * routerBeanMap.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dortatia.property.MainActivity;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class AppRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "app";
    }

    @Override
    public void initMap() {
        super.initMap();
        RouterBean item_com_xiaojinzi_component_impl_main = new RouterBean();
        item_com_xiaojinzi_component_impl_main.setDesc("mainactivity");
        item_com_xiaojinzi_component_impl_main.setTargetClass(MainActivity.class);
        List<String> item_com_xiaojinzi_component_impl_main_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_main_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_main_interceptors.add("area");
        item_com_xiaojinzi_component_impl_main.setInterceptorNames(item_com_xiaojinzi_component_impl_main_interceptors);
        // The key joins the host returned by getHost and the path with a slash.
        routerBeanMap.put("app/main", item_com_xiaojinzi_component_impl_main);
    }

}
