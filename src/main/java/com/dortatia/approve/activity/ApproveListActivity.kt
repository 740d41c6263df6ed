/*
 * Shows a paged list of approvals across three tabs, with a filter popup, a search box,
 * pull-to-refresh and load-more, and reloads after an approval screen returns result code 200. All
 * loading goes through ApproveListPresenter.loadList, and each answer comes back through
 * getListResult, which uses pageNum to decide between replacing and appending and then advances
 * it. The fields filterKey, filterName and searchKey record what page 1 was loaded with so that
 * load-more requests repeat it, and every path that loads page 1 sets them before calling the
 * presenter. The approve types for the filter popup are fetched on the first filter tap, and the
 * popup then opens from getApproveTypeResult when they arrive.
 */
package com.dortatia.approve.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.approve.R
import app.approve.adapter.ApproveListAdapter
import app.approve.view.ApproveListView
import app.util2.LogUtils
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup

import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dortatia.approve.bean.ApproveListBean
import com.dortatia.approve.bean.ApproveTypeBean
import com.dortatia.approve.bean.FilterApproveBean
import com.dortatia.approve.presenter.ApproveListPresenter
import com.dortatia.approve.widget.FilterApproveDialog
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.ClearEditText
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.routermodule.api.ApproveApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

/**
 * Registers the screen with the router under the path approvelist and names two interceptors for
 * that route.
 */
@RouterAnno(
    path = "approvelist",
    desc = "审批列表",
    interceptorNames = ["user.login", "area"]
)
class ApproveListActivity : BaseActivity(), ApproveListView {

    /**
     * Built on the first filter tap on tab 0 and reused afterwards, so its items come from
     * filterList as it was at that moment.
     */
    private var typeFilterDialog: FilterApproveDialog? = null
    /**
     * Shared by tabs 1 and 2: both open this same instance, built once on first use.
     */
    private var statusFilterDialog: FilterApproveDialog? = null

    /**
     * Set from the last filter dialog choice and cleared or emptied by every other page-1 load;
     * load-more sends it again.
     */
    private var filterName: String? = null
    private var filterKey: String? = null
    /** The search text page 1 was loaded with, null when it was not a search. */
    private var searchKey: String? = null
    /**
     * Null until the first successful loadApproveTypes answer; showFilterPopup requires it to be
     * set.
     */
    private var filterList: List<ApproveTypeBean>? = null
    /**
     * The presenter is created and attached to this view on first access; closeMvp detaches it.
     */
    private val presenter: ApproveListPresenter by lazy {
        ApproveListPresenter().apply {
            attachView(this@ApproveListActivity)
        }
    }
    private val adapter: ApproveListAdapter by lazy {
        ApproveListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.approveList
    }

    /**
     * Hands the refresh layout to BaseActivity as the view that its loading, success and failed
     * states are tied to.
     */
    override fun statusWarpView(): View {
        return findViewById<SmartRefreshLayout>(R.id.dw)
    }

    /**
     * Ends both the refresh and the load-more indicator, since either one may have started the
     * request.
     */
    override fun stopLoad() {
        super.stopLoad()
        findViewById<SmartRefreshLayout>(R.id.dw).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.dw).finishLoadMore()
    }

    override fun onLoadRetry() {
        showLoading()
        // A retry always starts again at page 1 with no filter, and so do later pages.
        pageNum = 1
        filterKey = null; filterName = null; searchKey = null
        // The current tab in type is kept, so the retry reloads the same tab.
        presenter.loadList(pageNum, type, null, null)
    }

    override fun initView() {
        // 状态栏设置
        ImmersionBar.with(this).statusBarColor(R.color.statusBar)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        findViewById<TopBar>(R.id.topBar).setTitle("审批管理")
        findViewById<TopBar>(R.id.topBar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
        // The listener is registered before the tabs are added, so adding the first tab as
        // selected fires onTabSelected for position 0 and makes the first page load.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                showLoading()
                pageNum = 1
                type = tab?.position
                findViewById<LinearLayout>(R.id.ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                // Clearing the search text here does not send a request, because onTextChanged
                // returns on empty text.
                findViewById<ClearEditText>(R.id.searchEdit).setText("")
                filterKey = null; filterName = null; searchKey = null
                presenter.loadList(pageNum, type, null, null)
            }

        })
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("待我审批的"), true)
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("我已审批的"), false)
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("我发起的"), false)
        findViewById<RecyclerView>(R.id.rec).adapter = adapter
        findViewById<RecyclerView>(R.id.rec).layoutManager = LinearLayoutManager(activity)
        findViewById<SmartRefreshLayout>(R.id.dw).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.dw).setOnRefreshListener {
            pageNum = 1
            filterKey = null; filterName = null; searchKey = null
            presenter.loadList(pageNum, type, null, null)
        }
        findViewById<SmartRefreshLayout>(R.id.dw).setOnLoadMoreListener {
            // Loading more reuses the filter and search text that page 1 was loaded with, so later
            // pages match it. A pull to refresh passes null and clears them.
            presenter.loadList(pageNum, type, filterKey, filterName, searchKey)
        }
        bind(findViewById<FrameLayout>(R.id.fl_filter)) {
            val hei = findViewById<LinearLayout>(R.id.ll).bottom
            LogUtils.log(hei)
            // On the first tap only the types are requested; the popup opens later from
            // getApproveTypeResult once they arrive.
            if (filterList == null) {
                presenter.loadApproveTypes()
            } else {
                showFilterPopup()
            }
        }
        // Opens the approval screen for the tapped item with its id, type and start time plus the
        // current tab, and waits for its result.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            Router.withApi(ApproveApi::class.java).goToApprove(
                    activity,
                    bean.sendRatifyId,
                    bean.ratifyType,
                    bean.startTime,type
                )
                ?.subscribe { t1, _ ->
                    if (t1 != null) {
                        // Only result code 200 reloads page 1, with empty filter strings, which
                        // later pages then use too.
                        if (t1.resultCode == 200) {
                            showLoading()
                            pageNum = 1
                            hideSoftKeyboard()
                            filterKey = ""; filterName = ""; searchKey = null
                            presenter.loadList(pageNum, type, "", "")
                        }
                    }
                }
        }
        // Swaps the filter bar for the search bar without loading anything.
        bind(findViewById<FrameLayout>(R.id.fl_search)) {
            findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
        }
        // Closing the search bar clears the text, which sends no request, so the list keeps
        // showing the last search results until another load.
        bind(findViewById<TextView>(R.id.tv_search)) {
            findViewById<LinearLayout>(R.id.ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
            findViewById<ClearEditText>(R.id.searchEdit).setText("")
        }
        findViewById<ClearEditText>(R.id.searchEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text is trimmed, so typing only spaces loads nothing. Every non-empty change
                // sends a new page-1 request: typing "abc" sends three, for "a", "ab" and "abc".
                val key = s.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    return
                }
                showLoading()
                pageNum = 1
                filterKey = ""; filterName = ""; searchKey = key
                presenter.loadList(pageNum, type, "", "",key)
            }

        })

    }

    private fun showFilterPopup() {
        // Tab position picks the dialog; a null type matches no branch and shows nothing.
        when (type) {
            // 待我审批的
            0 -> {
                if (typeFilterDialog == null) {
                    val list = mutableListOf<FilterApproveBean>()
                    val typeBean = mutableListOf<FilterApproveBean.ItemBean>()
                    // The leading "全部" item has an empty key and starts selected, so the default
                    // choice sends an empty filter key.
                    typeBean.add(FilterApproveBean.ItemBean("全部", true, ""))
                    // One item per ApproveTypeBean, showing its value and carrying its key.
                    filterList!!.forEach {
                        val item = it.value
                        val key = it.key
                        typeBean.add(FilterApproveBean.ItemBean(item, false, key))
                    }
                    list.add(FilterApproveBean("审批类型", typeBean))
                    // The dialog takes the filter bar's width as it is when the dialog is first
                    // built.
                    val w = findViewById<LinearLayout>(R.id.ll).width
                    typeFilterDialog = FilterApproveDialog(activity, w, list)
                    typeFilterDialog?.setOnFilterListener(object : FilterApproveDialog.OnFilterListener {
                        // A choice resets to page 1, clears any search and stores the name and key
                        // so load-more repeats them.
                        override fun onFilter(name: String?, key: String?) {
                            pageNum = 1
                            filterName = name
                            filterKey = key
                            searchKey = null
                            showLoading()
                            presenter.loadList(pageNum, type, filterKey, filterName)
                        }
                    })

                }
                // A new popup wraps the cached dialog each time, centred horizontally and anchored
                // to the tab layout with no shadow behind it.
                val popup = XPopup.Builder(activity)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .atView(findViewById<TabLayout>(R.id.tabLayout))
                    .asCustom(typeFilterDialog)
                popup.show()
            }
            // 我已审批的、我发起的
            1, 2 -> {
                if (statusFilterDialog == null) {
                    val list = mutableListOf<FilterApproveBean>()

                    // Each status label carries a key string that is sent as the filter key when
                    // chosen.
                    val statusBean = mutableListOf<FilterApproveBean.ItemBean>()
                    statusBean.add(FilterApproveBean.ItemBean("全部", true, ""))
                    statusBean.add(FilterApproveBean.ItemBean("已通过", false, "2"))
                    statusBean.add(FilterApproveBean.ItemBean("审批中", false, "0"))
                    statusBean.add(FilterApproveBean.ItemBean("已撤销", false, "1"))
                    statusBean.add(FilterApproveBean.ItemBean("已拒绝", false, "4"))

                    val typeBean = mutableListOf<FilterApproveBean.ItemBean>()
                    typeBean.add(FilterApproveBean.ItemBean("全部", true, ""))
                    filterList!!.forEach {
                        val item = it.value
                        val key = it.key
                        typeBean.add(FilterApproveBean.ItemBean(item, false, key))
                    }
                    // Status section first, then type section, in one dialog.
                    list.add(FilterApproveBean("审批状态", statusBean))
                    list.add(FilterApproveBean("审批类型", typeBean))
                    val w = findViewById<LinearLayout>(R.id.ll).width
                    statusFilterDialog = FilterApproveDialog(activity, w, list)
                    statusFilterDialog?.setOnFilterListener(object : FilterApproveDialog.OnFilterListener {
                        override fun onFilter(name: String?, key: String?) {
                            pageNum = 1
                            filterName = name
                            filterKey = key
                            searchKey = null
                            showLoading()
                            presenter.loadList(pageNum, type, filterKey, filterName)
                        }
                    })
                }

                val popup = XPopup.Builder(activity)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .atView(findViewById<TabLayout>(R.id.tabLayout))
                    .asCustom(statusFilterDialog)
                popup.show()
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Position of the selected tab, starting at 0; it goes into every list request and picks the
     * filter dialog.
     */
    private var type: Int? = 0
    /**
     * Mirror of the items loaded so far, cleared on page 1 and appended on later pages alongside
     * the adapter.
     */
    private val approveList = mutableListOf<ApproveListBean>()

    /**
     * Next page to request. A value of 1 means the next answer replaces the list, and any higher
     * value means it is appended.
     */
    private var pageNum = 1
    /**
     * pageNum advances after every successful answer. For example, a refresh sets it to 1, and ten
     * items replace the list and make it 2. Load-more then asks for page 2, whose ten items are
     * appended and make it 3. An empty page 3 ends load-more with no more data, and pageNum still
     * becomes 4.
     */
    override fun getListResult(success: Boolean, list: List<ApproveListBean>?, message: String) {
        if (success) {
            showLoadSuccess()
            if (pageNum == 1) {
                if (list == null || list.isEmpty()) {
                    // The empty layout is registered before setNewData, so an empty first page
                    // shows it in place of rows.
                    adapter.setEmptyView(R.layout.emptyLayout)
                    approveList.clear()
                }else{
                    approveList.clear()
                    approveList.addAll(list)
                }
                adapter.setNewData(list)

            } else {
                if (list == null || list.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.dw).finishLoadMoreWithNoMoreData()
                } else {
                    approveList.addAll(list)
                    adapter.addData(list)
                }
            }
            pageNum++
        } else {
            // Clearing the search text sends no request, since onTextChanged returns on empty
            // text.
            findViewById<ClearEditText>(R.id.searchEdit).setText("")
            // A failed later page keeps the rows already shown and only shows the toast.
            if (pageNum == 1) {
                showLoadFailed()
            }
            showToast(message, 2)
        }
    }

    /**
     * On failure nothing is cached, so the next filter tap requests the types again.
     */
    override fun getApproveTypeResult(success: Boolean, list: List<ApproveTypeBean>?, message: String) {
        if (success) {
            filterList = list
            showFilterPopup()
        }
    }

    override fun error(code: Int, msg: String) {
    }
}
