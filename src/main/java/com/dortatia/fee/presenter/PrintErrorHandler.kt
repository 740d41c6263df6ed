package com.dortatia.fee.presenter

import com.dortatia.common.net.ErrorHandler
import kotlin.jvm.internal.Lambda

// Stops the loading state and shows the error message of a failed print request.
class PrintErrorHandler() : Lambda<Unit>(0), (Throwable) -> Unit {
    /**
     * presenter must be set before invoke, or the lateinit access throws.
     */
    lateinit var presenter: PaymentRecordPresenter
    lateinit var buildId: String
    /**
     * Unlike success, a failure reports no printResult, only a toast.
     */
    override fun invoke(it: Throwable) {
        presenter.view?.stopLoad()
        presenter.view?.showToast(ErrorHandler.handle(it).errorMsg,0)
    }

}
