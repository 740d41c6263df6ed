/*
 * Service table of host app: after the base steps, onCreate registers LoginFormServiceImpl,
 * supplied by its constructor, for LoginFormService, and onDestroy unregisters that interface.
 */
package com.xiaojinzi.component.impl.service;

import androidx.annotation.Keep;

import app.core.service.LoginFormService;
import com.dortatia.property.push.LoginFormServiceImpl;

/**
 * 生成服务表的类，用于注册生成模块下的服务，无需手动修改
 */
@Keep
public final class AppServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "app";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.register(LoginFormService.class, LoginFormServiceImpl::new);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(LoginFormService.class);
    }

}
