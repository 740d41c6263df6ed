/*
 * Callbacks for a point list screen, reporting list loading and point update outcomes.
 */
package app.inspection.view

import app.mvp.presenter.MvpView
import com.dortatia.inspection.entity.PointEntity

interface PointListView : MvpView{

    fun getDataResult(isSuccess: Boolean, list: MutableList<PointEntity>?, msg:String)
    fun upDatePointResult(isSuccess: Boolean, msg:String?)

}
