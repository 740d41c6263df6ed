/*
 * Shows an anchored popup that lists filter groups from the given list and, on confirm, reports
 * the checked item ids through an OnFilterListener. The adapter is built from the constructor data
 * and bound to the RecyclerView in onCreate, and the confirm handler reads its groups back. If
 * setOnFilterListener is never called, confirm only dismisses.
 */
package com.dortatia.approve.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.AttachPopupView

import app.view.click.bind

import com.dortatia.approve.R
import app.approve.adapter.FilterApproveAdapter
import com.dortatia.approve.bean.FilterApproveBean

class FilterApproveDialog(context: Context, var mWith: Int, data: List<FilterApproveBean>) :
    AttachPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_filter_approve

    interface OnFilterListener {
        fun onFilter(type: String?, state: String?)
    }

    private var listener: OnFilterListener? = null
    /**
     * Lazy, so setNewData runs only when onCreate first reads the adapter.
     */
    val adapter: FilterApproveAdapter by lazy {
        FilterApproveAdapter().apply {
            setNewData(data)
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)
        findViewById<TextView>(R.id.tv_cancel2).bind {
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).bind {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).bind {
            // One group: report every checked id; two groups: first holds the state, second the type
            if (adapter.data.size == 1) {
                adapter.data[0].data.forEach {
                    if (it.isCheck) {
                        // The state argument is null here, and no callback fires if nothing is
                        // checked.
                        listener?.onFilter(it.id, null)
                    }
                }
            } else if (adapter.data.size == 2) {
                // This stays empty when nothing is checked, and with several checked the last one
                // wins, so checking B and C gives C's id.
                var state = ""
                adapter.data[0].data.forEach {
                    if (it.isCheck) {
                        state = it.id
                    }
                }
                var type = ""
                adapter.data[1].data.forEach {
                    if (it.isCheck) {
                        type = it.id
                    }
                }
                // Type goes first to match onFilter's order, even though the groups are read state
                // first.
                listener?.onFilter(type, state)
                dismiss()
            }
            dismiss()
        }
    }

    override fun getPopupWidth(): Int = mWith

    fun setOnFilterListener(lis: OnFilterListener) {
        listener = lis
    }
}
