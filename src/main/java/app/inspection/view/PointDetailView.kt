/*
 * Callback a view implements to receive the outcome of loading one point's detail.
 */
package app.inspection.view

import app.mvp.presenter.MvpView
import com.dortatia.inspection.entity.PointDetailEntity

interface PointDetailView : MvpView{

    fun getDataResult(isSuccess: Boolean, entity: PointDetailEntity?, msg:String)

}
