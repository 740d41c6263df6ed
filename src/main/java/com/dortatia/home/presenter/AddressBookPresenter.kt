/*
 * Fetches the address book entries for an area and type and passes them to the attached view.
 * Success and failure both go through the same getDataResult callback: success carries the list,
 * and failure carries a message from ErrorHandler.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.AddressBookView
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.home.bean.AddressBookBean

class AddressBookPresenter : BasePresenter<AddressBookView>() {

    fun loadAddressBook(type: Int?, areaId: String?){
        val observable = HomeServiceCaller.api.getAddressBook(areaId, type).compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<AddressBookBean>>()
        subscriber.setOnNext { result ->
            view?.getDataResult(true, result, "")
        }
        subscriber.setOnError { t ->
            t.fillInStackTrace()
            view?.getDataResult(false, null, ErrorHandler.handle(t).errorMsg)
        }
        observable.subscribe(subscriber)
        // Registering the subscription with the base presenter lets it be disposed along with the
        // presenter's other requests.
        addDisposable(subscriber.getDisposable())
    }
}
