/*
 * Lets the user look up houses by a typed number and pages through the results in a list. The
 * search button and the keyboard's search action both check the input, reset pageIndex to 1 and
 * ask SearchPresenter for a page. The load-more gesture asks for the current pageIndex. Results
 * return through getHouseResult, which either replaces or appends the list data and then advances
 * pageIndex. searchHouses receives only the area and the page, and getNum exposes the trimmed
 * input through HouseCallback.
 */
package com.dortatia.fee.activity

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dortatia.common.base.BaseActivity
import app.util2.LogUtils
import com.dortatia.fee.R
import com.dortatia.fee.adapter.HouseAdapter
import com.dortatia.fee.bean.HouseBean
import com.dortatia.fee.presenter.SearchPresenter
import app.fee.callback.HouseCallback
import com.dortatia.routermodule.api.FeeApi
import com.dortatia.service.RoleService
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import kotlinx.android.synthetic.main.search.*

@RouterAnno(
        desc = "搜索",
        path = "Search",
        interceptorNames = ["user.login", "area"]

)
class SearchActivity : BaseActivity(), HouseCallback {

    private val adapter: HouseAdapter by lazy {
        HouseAdapter()
    }
    // Next page to request. Each new search or retry sets it back to 1, and it rises by one only
    // after a successful result, so a page that failed is requested again by the next load-more.
    private var pageIndex = 1

    // Created on first use, and that is also when the activity is attached as its view. closeMvp
    // detaches it.
    private val presenter: SearchPresenter by lazy {
        SearchPresenter().apply {
            attachView(this@SearchActivity)
        }
    }

    // Read once from RoleService on first use. It is null when the service, the role or its areaId
    // is missing, and that null is passed straight to searchHouses.
    private val areaId: String? by lazy {
        val areaId = ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
        areaId
    }

    override fun error(code: Int, msg: String) {

    }

    private val houses = mutableListOf<HouseBean>()
    override fun getLayoutId(): Int {
        return R.layout.search
    }

    override fun statusWarpView(): View {
        return findViewById<SmartRefreshLayout>(R.id.sl)
    }

    override fun onLoadRetry() {
        showLoading()
        pageIndex = 1
        presenter.searchHouses(areaId, pageIndex)
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.third_color)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }

        flayoutLeft.bind {
            finish()
        }

        tv_search.bind {
            hideSoftKeyboard()
            // Only emptiness is checked here. The text itself is not passed on but is read back
            // through getNum.
            val num = et_input.text.toString().trim()
            if (TextUtils.isEmpty(num)) {
                showToast("请输入房号", 1)
                return@bind
            }
            showLoading()
            pageIndex = 1
            presenter.searchHouses(areaId, pageIndex)
        }
        // Load-more reuses the current pageIndex, which the last successful result has already
        // advanced.
        sl.setOnLoadMoreListener { presenter.searchHouses(areaId, pageIndex) }
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the payment screen for the tapped house with its personId and id, plus
                // fixed arguments.
                Router.withApi(FeeApi::class.java)
                        .goToCommunityPayActivity(
                                activity,
                                (adapter!!.data[position] as HouseBean).personId,
                                1,
                                "移动收费",
                                (adapter!!.data[position] as HouseBean).id
                        ).subscribe()
            }

        })
        et_input.requestFocus()

        // Runs the same check and first-page search as the button. Returning true consumes the
        // search action, while any other action returns false so that default handling still runs.
        et_input.setOnEditorActionListener { v, actionId, event ->

            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideSoftKeyboard()
                    val num = et_input.text.toString().trim()
                    if (TextUtils.isEmpty(num)) {
                        showToast("请输入房号", 1)
                        return@setOnEditorActionListener true
                    }
                    showLoading()
                    pageIndex = 1
                    presenter.searchHouses(areaId, pageIndex)
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }


    }

    override fun stopLoad() {
        super.stopLoad()
        findViewById<SmartRefreshLayout>(R.id.sl).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.sl).finishLoadMore()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    // Page 1 replaces all data, and a null or empty first page installs the empty layout before
    // setNewData. On a later page, an empty list only marks load-more as finished with no more
    // data. pageIndex advances on every success, so a first search with 10 rows leaves it at 2 and
    // the next load-more asks for page 2. A failure keeps pageIndex and shows the failed view only
    // for page 1.
    override fun getHouseResult(success: Boolean, list: MutableList<HouseBean>?, message: String) {
        if (success) {
            showLoadSuccess()
            if (pageIndex == 1) {
                if (list == null || list.isEmpty()) {
                    adapter.setEmptyView(R.layout.empty)
                    houses.clear()
                } else {
                    houses.clear()
                    houses.addAll(list)
                }
                adapter.setNewData(list)
            } else {
                if (list == null || list.isEmpty()) {
                    sl.finishLoadMoreWithNoMoreData()


                } else {
                    houses.addAll(list)
                    adapter.addData(list)
                }

            }
            pageIndex++
        } else {
            LogUtils.log(pageIndex)
            if (pageIndex == 1) {
                showLoadFailed()
            }
            showToast(message, 2)
        }

    }

    override fun getNum(): String {
        return et_input.text.toString().trim()
    }
}
