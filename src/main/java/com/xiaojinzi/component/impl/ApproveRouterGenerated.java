/*
 * Builds the route table for host "approve". Each of its three RouterBean entries has a
 * description, a target activity and the interceptor names "user.login" then "area", and is stored
 * in routerBeanMap under "approve/" plus the path. These keys are the same strings
 * ApproveApiRouterApiGenerated passes to RxRouter, so renaming a path on only one side leaves that
 * request without a matching entry.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dortatia.approve.activity.ApproveActivity;
import com.dortatia.approve.activity.ApproveListActivity;
import com.dortatia.approve.activity.InputReasonActivity;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class ApproveRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "approve";
    }

    @Override
    public void initMap() {
        // The parent's initMap runs before any entry is added to routerBeanMap.
        super.initMap();
        // The "Approve" and "approvelist" entries carry the same description text but different
        // target activities.
        RouterBean item_com_xiaojinzi_component_impl_Approve = new RouterBean();
        item_com_xiaojinzi_component_impl_Approve.setDesc("审批列表");
        item_com_xiaojinzi_component_impl_Approve.setTargetClass(ApproveActivity.class);
        List<String> item_com_xiaojinzi_component_impl_Approve_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_Approve_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_Approve_interceptors.add("area");
        item_com_xiaojinzi_component_impl_Approve.setInterceptorNames(item_com_xiaojinzi_component_impl_Approve_interceptors);
        // This key pairs with goToApprove, whose capitalised path "Approve" must match it exactly.
        routerBeanMap.put("approve/Approve", item_com_xiaojinzi_component_impl_Approve);
        RouterBean item_com_xiaojinzi_component_impl_input_reason = new RouterBean();
        item_com_xiaojinzi_component_impl_input_reason.setDesc("审批操作");
        item_com_xiaojinzi_component_impl_input_reason.setTargetClass(InputReasonActivity.class);
        List<String> item_com_xiaojinzi_component_impl_input_reason_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_input_reason_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_input_reason_interceptors.add("area");
        item_com_xiaojinzi_component_impl_input_reason.setInterceptorNames(item_com_xiaojinzi_component_impl_input_reason_interceptors);
        // Paired with goToInputReason, which sends the int type and string id extras this target
        // receives.
        routerBeanMap.put("approve/input_reason", item_com_xiaojinzi_component_impl_input_reason);
        RouterBean item_com_xiaojinzi_component_impl_approvelist = new RouterBean();
        item_com_xiaojinzi_component_impl_approvelist.setDesc("审批列表");
        item_com_xiaojinzi_component_impl_approvelist.setTargetClass(ApproveListActivity.class);
        List<String> item_com_xiaojinzi_component_impl_approvelist_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_approvelist_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_approvelist_interceptors.add("area");
        item_com_xiaojinzi_component_impl_approvelist.setInterceptorNames(item_com_xiaojinzi_component_impl_approvelist_interceptors);
        // Paired with goToApproveList, the only approve route opened without waiting for a result.
        routerBeanMap.put("approve/approvelist", item_com_xiaojinzi_component_impl_approvelist);
    }

}
