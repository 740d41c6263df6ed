/*
 * Callbacks a task screen receives, one for each kind of request: list, plan, save, start, finish
 * and date check.
 */
package app.inspection.view

import app.mvp.presenter.MvpView
import com.dortatia.inspection.entity.TaskEntity

interface TaskView : MvpView{

    fun getListResult(isSuccess: Boolean, t: MutableList<TaskEntity>?, msg:String)

    /**
     * plan is null when the call failed.
     */
    fun getPlanResult(isSuccess: Boolean, plan: MutableList<String>?, msg: String)

    fun saveResult(isSuccess: Boolean, msg: String)

    /**
     * Start, finish and date-check results also carry a ct string, which may be null.
     */
    fun startResult(isSuccess: Boolean, msg: String, ct: String?)

    fun finishResult(isSuccess: Boolean, msg: String, ct: String?)

    fun checkDataResult(isSuccess: Boolean, msg: String, ct: String?)
}
