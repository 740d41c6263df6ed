/*
 * Shows a four-column grid of community resources for the user's area and person, with one payment
 * fragment per resource stacked in the same frame. Only one fragment is visible at a time.
 * initView sets up the grid and asks the presenter for resources. The presenter replies through
 * CommunityResourceResult, which builds the fragments in list order and selects one. Tapping a
 * cell marks only that cell as checked and shows the fragment at the same index, so fragments and
 * adapter data must keep the same order and size.
 */
package com.dortatia.fee.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.fee.bean.CommunityResource
import com.dortatia.fee.fragment.CommunityPayFragment
import com.dortatia.fee.presenter.CommunityPayPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import app.fee.callback.CommunityResourceCallback
import app.module.fee.R
import app.util2.LogUtils
import com.dortatia.service.RoleService
import fee.adapter.CommunityResourceAdapter

@RouterAnno(
    path = "communityPayActivity", desc = "物业缴费",
    interceptorNames = ["user.login", "area"]
)
class CommunityPayActivity : BaseActivity(), CommunityResourceCallback {

    /**
     * Parallel to the adapter data: fragments[i] is the payment page for data[i], and
     * switchFragment indexes into it by grid position.
     */
    val fragments = mutableListOf<Fragment>()

    val adapter by lazy { CommunityResourceAdapter() }

    /**
     * The safe-call chain yields null when the role service or role is absent, and that null goes
     * to the presenter unchanged.
     */
    val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }

    /**
     * Created and attached on first use, which is initView or onLoadRetry; detached in closeMvp.
     */
    val presenter by lazy { CommunityPayPresenter().apply { attachView(this@CommunityPayActivity) } }

    val personId by lazy { ParameterSupport.getString(intent, "personId") }

    /**
     * Copied into each fragment bundle as "requestType" only when it is not null.
     */
    val type by lazy { ParameterSupport.getInt(intent, "type") }

    val resourceId by lazy { ParameterSupport.getString(intent, "id") }

    override fun getLayoutId(): Int {
        return R.layout.community_pay
    }

    override fun statusWarpView(): View {
        // The same frame also hosts the payment fragments.
        return findViewById<FrameLayout>(R.id.fl)
    }

    override fun onLoadRetry() {
        // Retry repeats the initial request with the same area and person.
        showLoading()
        presenter.getResources(areaId, personId)
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.thirdColor)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // When the title extra is null, the TopBar keeps the title from the layout.
        val title = ParameterSupport.getString(intent, "title")
        title?.let {
            findViewById<TopBar>(R.id.topBar).setTitle(title)
        }
        findViewById<TopBar>(R.id.topBar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = GridLayoutManager(activity, 4)
            adapter = this@CommunityPayActivity.adapter
        }
        // The answer arrives later through CommunityResourceResult, not as a return value.
        presenter.getResources(areaId, personId)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = this@CommunityPayActivity.adapter.data
                // Rebuilds the list so only the tapped item is checked; for example, tapping
                // position 2 of four items gives false, false, true, false. setNewData then
                // redraws the grid with that state.
                val list = mutableListOf<CommunityResource>()
                for (i in data.indices) {
                    if (i == position) {
                        list.add(CommunityResource(data[i].reType, data[i].num, data[i].id, true))
                    } else {
                        list.add(CommunityResource(data[i].reType, data[i].num, data[i].id, false))
                    }
                }
                LogUtils.log(list)
                this@CommunityPayActivity.adapter.setNewData(list)
                // The grid position works as the fragment index because fragments were added in
                // data order.
                switchFragment(position)


            }

        })
    }


    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Builds one fragment per item in list order, so fragments[i] belongs to data[i]. The
     * preselected item is the one whose id matches the "id" extra. If none matches, the first item
     * is selected and checked. If several match, the last one wins.
     */
    override fun CommunityResourceResult(success: Boolean, data: List<CommunityResource>?, msg: String) {
        if (success) {
            if (data.isNullOrEmpty()) {
                showLoadEmpty()
            } else {
                showLoadSuccess()
                // Stays 0 when no item id equals the "id" extra.
                var select = 0
                for (i in data.indices) {
                    if (data[i].id == resourceId) {
                        data[i].isCheck = true
                        select = i
                    }
                    val bundle = Bundle()
                    bundle.putString("resourceId", data[i].id)
                    bundle.putInt("reType", data[i].reType)
                    bundle.putString("personId", this@CommunityPayActivity.personId)
                    type?.let {
                        bundle.putInt("requestType", it)
                    }
                    fragments += CommunityPayFragment.newInstance(bundle)
                    // Each fragment is added to the frame in its own transaction, and
                    // switchFragment later hides all but one.
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.fl, fragments[i])
                        commit()
                    }
                }
                // Makes sure the chosen item is checked even in the no-match fallback to index 0.
                data[select].isCheck = true
                switchFragment(select)
            }
            // Set after the checks so the grid shows the selection; in the empty case it receives
            // the empty or null list.
            adapter.setNewData(data)
        } else {
            // Shows the failed state, from which onLoadRetry can request again.
            showLoadFailed()
            showToast(msg, 2)
        }
    }

    fun switchFragment(index: Int) {

        // Hides every fragment and shows one in a single transaction, so exactly one stays
        // visible; index must be within fragments.
        supportFragmentManager.beginTransaction().apply {
            for (f in fragments) {
                hide(f)
            }
            show(fragments[index])
            commit()
        }
    }


    override fun error(code: Int, msg: String) {

    }
}
