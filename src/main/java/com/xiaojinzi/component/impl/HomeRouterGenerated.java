/*
 * Builds the route table for host "home", registering nine RouterBean entries keyed "home/" plus
 * the path that HomeApiRouterApiGenerated sends. Six entries list the interceptor names
 * "user.login" then "area". The imageShow, webView and repairDetail entries never call
 * setInterceptorNames, so they carry no interceptor list. The "home/repair" target comes from the
 * community package rather than the home one, and two description strings each appear twice, so
 * the key, not the description, tells entries apart.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dortatia.community.activity.RepairActivity;
import com.dortatia.home.activity.AddressBookActivity;
import com.dortatia.home.activity.ContactsDetailsActivity;
import com.dortatia.home.activity.MoveCarActivity;
import com.dortatia.home.activity.RepairCommentActivity;
import com.dortatia.home.activity.RepairDetailActivity;
import com.dortatia.home.activity.RepairOrderActivity;
import com.dortatia.home.activity.ShowImageActivity;
import com.dortatia.home.activity.WebViewActivity;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class HomeRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "home";
    }

    @Override
    public void initMap() {
        // Parent initialisation runs before the entries are put into routerBeanMap.
        super.initMap();
        // Target of goToMoveCar, which passes no extras and only navigates.
        RouterBean item_com_xiaojinzi_component_impl_movecar = new RouterBean();
        item_com_xiaojinzi_component_impl_movecar.setDesc("一键挪车");
        item_com_xiaojinzi_component_impl_movecar.setTargetClass(MoveCarActivity.class);
        // Capacity 2 matches the two names added; the same pattern repeats for every home entry
        // that has interceptors.
        List<String> item_com_xiaojinzi_component_impl_movecar_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_movecar_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_movecar_interceptors.add("area");
        item_com_xiaojinzi_component_impl_movecar.setInterceptorNames(item_com_xiaojinzi_component_impl_movecar_interceptors);
        routerBeanMap.put("home/movecar", item_com_xiaojinzi_component_impl_movecar);
        // No interceptor names are set here, unlike the entry above; goToShowImage reaches this
        // screen with just a url string extra.
        RouterBean item_com_xiaojinzi_component_impl_imageShow = new RouterBean();
        item_com_xiaojinzi_component_impl_imageShow.setDesc("显示大图");
        item_com_xiaojinzi_component_impl_imageShow.setTargetClass(ShowImageActivity.class);
        routerBeanMap.put("home/imageShow", item_com_xiaojinzi_component_impl_imageShow);
        // Paired with goToCommentRepair, which sends the repair id and waits for the comment
        // screen's ActivityResult.
        RouterBean item_com_xiaojinzi_component_impl_repairComment = new RouterBean();
        item_com_xiaojinzi_component_impl_repairComment.setDesc("报修评论");
        item_com_xiaojinzi_component_impl_repairComment.setTargetClass(RepairCommentActivity.class);
        List<String> item_com_xiaojinzi_component_impl_repairComment_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_repairComment_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_repairComment_interceptors.add("area");
        item_com_xiaojinzi_component_impl_repairComment.setInterceptorNames(item_com_xiaojinzi_component_impl_repairComment_interceptors);
        routerBeanMap.put("home/repairComment", item_com_xiaojinzi_component_impl_repairComment);
        // Like imageShow, the webView route has no interceptor list; goToWebView passes a url
        // string extra.
        RouterBean item_com_xiaojinzi_component_impl_webView = new RouterBean();
        item_com_xiaojinzi_component_impl_webView.setDesc("加载H5页面");
        item_com_xiaojinzi_component_impl_webView.setTargetClass(WebViewActivity.class);
        routerBeanMap.put("home/webView", item_com_xiaojinzi_component_impl_webView);
        // Paired with goToContactsDetails, whose single string extra is named "data"; the
        // description text is the same as the addressbook entry's.
        RouterBean item_com_xiaojinzi_component_impl_contactsdetails = new RouterBean();
        item_com_xiaojinzi_component_impl_contactsdetails.setDesc("通讯录");
        item_com_xiaojinzi_component_impl_contactsdetails.setTargetClass(ContactsDetailsActivity.class);
        List<String> item_com_xiaojinzi_component_impl_contactsdetails_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_contactsdetails_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_contactsdetails_interceptors.add("area");
        item_com_xiaojinzi_component_impl_contactsdetails.setInterceptorNames(item_com_xiaojinzi_component_impl_contactsdetails_interceptors);
        routerBeanMap.put("home/contactsdetails", item_com_xiaojinzi_component_impl_contactsdetails);
        // The path "repair" resolves to RepairActivity from the community package, not to one of
        // the home activities imported alongside it.
        RouterBean item_com_xiaojinzi_component_impl_repair = new RouterBean();
        item_com_xiaojinzi_component_impl_repair.setDesc("repair");
        item_com_xiaojinzi_component_impl_repair.setTargetClass(RepairActivity.class);
        List<String> item_com_xiaojinzi_component_impl_repair_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_repair_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_repair_interceptors.add("area");
        item_com_xiaojinzi_component_impl_repair.setInterceptorNames(item_com_xiaojinzi_component_impl_repair_interceptors);
        routerBeanMap.put("home/repair", item_com_xiaojinzi_component_impl_repair);
        // Target of goToAddressBook, which sends no extras.
        RouterBean item_com_xiaojinzi_component_impl_addressbook = new RouterBean();
        item_com_xiaojinzi_component_impl_addressbook.setDesc("通讯录");
        item_com_xiaojinzi_component_impl_addressbook.setTargetClass(AddressBookActivity.class);
        List<String> item_com_xiaojinzi_component_impl_addressbook_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_addressbook_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_addressbook_interceptors.add("area");
        item_com_xiaojinzi_component_impl_addressbook.setInterceptorNames(item_com_xiaojinzi_component_impl_addressbook_interceptors);
        routerBeanMap.put("home/addressbook", item_com_xiaojinzi_component_impl_addressbook);
        // Opened by goToRepairDetail with an id extra and a random request code, and this entry
        // sets no interceptor names. RepairApi's "repairDetail" path goes to host "repair", so it
        // never resolves to this entry.
        RouterBean item_com_xiaojinzi_component_impl_repairDetail = new RouterBean();
        item_com_xiaojinzi_component_impl_repairDetail.setDesc("repair");
        item_com_xiaojinzi_component_impl_repairDetail.setTargetClass(RepairDetailActivity.class);
        routerBeanMap.put("home/repairDetail", item_com_xiaojinzi_component_impl_repairDetail);
        // The path "repairList" maps to RepairOrderActivity, and goToRepairList opens it with
        // call() only.
        RouterBean item_com_xiaojinzi_component_impl_repairList = new RouterBean();
        item_com_xiaojinzi_component_impl_repairList.setDesc("报修列表");
        item_com_xiaojinzi_component_impl_repairList.setTargetClass(RepairOrderActivity.class);
        List<String> item_com_xiaojinzi_component_impl_repairList_interceptors = new ArrayList<>(2);
        item_com_xiaojinzi_component_impl_repairList_interceptors.add("user.login");
        item_com_xiaojinzi_component_impl_repairList_interceptors.add("area");
        item_com_xiaojinzi_component_impl_repairList.setInterceptorNames(item_com_xiaojinzi_component_impl_repairList_interceptors);
        routerBeanMap.put("home/repairList", item_com_xiaojinzi_component_impl_repairList);
    }

}
