/*
 * Submits feedback text for a MineView. The view shows loading before the request and has it
 * stopped on either outcome. Then feedbackResult gets true with the server's string, or false with
 * the message ErrorHandler derives from the error. The subscription's disposable is registered
 * with the base presenter.
 */
package com.dortatia.mine.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import app.door.api.DoorApiCaller
import com.dortatia.mine.view.MineView

class MinePresenter : BasePresenter<MineView>() {

    fun feedBack(content: String) {
        checkViewAttached()
        view?.loading()
        val observable = DoorApiCaller.api.submitFeedback(content)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.stopLoad()
            view?.feedbackResult(true, it)
        }
        observer.setOnError {
            view?.stopLoad()
            view?.feedbackResult(false, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

}
