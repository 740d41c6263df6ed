/*
 * Callbacks for a task's points. They report the point list, the point records typed as database
 * entities, and the outcome of a save.
 */
package app.inspection.view

import app.mvp.presenter.MvpView
import com.dortatia.common.db.PointDbEntity
import com.dortatia.inspection.entity.TaskPointEntity

interface TaskPointView : MvpView{

    fun getDataResult(isSuccess: Boolean, list: List<TaskPointEntity>?, msg:String)

    fun getPointDataResult(isSuccess: Boolean, list: MutableList<PointDbEntity>?, msg:String)


    fun saveResult(isSuccess: Boolean, msg:String)

}
