/*
 * Registers one message-detail page under the "message" host. After the parent's initMap runs, a
 * RouterBean pointing at the detail activity is stored under "message/messageDetail".
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成路由表的类，用于注册生成模块下的路由信息，无需手动修改
 */
@Keep
public final class MessageRouterGenerated extends ModuleRouterImpl {

    public MessageRouterGenerated() {
        super();
    }

    @Override
    public String getHost() {
        return "message";
    }

    @Override
    public void initMap() {
        super.initMap();
        List<String> interceptors;
        com.xiaojinzi.component.bean.RouterBean routerBean;
    // 消息详情
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("消息详情");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.message.activity.MessageDetailActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        // This bean gets two interceptor names, login first and then area. The list's initial
        // capacity of 2 matches that count.
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("message/messageDetail", routerBean);
    }

}
