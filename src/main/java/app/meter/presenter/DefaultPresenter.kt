package app.meter.presenter

import app.mvp.presenter.BasePresenter
import app.mvp.presenter.MvpView

/**
 * Adds nothing to BasePresenter.
 */
class DefaultPresenter : BasePresenter<MvpView>()
