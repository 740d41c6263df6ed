/*
 * Shows a centered popup listing CompanyEntity rows and lets the user confirm exactly one. Callers
 * set the title, data and listener, and onCreate wires the list, header and buttons. The isCheck
 * flags on the shared adapter's rows are the only selection state. A row tap sets one flag.
 * Confirm hands the first checked entity to the listener and dismisses. Cancel dismisses without
 * calling the listener.
 */
package com.dortatia.login.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.login.R.id as CompanyIds
import app.user.session.CompanyLayouts
import app.login.adapter.CompanyAdapter
import app.util2.showViewGroupToast
import app.view.click.bind
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortatia.login.entity.CompanyEntity

/**
 * 用户选择一个公司的弹窗
 */
class SelectCompanyDialog(context: Context) : CenterPopupView(context) {
    interface OnSelectListener {
        fun onItemSelected(entity: CompanyEntity)
    }

    private val adapter by lazy { CompanyAdapter() }

    /**
     * 弹窗标题
     */
    private var title = ""
    private var listener: OnSelectListener? = null

    /**
     * The title is copied into the header only in onCreate, and it also forms the toast shown when
     * confirm finds no checked row.
     */
    fun setTitle(text: String) {
        title = text
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun setData(lit: MutableList<CompanyEntity>) {
        adapter.setList(lit)
    }
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(CompanyIds.rv).adapter = adapter
        findViewById<RecyclerView>(CompanyIds.rv).layoutManager = LinearLayoutManager(context)
        findViewById<TextView>(CompanyIds.tv_title).text = title
        findViewById<TextView>(CompanyIds.tv_confirm).bind {
            // Scans in order and keeps the first checked row; with an empty list or no flag set,
            // select stays null and only the toast appears.
            var select: CompanyEntity? = null
            for (item in adapter.data) {
                if (item.isCheck) {
                    select = item
                    break
                }
            }
            if (select == null) {
                showViewGroupToast("请$title", 1)
            } else {
                listener?.onItemSelected(select)
                dismiss()
            }
        }
        findViewById<TextView>(CompanyIds.tv_cancel).bind {
            dismiss()
        }
        adapter.setOnItemClickListener (object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.data
                // Keeps the choice single: tapping position 2 of four rows leaves the flags false,
                // false, true, false, and setList then redraws the rows.
                data.forEachIndexed { index, project ->
                    project.isCheck = index == position
                }
                adapter.setList(data)
            }
        })
    }
    override fun getImplLayoutId(): Int {
        return CompanyLayouts.dialog_select_company
    }

}
