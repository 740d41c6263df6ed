/*
 * Loads area information for one area id and returns it to the view through getBasicInformation.
 * The call carries a success flag, the bean or null, and an error message. Its disposable is
 * registered with the presenter.
 */
package com.dortatia.meter_reading.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import app.meter.api.MeterReadingApiCaller
import app.meter.view.BasicInfoView
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.meter_reading.bean.AreaInfoBean

class MobileMeterReadingPresenter : BasePresenter<BasicInfoView>(){
    /**
     * 获取基础信息
     * @param areaId String
     */
    fun getBasicInformation(areaId: String?) {
        checkViewAttached()
        val observer = MeterReadingApiCaller.api.getAreaInfo(areaId)
            .compose(BaseResponseRx.validateToMain())
        val sub = ApiSubscriber<AreaInfoBean>()
        // An empty message marks success.
        sub.setOnNext { view?.getBasicInformation(true, it, "") }
        // ErrorHandler supplies the failure text, and the bean is null.
        sub.setOnError { view?.getBasicInformation(false, null, ErrorHandler.handle(it).errorMsg) }
        observer.subscribe(sub)
        addDisposable(sub.disposable)
    }
}
