/*
 * Registers the inspection module's seven pages in the router table. getHost supplies the
 * "inspection" prefix that every key below starts with, and initMap fills the inherited
 * routerBeanMap with one RouterBean per page. Each bean carries a description and the activity
 * class to open. Six of the seven beans also get interceptor names, "user.login" then "area"; the
 * scan-code page gets none. initMap calls the parent's initMap before adding any entry, so the
 * parent's setup always runs first.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成路由表的类，用于注册生成模块下的路由信息，无需手动修改
 */
@Keep
public final class InspectionRouterGenerated extends ModuleRouterImpl {

    public InspectionRouterGenerated() {
        super();
    }

    @Override
    public String getHost() {
        // Every map key in initMap begins with this string followed by a slash, so changing the
        // host means changing each key too.
        return "inspection";
    }

    @Override
    public void initMap() {
        // Runs before any put, so entries added here are placed after whatever the parent
        // prepares.
        super.initMap();
        // A fresh ArrayList is assigned for each route that uses interceptors, so every bean
        // receives its own list object rather than one shared list.
        List<String> interceptors;
        // One variable is reassigned for each route; each put has already stored the previous
        // object, so reassigning it leaves stored entries unchanged.
        com.xiaojinzi.component.bean.RouterBean routerBean;
        // 点位离线详情页面
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("我的任务-点位列表-离线编辑");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.PointOfflineDetailActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        // Names are added login first, then area, and the list keeps that order.
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("inspection/taskPointOffline", routerBean);
        // 我的任务页面
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("我的任务");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.TaskActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("inspection/task", routerBean);
        // 点位列表编辑页面
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("我的任务-点位列表-编辑");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.PointEditActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("inspection/taskPointEdit", routerBean);
        // 扫码页面
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("扫码页面");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.ScanCodeActivity.class);
        // 路由映射关系
        routerBeanMap.put("inspection/scanCode", routerBean);
        // 点位列表
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("点位列表");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.PointListActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        // Same two names in the same order as the other protected routes here; capacity 2 matches
        // the entry count exactly.
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("inspection/pointList", routerBean);
        // 点位详情页面
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("我的任务-点位列表-详情");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.PointDetailActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("inspection/takPointDetail", routerBean);
        // 点位列表页面
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("我的任务-点位列表");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.inspection.activity.TaskPointActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        // Last entry; after this put the map holds all seven inspection keys.
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("inspection/taskPoint", routerBean);
    }

}
