/*
 * Bottom popup that lets the user pick up to five repair people for a repair record. On creation
 * it requests the dispatch list for the current role's area and repId and fills the left list.
 * Tapping a person there copies them into the top grid unless they are already in it. Confirm
 * passes the top grid's contents to the listener, and a failed request closes the popup with an
 * error toast.
 */
package com.dortatia.repair.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatia.repair.R.layout as LayoutIds
import com.dortatia.repair.R.id as ViewIds
import app.repair.adapter.SelectPersonAdapter
import com.dortatia.repair.api.RepairCaller
import com.dortatia.service.RoleService
import app.util2.LogUtils
import app.util2.showViewGroupToast
import com.lxj.xpopup.core.BottomPopupView
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.repair.adapter.SelectPersonTopAdapter
import com.dortatia.repair.bean.RepairPersonBean
import com.xiaojinzi.component.impl.service.ServiceManager
import app.rx.subscribe.ApiSubscriber
import app.view.click.bind

@SuppressLint("ViewConstructor")
class SelectPensonDialog(context: Context, private val repId: String?, private val listener: PersonSelectListener?) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = LayoutIds.dialog_select_person

    private val adapter: SelectPersonAdapter by lazy { SelectPersonAdapter() }
    private val topAdapter: SelectPersonTopAdapter by lazy { SelectPersonTopAdapter() }
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(ViewIds.left_rv).adapter = adapter
        findViewById<RecyclerView>(ViewIds.left_rv).layoutManager = LinearLayoutManager(context)

        // Five columns, so the five-person cap fits in one row.
        findViewById<RecyclerView>(ViewIds.top_rv).layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(ViewIds.top_rv).adapter = topAdapter
        getPerson()
        adapter.setOnItemClickListener { _,_,position ->
            val data = adapter.data[position]
            var topData = topAdapter.data
            var hasSelected = false
            if (topData.isNullOrEmpty()) {
                topAdapter.addData(data)
            } else {
                // Once the grid already holds five (size > 4), taps are ignored: size 5 returns
                // here, while size 4 adds a fifth person.
                if (topData.size > 4) return@setOnItemClickListener
                // Duplicates are found by userId, so tapping a chosen person again does nothing.
                for (item in topData) {
                    if (item.userId == data.userId) {
                        hasSelected = true
                        break
                    }
                }
                if (!hasSelected) topAdapter.addData(data)
            }
        }
        findViewById<TextView>(ViewIds.tv_cancel).bind {
            dismiss()
        }
        findViewById<TextView>(ViewIds.tv_confirm).bind {
            // Sends whatever the top grid holds, which may be nothing; with a null listener the
            // popup just closes.
            listener?.onSelect(topAdapter.data)
            dismiss()
        }
    }

    private fun getPerson() {
        val api = RepairCaller.api
        val service: RoleService? = ServiceManager.get(RoleService::class.java)
        // A missing RoleService or role yields a null areaId, which is still sent.
        val observable = api.getDispatchPerson(service?.getRole()?.areaId, repId).compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<RepairPersonBean>()
        subscriber.setOnNext {
            LogUtils.error(it)
            it.repairlist?.let { list -> LogUtils.error(list.size) }
            // Replaces the left list with the response's repairlist.
            adapter.setList(it.repairlist)
        }
        subscriber.setOnError {
            // On failure the popup closes before the error toast is shown.
            dismiss()
            showViewGroupToast(ErrorHandler.handle(it).errorMsg, 2)
        }
        observable.subscribe(subscriber)
        subscriber.disposable
    }

    interface PersonSelectListener {
        fun onSelect(repairlist: List<RepairPersonBean.Repairlist>)
    }
}
