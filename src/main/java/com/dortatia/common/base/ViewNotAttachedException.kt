package com.dortatia.common.base

/**
 * Thrown by BasePresenter.checkViewAttached() when no view is attached.
 */
class ViewNotAttachedException : RuntimeException("Please call Presenter.attachView(MvpView) before requesting data to the Presenter")
