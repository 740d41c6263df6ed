/*
 * Ties the host "login" to two services: onCreate, after the superclass setup, registers
 * LoginService with a UserServiceImpl constructor reference and RoleService with
 * RoleServiceImpl's. onDestroy, after the superclass teardown, unregisters the same two keys.
 */
package com.xiaojinzi.component.impl.service;

import androidx.annotation.Keep;

import app.user.session.RoleServiceImpl;
import app.user.session.UserServiceImpl;
import com.dortatia.service.LoginService;
import com.dortatia.service.RoleService;

/**
 * 生成服务表的类，用于注册生成模块下的服务，无需手动修改
 */
@Keep
public final class LoginServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "login";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.register(LoginService.class, UserServiceImpl::new);
        ServiceManager.register(RoleService.class, RoleServiceImpl::new);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(LoginService.class);
        ServiceManager.unregister(RoleService.class);
    }

}
