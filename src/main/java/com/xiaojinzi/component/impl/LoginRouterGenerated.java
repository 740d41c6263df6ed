/*
 * Registers the login module's three pages under the "login" host. initMap runs the parent's setup
 * first, then stores a RouterBean for the edit-phone, edit-password and sign-in activities in the
 * inherited routerBeanMap.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

/**
 * 生成路由表的类，用于注册生成模块下的路由信息，无需手动修改
 */
@Keep
public final class LoginRouterGenerated extends ModuleRouterImpl {

    public LoginRouterGenerated() {
        super();
    }

    @Override
    public String getHost() {
        return "login";
    }

    @Override
    public void initMap() {
        super.initMap();
        // No interceptor list is declared here because none of the three beans is given
        // interceptor names, unlike the protected routes in the other modules.
        com.xiaojinzi.component.bean.RouterBean routerBean;
    // 修改密码
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("修改密码");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.login.activity.EditPhoneActivity.class);
        // 路由映射关系
        routerBeanMap.put("login/editPhone", routerBean);
        // 修改密码
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("修改密码");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.login.activity.EditPwdActivity.class);
        // 路由映射关系
        routerBeanMap.put("login/editPwd", routerBean);
    // 登录页
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("登录页");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.login.activity.LoginActivity.class);
        // 路由映射关系
        routerBeanMap.put("login/login", routerBean);
    }

}
