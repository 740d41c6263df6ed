/*
 * Builds the route table for host "fee", mapping seven "fee/..." keys to their activities. Each
 * entry is a RouterBean with a description, a target class and the interceptor names "user.login"
 * then "area". The payment record detail entry is the exception and lists only "user.login". Every
 * key matches a path sent by FeeApiRouterApiGenerated, and that match is how a request on host
 * "fee" finds the activity to open.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dortatia.fee.activity.ArrearsDetailActivity;
import com.dortatia.fee.activity.CommunityPayActivity;
import com.dortatia.fee.activity.PayActivity;
import com.dortatia.fee.activity.PaymentRecordActivity;
import com.dortatia.fee.activity.RecordDetailActivity;
import com.dortatia.fee.activity.ResourcesListActivity;
import com.dortatia.fee.activity.SearchActivity;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class FeeRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "fee";
    }

    @Override
    public void initMap() {
        // Parent setup runs first; the entries below are then added to the inherited
        // routerBeanMap.
        super.initMap();
        // Target of goToArrearsDetail, which awaits an ActivityResult and sends name, num,
        // costTypeId, resourceId, personId and proofId as string extras.
        RouterBean item_com_xiaojinzi_component_impl_arrearsDetail = new RouterBean();
        item_com_xiaojinzi_component_impl_arrearsDetail.setDesc("物业缴费明细");
        item_com_xiaojinzi_component_impl_arrearsDetail.setTargetClass(ArrearsDetailActivity.class);
        // Initial capacity 2 fits the two interceptor names added, and the list keeps the names in
        // the order they are added.
        List<String> item_com_xiaojinzi_component_impl_arrearsDetail_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_arrearsDetail_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_arrearsDetail_interceptors.add("area");
        item_com_xiaojinzi_component_impl_arrearsDetail.setInterceptorNames(item_com_xiaojinzi_component_impl_arrearsDetail_interceptors);
        routerBeanMap.put("fee/arrearsDetail", item_com_xiaojinzi_component_impl_arrearsDetail);
        // Target of goToResourceList, which sends no extras and returns a Completable.
        RouterBean item_com_xiaojinzi_component_impl_resourcesList = new RouterBean();
        item_com_xiaojinzi_component_impl_resourcesList.setDesc("资源");
        item_com_xiaojinzi_component_impl_resourcesList.setTargetClass(ResourcesListActivity.class);
        List<String> item_com_xiaojinzi_component_impl_resourcesList_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_resourcesList_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_resourcesList_interceptors.add("area");
        item_com_xiaojinzi_component_impl_resourcesList.setInterceptorNames(item_com_xiaojinzi_component_impl_resourcesList_interceptors);
        routerBeanMap.put("fee/resourcesList", item_com_xiaojinzi_component_impl_resourcesList);
        // The key "fee/Search" keeps the capital S that goToSearch sends as its path.
        RouterBean item_com_xiaojinzi_component_impl_Search = new RouterBean();
        item_com_xiaojinzi_component_impl_Search.setDesc("搜索");
        item_com_xiaojinzi_component_impl_Search.setTargetClass(SearchActivity.class);
        List<String> item_com_xiaojinzi_component_impl_Search_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_Search_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_Search_interceptors.add("area");
        item_com_xiaojinzi_component_impl_Search.setInterceptorNames(item_com_xiaojinzi_component_impl_Search_interceptors);
        routerBeanMap.put("fee/Search", item_com_xiaojinzi_component_impl_Search);
        // The path "payment_record" uses an underscore where the neighbouring paths are camelCase,
        // so goToPaymentRecord must send it spelt exactly this way, along with a string title
        // extra.
        RouterBean item_com_xiaojinzi_component_impl_payment_record = new RouterBean();
        item_com_xiaojinzi_component_impl_payment_record.setDesc("缴费记录");
        item_com_xiaojinzi_component_impl_payment_record.setTargetClass(PaymentRecordActivity.class);
        List<String> item_com_xiaojinzi_component_impl_payment_record_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_payment_record_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_payment_record_interceptors.add("area");
        item_com_xiaojinzi_component_impl_payment_record.setInterceptorNames(item_com_xiaojinzi_component_impl_payment_record_interceptors);
        routerBeanMap.put("fee/payment_record", item_com_xiaojinzi_component_impl_payment_record);
        // Target of goToCommunityPayActivity, whose path here also ends in "Activity"; that call
        // sends string and int extras and returns a Completable.
        RouterBean item_com_xiaojinzi_component_impl_communityPayActivity = new RouterBean();
        item_com_xiaojinzi_component_impl_communityPayActivity.setDesc("物业缴费");
        item_com_xiaojinzi_component_impl_communityPayActivity.setTargetClass(CommunityPayActivity.class);
        List<String> item_com_xiaojinzi_component_impl_communityPayActivity_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_communityPayActivity_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_communityPayActivity_interceptors.add("area");
        item_com_xiaojinzi_component_impl_communityPayActivity.setInterceptorNames(item_com_xiaojinzi_component_impl_communityPayActivity_interceptors);
        routerBeanMap.put("fee/communityPayActivity", item_com_xiaojinzi_component_impl_communityPayActivity);
        // The qrpay path opens PayActivity, so the path name and the activity name differ;
        // goToQrPay sends path and num strings and waits for the result.
        RouterBean item_com_xiaojinzi_component_impl_qrpay = new RouterBean();
        item_com_xiaojinzi_component_impl_qrpay.setDesc("");
        item_com_xiaojinzi_component_impl_qrpay.setTargetClass(PayActivity.class);
        List<String> item_com_xiaojinzi_component_impl_qrpay_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_qrpay_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_qrpay_interceptors.add("area");
        item_com_xiaojinzi_component_impl_qrpay.setInterceptorNames(item_com_xiaojinzi_component_impl_qrpay_interceptors);
        routerBeanMap.put("fee/qrpay", item_com_xiaojinzi_component_impl_qrpay);
        // RecordDetailActivity answers the path "paymentRecordDetail" and is reached by
        // goToPaymentRecordDetail with id and num string extras.
        RouterBean item_com_xiaojinzi_component_impl_paymentRecordDetail = new RouterBean();
        item_com_xiaojinzi_component_impl_paymentRecordDetail.setDesc("缴费记录详情");
        item_com_xiaojinzi_component_impl_paymentRecordDetail.setTargetClass(RecordDetailActivity.class);
        // Capacity 1 matches the single name; without "area", this is the only fee entry whose
        // interceptor list has one member.
        List<String> item_com_xiaojinzi_component_impl_paymentRecordDetail_interceptors = new ArrayList<>(1);
        item_com_xiaojinzi_component_impl_paymentRecordDetail_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_paymentRecordDetail.setInterceptorNames(item_com_xiaojinzi_component_impl_paymentRecordDetail_interceptors);
        // Seven entries are registered in all, one for each FeeApi method.
        routerBeanMap.put("fee/paymentRecordDetail", item_com_xiaojinzi_component_impl_paymentRecordDetail);
    }

}
