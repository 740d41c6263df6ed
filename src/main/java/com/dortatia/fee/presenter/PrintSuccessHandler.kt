package com.dortatia.fee.presenter

import kotlin.jvm.internal.Lambda

// Reports a successful print request to the view and tells the user to wait for the printer.
class PrintSuccessHandler() : Lambda<Unit>(0), (String) -> Unit {
    /**
     * presenter and buildId must be set before invoke, or the lateinit access throws.
     */
    lateinit var presenter: PaymentRecordPresenter
    lateinit var buildId: String
    /**
     * The string argument is ignored; buildId is what gets reported.
     */
    override fun invoke(it: String) {
        presenter.view?.printResult(true,buildId)
        presenter.view?.stopLoad()
        presenter.view?.showToast("发送成功，请等候打印机打印",0)
    }

}
