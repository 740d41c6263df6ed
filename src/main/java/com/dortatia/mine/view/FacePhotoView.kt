package com.dortatia.mine.view

import app.mvp.presenter.MvpView
import java.io.File

/**
 * The face photo screen: the stored photo's URL (or the error message) and the outcome of an upload.
 */
interface FacePhotoView : MvpView {
    fun getUrlResult(b: Boolean, url: String?)
    fun upResult(b: Boolean, file: File)
}
