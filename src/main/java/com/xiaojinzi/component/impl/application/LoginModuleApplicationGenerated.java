/*
 * Module start for host login. initList appends one LoginApplication to moduleAppList after the
 * base entries. onCreate runs the base set-up, then registers the login host with the router,
 * service, interceptor, degrade and fragment centers. onDestroy mirrors this: the base tear-down,
 * the same five unregistered in the same order, then ClassCache cleared.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Keep;

import com.dortatia.login.LoginApplication;
import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.RouterDegradeCenter;
import com.xiaojinzi.component.impl.fragment.FragmentCenter;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.impl.service.ServiceCenter;

@Keep
public final class LoginModuleApplicationGenerated extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        return "login";
    }

    @Override
    public void initList() {
        super.initList();
        // The module's own application object, added once per initList call.
        moduleAppList.add(new LoginApplication());
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        // The key for these five centers is getHost's "login", the host the login interceptor
        // table also returns.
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
        // Every module's onDestroy shown here clears ClassCache, so one module closing empties it
        // for all.
        ClassCache.clear();
    }

}
