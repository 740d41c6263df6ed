package com.dortatia.mine.view

import app.mvp.presenter.MvpView
import java.io.File

/**
 * The face photo screen: the stored photo's URL (or the error message) and the outcome of an upload.
 */
interface FacePhotoView : MvpView {
    fun getUrlResult(success: Boolean, url: String?)
    fun upResult(success: Boolean, file: File)
}
