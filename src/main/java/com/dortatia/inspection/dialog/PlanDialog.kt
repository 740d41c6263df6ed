/*
 * Shows a read-only centered popup listing plan names in a vertical RecyclerView through
 * PatrolNameAdapter, with a cancel button that dismisses it. The list comes from the constructor
 * and is loaded once in onCreate.
 */
package com.dortatia.inspection.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.click.bind
import com.lxj.xpopup.core.CenterPopupView
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds
import app.inspection.adapter.PatrolNameAdapter

class PlanDialog(context: Context, private val plans: List<String>?) : CenterPopupView(context) {
  override fun getImplLayoutId(): Int {
    return LayoutIds.dialog_plan
  }

  override fun onCreate() {
    super.onCreate()
    val planAdapter = PatrolNameAdapter()
    // The possibly null list is passed to the adapter unchanged.
    planAdapter.setNewData(plans)

    findViewById<RecyclerView>(IdRes.rv).adapter = planAdapter
    // LinearLayoutManager with default settings lays the rows out vertically.
    findViewById<RecyclerView>(IdRes.rv).layoutManager = LinearLayoutManager(context)
    val tvCancel = findViewById<TextView>(IdRes.tv_cancel)
    tvCancel.bind {
      dismiss()
    }
  }


}
