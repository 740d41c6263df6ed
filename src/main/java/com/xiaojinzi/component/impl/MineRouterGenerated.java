/*
 * Registers two "mine" module pages, QR-code door opening and face photo capture. After the
 * parent's initMap runs, each page gets a RouterBean with its activity class and interceptor names
 * "user.login" then "area". Each bean is stored in routerBeanMap under a "mine/" key.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成路由表的类，用于注册生成模块下的路由信息，无需手动修改
 */
@Keep
public final class MineRouterGenerated extends ModuleRouterImpl {

    public MineRouterGenerated() {
        super();
    }

    @Override
    public String getHost() {
        return "mine";
    }

    @Override
    public void initMap() {
        super.initMap();
        List<String> interceptors;
        com.xiaojinzi.component.bean.RouterBean routerBean;
    // 二维码开门
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("二维码开门");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.mine.activity.QRCodeDoorActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        // Each route gets its own freshly built list of these two names.
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("mine/qrcode", routerBean);
        // 人脸识别照片录入
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("人脸识别照片录入");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.mine.activity.FacePhotoActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("mine/upface", routerBean);
    }

}
