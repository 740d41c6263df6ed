/*
 * Loads one page of messages filtered by the stored role's area and by the type and time range
 * that the MessageListView supplies, then stops the view's loading state and passes on the list or
 * an error message.
 */
package com.dortatia.message.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import app.util2.SpHelper
import app.message.api.MessageApiCaller
import app.message.view.MessageListView
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.message.bean.MessageBean

class MessagePresenter:BasePresenter<MessageListView>(){
    fun loadData(index:Int){
        checkViewAttached()
        // Filter arguments are read at call time and are null whenever the role or the view
        // reference is absent; index is forwarded unchanged.
        val observable = MessageApiCaller.api.messages(
            SpHelper.getRole()?.areaId,
            view?.getType(),
            view?.getStartTime(),
            view?.getEndTime(),
            index
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<List<MessageBean>>()
        observer.setOnNext {
            view?.stopLoad()
            view?.getListResult(true,it,"")
        }
        observer.setOnError {
            view?.stopLoad()
            view?.getListResult(false,null,ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
}
