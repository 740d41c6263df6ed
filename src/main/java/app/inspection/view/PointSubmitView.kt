/*
 * Callbacks that report a point detail load and, separately, the outcome of a submit.
 */
package app.inspection.view

import app.mvp.presenter.MvpView
import com.dortatia.inspection.entity.PointDetailEntity

interface PointSubmitView : MvpView{

    fun getDataResult(isSuccess: Boolean, entity: PointDetailEntity?, msg:String)

    fun submitResult(isSuccess: Boolean,msg: String)

}
