/*
 * Registers the repair module's four pages under the "repair" host. initMap runs the parent setup,
 * then stores a RouterBean for each page. Interceptor names differ per route. The home and detail
 * pages get "user.login" then "area", and the image viewer gets none. Role selection gets only
 * "user.login".
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成路由表的类，用于注册生成模块下的路由信息，无需手动修改
 */
@Keep
public final class RepairRouterGenerated extends ModuleRouterImpl {

    public RepairRouterGenerated() {
        super();
    }

    @Override
    public String getHost() {
        return "repair";
    }

    @Override
    public void initMap() {
        // Parent setup completes before these four entries are added.
        super.initMap();
        List<String> interceptors;
        com.xiaojinzi.component.bean.RouterBean routerBean;
    // 报修模块首页
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("报修模块首页");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.repair.activity.RepairHomeActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("repair/repairHome", routerBean);
    // 维修单详情
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("维修单详情");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.repair.activity.RepairDetailActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(2);
        interceptors.add("user.login");
        interceptors.add("area");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("repair/repairDetail", routerBean);
    // 显示大图
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("显示大图");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.repair.activity.ShowImageActivity.class);
        // 路由映射关系
        routerBeanMap.put("repair/imageShow", routerBean);
    // 选择角色
        routerBean = new com.xiaojinzi.component.bean.RouterBean();
        // 路由描述
        routerBean.setDesc("选择角色");
        // 路由目标
        routerBean.setTargetClass(com.dortatia.repair.activity.SelectRoleActivity.class);
        // 初始化拦截器
        interceptors = new ArrayList<>(1);
        // Only the login name is listed here, with no area entry, and the list is sized 1 to
        // match.
        interceptors.add("user.login");
        // 设置拦截器
        routerBean.setInterceptorNames(interceptors);
        // 路由映射关系
        routerBeanMap.put("repair/selectRole", routerBean);
    }

}
