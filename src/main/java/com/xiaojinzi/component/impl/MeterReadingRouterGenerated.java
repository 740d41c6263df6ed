/*
 * Registers the meter-reading module's three pages under the "meterReading" host. initMap runs the
 * parent setup, then stores one RouterBean each for the record list, the reading list and the
 * mobile reading activity. All three beans are given the same two interceptor names, "user.login"
 * then "area". Keys repeat the host as their prefix.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成路由表的类，用于注册生成模块下的路由信息，无需手动修改
 */
@Keep
public final class MeterReadingRouterGenerated extends ModuleRouterImpl {

    public MeterReadingRouterGenerated() {
        super();
    }

    @Override
    public String getHost() {
        // Mixed-case host. Every key below repeats it exactly, for example
        // "meterReading/meterRecord".
        return "meterReading";
    }

    @Override
    public void initMap() {
        super.initMap();
        List<String> interceptors;
        com.xiaojinzi.component.bean.RouterBean routerBean;
    // 移动抄表记录
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("移动抄表记录");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.meter_reading.activity.MeterReadingRecordActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        // Each of the three routes builds its own two-element list in this same order.
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("meterReading/meterRecord", routerBean);
        // 抄表
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("抄表");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.meter_reading.activity.ReadingListActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("meterReading/meterReading", routerBean);
        // 移动抄表
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("移动抄表");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.meter_reading.activity.MobileMeterReadingActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("meterReading/mobileMeterReading", routerBean);
    }

}
