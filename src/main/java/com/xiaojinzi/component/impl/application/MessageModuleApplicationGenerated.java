/*
 * Attaches the "message" module to the routing runtime. initList puts a MessageApplication into
 * the inherited moduleAppList after the superclass entries, and onCreate registers the host with
 * the five centers after super.onCreate. onDestroy unregisters it from them in the same order and
 * clears ClassCache.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.dortatia.message.MessageApplication;
import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.RouterDegradeCenter;
import com.xiaojinzi.component.impl.fragment.FragmentCenter;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.impl.service.ServiceCenter;

@Keep
public final class MessageModuleApplicationGenerated extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        // Each register and unregister call reads this constant, so both sides use "message".
        return "message";
    }

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new MessageApplication());
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        RouterCenter.getInstance().register(getHost());
        ServiceCenter.getInstance().register(getHost());
        InterceptorCenter.getInstance().register(getHost());
        RouterDegradeCenter.getInstance().register(getHost());
        FragmentCenter.getInstance().register(getHost());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RouterCenter.getInstance().unregister(getHost());
        ServiceCenter.getInstance().unregister(getHost());
        InterceptorCenter.getInstance().unregister(getHost());
        RouterDegradeCenter.getInstance().unregister(getHost());
        FragmentCenter.getInstance().unregister(getHost());
        // Cleared only after every center has released the host.
        ClassCache.clear();
    }

}
