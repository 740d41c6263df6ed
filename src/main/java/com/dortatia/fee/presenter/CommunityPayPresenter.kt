/*
 * Fetches the community resources for an area and person and hands the list, or an error message,
 * to a CommunityResourceCallback view.
 */
package com.dortatia.fee.presenter

import app.mvp.presenter.BasePresenter
import fee.api.ApiCaller
import app.fee.callback.CommunityResourceCallback
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.fee.bean.CommunityResource

class CommunityPayPresenter : BasePresenter<CommunityResourceCallback>() {
    fun getResources(areaId: String?, personId: String?) {
        checkViewAttached()
        // Null areaId or personId values are forwarded as they are, and unlike the pay calls, no
        // loading state is shown.
        val observable = ApiCaller.api.getCommunityResources(areaId,personId)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<CommunityResource>>()
        subscriber.setOnNext { view?.CommunityResourceResult(true, it, "") }
        subscriber.setOnError { view?.CommunityResourceResult(false, null, ErrorHandler.handle(it).errorMsg) }
        observable.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }
}
