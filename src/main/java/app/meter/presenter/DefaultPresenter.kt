package app.meter.presenter

import app.mvp.presenter.BasePresenter

/**
 * Adds nothing to BasePresenter, and its type argument is Any.
 */
class DefaultPresenter : BasePresenter<Any>()
