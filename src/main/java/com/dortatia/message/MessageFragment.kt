/*
 * Shows a paged list of MessageBean items, filtered by tab type and a date range, and loads it
 * through MessagePresenter. The fragment keeps the filter state (page, type, startTime, endTime)
 * and gives it to the presenter through MessageListView. Results come back through getListResult.
 * A refresh, a tab change, a date selection or a return from an unread detail each set page back
 * to 1 and call loadData. Load-more sends the current page unchanged. page is advanced only after
 * a successful result, so it always names the next page to request.
 */
package com.dortatia.message

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util2.DateUtils
import app.util2.LogUtils
import app.message.adapter.MessageAdapter
import app.message.view.MessageListView
import app.view.click.bind

import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dortatia.common.base.BaseLoadFragment
import com.dortatia.message.bean.MessageBean
import com.dortatia.message.presenter.MessagePresenter
import com.dortatia.routermodule.api.MessageApi
import com.xiaojinzi.component.impl.Router

import kotlinx.android.synthetic.main.message_frg_message.*

import java.util.Calendar

class MessageFragment : BaseLoadFragment(), MessageListView {

    companion object {
        /**
         * The arguments are copied into a new Bundle, so keys the caller puts into its own bundle
         * later do not reach this fragment's arguments.
         */
        fun newInstance(bundle: Bundle): MessageFragment {
            val fragment = MessageFragment()
            val pasBundle = Bundle()
            pasBundle.putAll(bundle)
            fragment.arguments = pasBundle
            return fragment
        }
    }

    /**
     * page is the next page to request. It starts at 1, is incremented only in the success branch
     * of getListResult, and is set back to 1 whenever the filter changes or the list is refreshed.
     */
    private var page: Int = 1

    /**
     * The presenter is created lazily, so it is built and attached to this view on first use,
     * which is the initial load in initView.
     */
    private val presenter by lazy { MessagePresenter().apply { attachView(this@MessageFragment) } }
    private val adapter by lazy { MessageAdapter() }


    override fun statusWarpView(): View
        = sl

    /**
     * Both pull animations are finished here, so the layout stops spinning no matter which gesture
     * started the request.
     */
    override fun stopLoad() {
        super.stopLoad()
        sl.finishLoadMore()
        sl.finishRefresh()
    }

    /**
     * A failure does not advance page, so retry asks again for the page that failed.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.loadData(page)
    }

    override fun getLayoutId(): Int = R.layout.message_frg_message

    override fun initView() {
        tv_sx.bind {
            showDatePicker()
        }

        sl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is not changed here; getListResult advances it once the data arrives.
                presenter.loadData(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter.loadData(page)
            }
        })
        tab.apply {
            addTab(newTab().setText("全部"), true)
            addTab(newTab().setText("通知公告"), false)
            addTab(newTab().setText("报修信息"), false)
            addTab(newTab().setText("内部消息"), false)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        LogUtils.log(this.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        LogUtils.log(this.position)
                    }
                }

                // The tab position (0 to 3, in the order the tabs were added) becomes type and is
                // returned by getType. The list then reloads from page 1 behind the loading view.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        type = this.position
                        page = 1
                        showLoading()
                        presenter.loadData(page)
                    }
                }
            })
        }
        rv.apply {
            layoutManager = LinearLayoutManager(hostActivity)
            adapter = this@MessageFragment.adapter
        }
        // This first load runs after the adapter is attached, so its result has a list to fill.
        showLoading()
        presenter.loadData(page)

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the detail for the tapped item's amId. When the detail result arrives, the
                // list reloads from page 1 only if that item's readFlag is 0. The item is read
                // again from adapter.data inside the callback.
                Router.withApi(MessageApi::class.java).goToMessageDetail(hostActivity, adapter.data[position].amId)
                    ?.subscribe { result, throwable ->
                        if (adapter.data[position].readFlag == 0) {
                            page = 1
                            showLoading()
                            presenter.loadData(page)
                        }
                    }
            }
        })


    }

    override fun closeMvp() {
        presenter.detachView()
    }


    /**
     * On page 1, the list is replaced, and the empty view is set first if nothing came back. On
     * later pages, data is appended, or an empty result marks no more data. page is then
     * incremented in every success case; for example, an empty page 3 still moves page to 4. On
     * failure, only page 1 switches to the failed state; later pages keep the list and only show a
     * toast.
     */
    override fun getListResult(succeed: Boolean, list: List<MessageBean>?, msg: String) {
        if (succeed) {
            showLoadSuccess()
            if (page == 1) {
                if (list.isNullOrEmpty()) {//判断是否为空
                    adapter.setEmptyView(R.layout.common_no_data_common)
                }
                adapter.setList(list)
            } else {
                if (list.isNullOrEmpty()) {
                    sl.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(list)
                }

            }
            page++
        } else {
            LogUtils.log(page)
            if (page == 1) {
                showLoadFailed()
            }
            showToast(msg, 2)
        }
    }


    /**
     * startTime and endTime stay empty until a valid range is picked. After that they hold
     * year-month-day with no zero padding.
     */
    private var startTime = ""
    private var endTime = ""
    private var type = 0
    /**
     * Opens a range picker that starts on today's date.
     */
    fun showDatePicker() {
        //获取当前时间
        val now = Calendar.getInstance();
        //创建DatePickerDialog实例，并传入参数
        val dpd = DatePickerDialog.newInstance(
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    dialog: DatePickerDialog?,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int,
                    yearEnd: Int,
                    monthOfYearEnd: Int,
                    dayOfMonthEnd: Int
                ) {
                    // The picker's month is zero-based, so 1 is added before the date text is
                    // built.
                    val timeStart = DateUtils.parseChineseDateToTimestamp( "$year" + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日")
                    val timeEnd = DateUtils.parseChineseDateTimeToTimestamp( "$yearEnd" + "年" + (monthOfYearEnd + 1) + "月" + dayOfMonthEnd + "日")
                    // The timestamps are compared as Long before anything loads. If either can't be
                    // parsed, the catch shows a toast about an invalid selection. Either toast
                    // leaves the dates and the list as they were.
                    try {
                        if (timeStart.toLong() > timeEnd.toLong()){
                            showToast("结束时间不能小于开始时间",1)
                            return
                        }
                    }catch ( e: Exception){
                        showToast("选择时间的有误",1)
                        return
                    }

                    // The stored month is one-based. For example, monthOfYear 0 and dayOfMonth 5
                    // produce "...-1-5".
                    startTime = "$year-${monthOfYear + 1}-$dayOfMonth"
                    endTime =  "$yearEnd-${monthOfYearEnd + 1}-$dayOfMonthEnd"
                    // The reload starts from page 1, but unlike a tab change it does not call
                    // showLoading first.
                    page = 1
                    presenter.loadData(page)
                    Log.e("&&&&&&&&&&&", "【$year"+"年"+(monthOfYear + 1)+"月"+dayOfMonth+"日】"+"——到——"+"【$yearEnd" + "年" + (monthOfYearEnd + 1) + "月" + dayOfMonthEnd + "日】")
                    Log.e("&&&&&&&&&&&", "【开始时间戳：$timeStart】"+"——到——"+"【结束时间戳：$timeEnd】")
                }
            }, now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]
        )
        dpd.setAccentColor(R.color.date_picker_color)
        // The dialog is shown on the host activity's framework fragmentManager with an empty tag.
        dpd.show(hostActivity.fragmentManager, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These getters return the filters stored in this fragment for the presenter's requests.
     */
    override fun getStartTime(): String = startTime

    override fun getEndTime(): String = endTime

    override fun getType(): Int? = type

}
