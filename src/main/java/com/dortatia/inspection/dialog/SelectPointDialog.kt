/*
 * Shows a centered popup for picking one point from a list. Tapping a row marks it as checked and
 * clears every other row, and confirm looks for the first checked entity. If it finds one, the
 * entity and its index go to the listener and the popup closes. If not, a toast asks the user to
 * choose and the popup stays open. The title must be set before creation, while data can be set at
 * any time through the shared adapter.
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
import app.util2.showViewGroupToast
import inspection.adapter.SelectPointAdapter
import com.dortatia.inspection.entity.SelectPointDeviceEntity

class SelectPointDialog(context: Context) : CenterPopupView(context) {
  override fun getImplLayoutId(): Int {
    return LayoutIds.dialog_select_point
  }


  /**
   * Lazy, so a setData call made before onCreate fills the same adapter that is later attached to
   * the RecyclerView.
   */
  private val adapter: SelectPointAdapter by lazy {
    SelectPointAdapter()
  }

  fun setData(list: List<SelectPointDeviceEntity>) {
    adapter.setNewData(list)
  }

  override fun onCreate() {
    super.onCreate()
    findViewById<RecyclerView>(IdRes.rv).adapter = adapter
    findViewById<RecyclerView>(IdRes.rv).layoutManager = LinearLayoutManager(context)
    findViewById<TextView>(IdRes.tv_title).text = title


    findViewById<TextView>(IdRes.tv_confirm).bind {
      val data = adapter.data
      var selectItem:SelectPointDeviceEntity ?= null
      // Read only when a checked item was found, so the 0 default never reaches the listener.
      var position = 0
      for (i in data.indices) {
        if (data[i].isCheck) {
          position = i
          selectItem = data[i]
          // Stops at the first checked row, so if the data from setData has several rows checked,
          // the lowest index wins.
          break
        }
      }
      if (selectItem == null) {
        // Puts 请 in front of the title. With the default empty title, the toast shows 请 alone.
        showViewGroupToast("请$title", 1)
        // Returns without dismissing so the user can still make a choice.
        return@bind
      }
      listener?.onPointSelected(selectItem, position)
      dismiss()
    }

    findViewById<TextView>(IdRes.tv_cancel).bind {
      dismiss()
    }

    adapter.setOnItemClickListener { _, _, position ->
      val data = adapter.data
      for (i in data.indices) {
        // Tapping row 2 of 4 leaves only data[2] checked.
        data[i].isCheck = i == position
      }
      // Reloads the same list so the rows redraw with their new check states.
      adapter.setNewData(data)
    }
  }

  private var title = ""

  private var listener: SelectPointListener? = null

  fun setTitle(text: String) {
    title = text
  }

  fun setOnSelectListener(listener: SelectPointListener) {
    this.listener = listener
  }

  /**
   * A fun interface, so callers can pass a lambda. The entity is typed nullable, but this dialog
   * only passes a non-null one.
   */
  fun interface SelectPointListener {
    fun onPointSelected(entity: SelectPointDeviceEntity?, position: Int)
  }

}
