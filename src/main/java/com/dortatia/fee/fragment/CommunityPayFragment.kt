/*
 * Shows the unpaid fee items for one resource under a chosen voucher, lets the user tick items,
 * totals the ticked amounts and starts a payment. Loading runs in a fixed order: getVouchers, then
 * onVoucherLoaded picks a voucher and calls getArrears, then onPreviewLoaded fills the list;
 * payArrears answers through requestPay. The selected voucher's proofCode and proofId are shared
 * state sent with every arrears, detail and payment request. The tv_amount_bottom text is both the
 * shown total and the amount sent to payment, so every selection change must rewrite it.
 */
package com.dortatia.fee.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.module.fee.R
import fee.adapter.VoucherAdapter
import app.fee.callback.PayPreviewCallback
import com.dortatia.service.RoleService
import app.view.click.bind
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.dortatia.common.ArrearsItemRequest
import com.dortatia.common.base.BaseLoadFragment
import com.dortatia.common_ui.WrapContentLinearLayoutManager
import com.dortatia.fee.adapter.CommunityArrearsAdapter
import com.dortatia.fee.bean.ArrearsPayRequest
import com.dortatia.fee.bean.ArrearsPreview
import com.dortatia.fee.bean.PayResult
import com.dortatia.fee.bean.Voucher
import com.dortatia.fee.presenter.CommunityArrearsPresenter
import com.dortatia.fee.widget.PaySelectDialog
import com.dortatia.routermodule.api.FeeApi
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import java.math.BigDecimal
import java.util.ArrayList

class CommunityPayFragment : BaseLoadFragment(), PayPreviewCallback {

    /**
     * Created and attached to this fragment on first use; closeMvp detaches it.
     */
    private val presenter by lazy { CommunityArrearsPresenter().apply { attachView(this@CommunityPayFragment) } }
    private val voucherAdapter by lazy { VoucherAdapter() }
    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when the fragment has no
     * arguments.
     */
    private val requestType by lazy { arguments?.getInt("requestType") }
    private val adapter by lazy { CommunityArrearsAdapter() }
    private val reType by lazy { arguments?.getInt("reType") }
    private val resourceId by lazy { arguments?.getString("resourceId") }
    private val personId by lazy { arguments?.getString("personId") }
    /**
     * Null when RoleService is not registered or has no current role; the null is passed on to
     * every presenter call.
     */
    private val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }
    private val paySelectDialog by lazy { PaySelectDialog(hostActivity) }
    /**
     * Both stay empty until onVoucherLoaded picks a voucher, so a detail or payment request made
     * before that sends empty values.
     */
    private var proofCode: String = ""
    private var proofId: String = ""

    companion object {
        /**
         * Copies the caller's bundle into a new one, so later changes to the caller's bundle do
         * not reach this fragment.
         */
        fun newInstance(bundle: Bundle) = CommunityPayFragment().apply {
            arguments = Bundle().apply {
                putAll(bundle)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_community_pay

    override fun initView() {
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every visibility, so returning to the page reloads vouchers and arrears and
        // resets the selection and total.
        presenter.getVouchers(areaId, requestType, resourceId, reType, personId)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv)
        rcv.layoutManager = WrapContentLinearLayoutManager(hostActivity)
        val voucherList = requireView().findViewById<RecyclerView>(R.id.rv2)
        voucherList.layoutManager = GridLayoutManager(hostActivity, 4)
        voucherList.adapter = voucherAdapter
        // Toggles one row by rebuilding every item as a new ArrearsPreview and flipping isCheck
        // only at the clicked position, then recounting the whole list. For example, with counts
        // "10.00", "5.50" and "3", the first two ticked and index 2 clicked: all three end up
        // ticked, selectNum 3 equals the size, the select-all box is ticked and the total reads
        // 18.50.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            // The running total is a BigDecimal, so decimal fee strings add without rounding; a
            // count that is not a number string throws NumberFormatException.
            var amount = BigDecimal("0.00")
            var selectNum = 0
            val newList = ArrayList<ArrearsPreview>()
            data.forEachIndexed { index, item ->
                if (index == position) {
                    val arrearsPreview = ArrearsPreview(
                        item.address,
                        item.count,
                        item.resourceId,
                        item.resourceNum,
                        item.resourceType,
                        item.typeId,
                        item.typeName,
                        item.userName,
                        !item.isCheck
                    )
                    newList.add(arrearsPreview)
                    if (arrearsPreview.isCheck) {
                        selectNum++
                        amount = amount.add(BigDecimal(arrearsPreview.count))
                    } else {
                        // Any unticked row clears the select-all box.
                        requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                    }
                } else {
                    val arrearsPreview = ArrearsPreview(
                        item.address,
                        item.count,
                        item.resourceId,
                        item.resourceNum,
                        item.resourceType,
                        item.typeId,
                        item.typeName,
                        item.userName,
                        item.isCheck
                    )
                    newList.add(arrearsPreview)
                    if (arrearsPreview.isCheck) {
                        selectNum++
                        amount = amount.add(BigDecimal(arrearsPreview.count))
                    } else {
                        requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                    }
                }
            }
            // The select-all box is ticked again only when no row is left unticked.
            if (selectNum == newList.size) {
                requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = true
            }
            adapter.setNewData(newList)
            requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = amount.toPlainString()
        }
        // Reads the box before changing it: a ticked box means "untick all", with the total reset
        // to 0.00; an unticked box means "tick all", with every count summed.
        requireView().findViewById<LinearLayout>(R.id.ll_cb).bind {
            val checkBox = requireView().findViewById<CheckBox>(R.id.cb_bottom)
            if (checkBox.isChecked) {
                val newList = ArrayList<ArrearsPreview>()
                adapter.data.forEach { item ->
                    val arrearsPreview = ArrearsPreview(
                        item.address,
                        item.count,
                        item.resourceId,
                        item.resourceNum,
                        item.resourceType,
                        item.typeId,
                        item.typeName,
                        item.userName,
                        false
                    )
                    newList.add(arrearsPreview)
                }
                adapter.setNewData(newList)
                requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
            } else {
                // With an empty list this branch still ticks the box and shows 0.00.
                var amount = BigDecimal("0.00")
                val newList = ArrayList<ArrearsPreview>()
                adapter.data.forEach { item ->
                    val arrearsPreview = ArrearsPreview(
                        item.address,
                        item.count,
                        item.resourceId,
                        item.resourceNum,
                        item.resourceType,
                        item.typeId,
                        item.typeName,
                        item.userName,
                        true
                    )
                    newList.add(arrearsPreview)
                    amount = amount.add(BigDecimal(arrearsPreview.count))
                }
                adapter.setNewData(newList)
                requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = true
                requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = amount.toPlainString()
            }
        }
        // A child click opens the detail page for that row. The label prefix depends on
        // resourceType 1 to 5, and any other type leaves the label empty. A result code of 200 on
        // return reloads from vouchers.
        adapter.setOnItemChildClickListener { _, _, position ->
            val arrearsPreview = adapter.data[position]
            var num = ""
            // For example, resourceType 2 with resourceNum "A12" gives "车位号: A12".
            when (arrearsPreview.resourceType) {
                1 -> {
                    num = "房号: " + arrearsPreview.resourceNum
                }
                2 -> {
                    num = "车位号: " + arrearsPreview.resourceNum
                }
                3 -> {
                    num = "车牌号: " + arrearsPreview.resourceNum
                }
                4 -> {
                    num = "表名: " + arrearsPreview.resourceNum
                }
                5 -> {
                    num = "其它: " + arrearsPreview.resourceNum
                }
            }
            Router.withApi(FeeApi::class.java)
                .goToArrearsDetail(
                    hostActivity,
                    "所属人: " + arrearsPreview.userName,
                    num,
                    arrearsPreview.typeId,
                    arrearsPreview.resourceId,
                    personId.orEmpty(),
                    proofId
                )
                ?.subscribe { t1, _ ->
                    if (t1 != null && t1.resultCode == 200)
                        presenter.getVouchers(areaId, requestType, resourceId, reType, personId)
                }
        }
        // The adapter is set after its listeners, so rows are clickable from the first data load.
        requireView().findViewById<RecyclerView>(R.id.rcv).adapter = adapter
        // Collects the ticked rows as typeId, resourceId and resourceType requests and stops with
        // a toast when nothing is ticked.
        requireView().findViewById<TextView>(R.id.tv_pay).bind {
            val data = adapter.data
            val list = ArrayList<ArrearsItemRequest>()
            data.forEachIndexed { _, arrearsPreview ->
                if (arrearsPreview.isCheck) {
                    list.add(ArrearsItemRequest(arrearsPreview.typeId,arrearsPreview.resourceId,arrearsPreview.resourceType))
                }
            }
            if (list.isEmpty()) {
                showToast("请选择费用", 1)
                return@bind
            }
            // The amount is taken from the displayed total text, not recomputed, so it is only
            // right if the selection handlers kept that text in step.
            paySelectDialog.setList(ArrearsPayRequest(requireView().findViewById<TextView>(R.id.tv_amount_bottom).text.toString().trim(),reType,requestType,resourceId))
            XPopup.Builder(hostActivity).asCustom(paySelectDialog)
            paySelectDialog.show()
            // The listener is replaced on each pay click. Type 4 asks for a cash-collection
            // confirmation showing the total before paying, and every other type pays at once.
            paySelectDialog.setOnPaySelectListener { type, _, data ->
                if (type == 4) {
                    XPopup.Builder(hostActivity).asConfirm(
                        "现金收取",
                        "确认收取" + requireView().findViewById<TextView>(R.id.tv_amount_bottom).text.toString().trim(),
                        {
                            // The ticked items go to the presenter as a Gson JSON array, together
                            // with the current voucher's proofCode and proofId.
                            presenter.payArrears(data, type, areaId, personId, Gson().toJson(list),proofCode,proofId)
                        })
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .show()
                } else {
                    presenter.payArrears(data, type, areaId, personId, Gson().toJson(list),proofCode,proofId)
                }
            }
        }
    }

    /**
     * Detaches the presenter so late callbacks no longer reach this fragment.
     */
    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success the empty layout is set before the new data, so an empty or null list shows it.
     * On failure only a toast appears and the old rows stay.
     */
    override fun onPreviewLoaded(
        success: Boolean,
        previews: List<ArrearsPreview>?,
        message: String
    ) {
        if (success) {
            showLoadSuccess()
            adapter.setEmptyView(R.layout.layout_empty)
            adapter.setNewData(previews)
        } else {
            showToast(message, 2)
        }
    }

    /**
     * payType 3 opens the QR payment page with the returned path and the displayed total; a 200
     * result then resets the selection and reloads. payType 4 is cash, already settled, so it
     * resets and reloads at once. Any other payType, or a null result, does nothing.
     */
    override fun requestPay(success: Boolean, result: PayResult?, message: String) {
        if (success) {
            // 去扫码支付
            if (result != null && result.payType == 3) {
                Router.withApi(FeeApi::class.java).goToQrPay(
                    hostActivity,
                    result.path,
                    requireView().findViewById<TextView>(R.id.tv_amount_bottom).text.toString()
                )?.subscribe { t1, _ ->
                    if (t1 != null && t1.resultCode == 200) {
                        requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                        requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
                        presenter.getVouchers(areaId, requestType, resourceId, reType, personId)
                    }
                }
            } else if (result != null && result.payType == 4) {
                showToast("收款成功", 0)
                requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
                presenter.getVouchers(areaId, requestType, resourceId, reType, personId)
            }
        } else showToast(message, 2)
    }

    override fun onVoucherLoaded(
        success: Boolean,
        vouchers: List<Voucher>?,
        message: String
    ) {
        // Reset before the branch because every outcome either replaces or keeps the list with no
        // row counted.
        requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
        requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
        if (success) {
            // No vouchers means getArrears is not called, so the arrears list keeps whatever it
            // showed before.
            if (vouchers == null || vouchers.isEmpty()) {
                showLoadEmpty()
                voucherAdapter.setNewData(vouchers)
            } else {
                showLoadSuccess()
                // The first voucher is preselected by marking it checked and storing its proof
                // values before its arrears are requested.
                vouchers[0].isCheck = true
                proofCode = vouchers.get(0).proofCode
                proofId = vouchers.get(0).proofId
                voucherAdapter.setNewData(vouchers)
                presenter.getArrears(
                    reType,
                    resourceId,
                    requestType,
                    areaId,
                    personId,
                    voucherAdapter.data[0].proofCode,
                    voucherAdapter.data[0].proofId
                )
                // Registered again on each successful load, replacing the earlier listener. It
                // marks only the clicked voucher checked, reloads the arrears for it, stores its
                // proof values and resets the selection and total.
                voucherAdapter.setOnItemClickListener { _, _, position ->
                    val selected = ArrayList<Voucher>()
                    voucherAdapter.data.forEachIndexed { index, voucher ->
                        voucher.isCheck = index == position
                        selected.add(voucher)
                    }
                    presenter.getArrears(
                        reType,
                        resourceId,
                        requestType,
                        areaId,
                        personId,
                        voucherAdapter.data[position].proofCode,
                        voucherAdapter.data[position].proofId
                    )
                    proofCode = vouchers.get(position).proofCode
                    proofId = vouchers.get(position).proofId
                    requireView().findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                    requireView().findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
                    // Hands the re-marked vouchers back to the adapter so the check marks redraw.
                    voucherAdapter.setList(selected)
                }
            }
        } else {
            showToast(message, 2)
            showLoadFailed()
        }
    }

    /**
     * Loading, empty and failed states are drawn over the arrears list.
     */
    override fun statusWarpView(): View = requireView().findViewById<RecyclerView>(R.id.rcv)

    /**
     * A retry restarts the whole chain from vouchers, because the arrears request needs a
     * voucher's proof values.
     */
    override fun onLoadRetry() {
        presenter.getVouchers(areaId, requestType, resourceId, reType, personId)
    }

}
