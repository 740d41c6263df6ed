/*
 * Interceptor table of host login: the name user.login, listed by routes such as meterRecord, maps
 * to LoginInterceptor.
 */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.Keep;

import com.dortatia.login.LoginInterceptor;

/**
 * 生成拦截器表的类，用于注册生成模块下的拦截器，无需手动修改
 */
@Keep
public final class LoginInterceptorGenerated extends ModuleInterceptorImpl {

    @Override
    public String getHost() {
        return "login";
    }

    @Override
    public void initInterceptorMap() {
        super.initInterceptorMap();
        interceptorMap.put("user.login", LoginInterceptor.class);
    }

}
