/*
 * Shows the outstanding fee items for one resource and cost type, lets the user pick which ones to
 * pay, and starts the payment. The activity is the presenter's ArrearsCallback: it asks for the
 * list using intent extras, and results come back through getListResult and requestPay. Row taps
 * and the select-all row rebuild the adapter list with new check flags and write the running total
 * into tv_amount_bottom. That text is later read as the amount to pay. Pay opens PaySelectDialog,
 * whose choice goes to payArrearsDetail, and a successful QR or cash payment resets the selection
 * and reloads the list.
 */
package com.dortatia.fee.activity

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import app.view.click.bind
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.WrapContentLinearLayoutManager
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.fee.R
import com.dortatia.fee.adapter.ArrearsDetailAdapter
import com.dortatia.fee.bean.ArrearsDetail
import com.dortatia.fee.bean.ArrearsDetailRequest
import com.dortatia.fee.bean.ArrearsPayRequest
import com.dortatia.fee.bean.PayResult
import app.fee.callback.ArrearsCallback
import com.dortatia.fee.presenter.ArrearsDetailPresenter
import com.dortatia.fee.widget.PaySelectDialog
import com.dortatia.service.RoleService
import com.dortatia.routermodule.api.FeeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport

import java.math.BigDecimal

/**
 * 物业缴费明细页面
 */
@RouterAnno(path = "arrearsDetail",
    desc = "物业缴费明细",
    interceptorNames = ["user.login", "area"])
class ArrearsDetailActivity : BaseActivity(), ArrearsCallback {

    /**
     * Last payment type picked in the dialog, written in onPaySelect.
     */
    private var payType = 0

    /**
     * Built on first use and reused for every payment, so setList must run before each show to
     * give it the current request.
     */
    private val paySelectDialog by lazy { PaySelectDialog(activity) }

    /**
     * The first access creates the presenter and attaches this activity as its view; closeMvp
     * detaches it.
     */
    private val presenter by lazy { ArrearsDetailPresenter().apply { attachView(this@ArrearsDetailActivity) } }

    /**
     * Falls back to an empty string when the extra is missing; passed on to payArrearsDetail.
     */
    private val personId by lazy { ParameterSupport.getString(intent, "personId", "") }

    /**
     * Built from the name and num extras, each defaulting to an empty string.
     */
    private val adapter by lazy {
        ArrearsDetailAdapter(ParameterSupport.getString(intent, "name", ""),
            ParameterSupport.getString(intent, "num", ""))
    }

    /**
     * Null when no RoleService is registered or it has no role; that null is passed to the
     * presenter as is.
     */
    private val areaId by lazy {
        ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_arrears_detail
    }

    override fun statusWarpView(): View {
        val view = findViewById<RecyclerView>(R.id.rv)
        return view
    }

    /**
     * Shows loading again and repeats the list request from initView with the same extras; the
     * answer arrives in getListResult.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.getArrearsDetail(ParameterSupport.getString(intent, "costTypeId"),
            ParameterSupport.getString(intent, "resourceId"),
            areaId,
            ParameterSupport.getString(intent, "proofId"))
    }

    override fun initView() {
        showLoading()
        ImmersionBar.with(this)
            .statusBarColor(R.color.thirdColor)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .init()
        findViewById<TopBar>(R.id.topBar).setTitle("账单明细")
        findViewById<TopBar>(R.id.topBar).setOnTopBarClickListener { v, pos ->
            if (pos == TopBar.Pos.LEFT) finish()
        }
        // A tap makes a prefix selection: every row before the tapped position ends up checked,
        // the tapped row flips, and every row after it ends up unchecked; the checked rows are
        // summed. With counts 100.00, 50.00 and 30.00 and nothing checked, tapping row 1 checks
        // rows 0 and 1 and gives 150.00, with the bottom box off. Tapping row 2 next checks all
        // three rows, gives 180.00 and turns the box on.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val list = adapter.data
                // Each count is parsed with BigDecimal(String), so it must be a decimal string or
                // the tap throws.
                var count = BigDecimal("0.00")
                val newList = arrayListOf<ArrearsDetail>()
                var selectNum = 0
                for (i in list.indices) {
                    if (list[i].isCheck) {
                        // A checked row at or after the tapped one is cleared, which also turns
                        // the select-all box off.
                        if(i >= position){
                            newList.add(ArrearsDetail(
                                list[i].address,
                                list[i].costTypeId,
                                list[i].count,
                                list[i].list,
                                list[i].resourceId,
                                list[i].time,
                                list[i].typeName,
                                false,
                                list[i].date,
                                list[i].isSelect))
                            findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                        }else{
                            newList.add(ArrearsDetail(
                                list[i].address,
                                list[i].costTypeId,
                                list[i].count,
                                list[i].list,
                                list[i].resourceId,
                                list[i].time,
                                list[i].typeName,
                                list[i].isCheck,
                                list[i].date,
                                list[i].isSelect))
                            if (list[i].isCheck){
                                selectNum++
                                count = count.add(BigDecimal(list[i].count))
                            }else{
                                findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                            }
                        }
                    } else {
                        // An unchecked row up to and including the tapped one becomes checked and
                        // is counted.
                        if(i <= position){
                            newList.add(ArrearsDetail(
                                list[i].address,
                                list[i].costTypeId,
                                list[i].count,
                                list[i].list,
                                list[i].resourceId,
                                list[i].time,
                                list[i].typeName,
                                true,
                                list[i].date,
                                list[i].isSelect))
                            selectNum++
                            count = count.add(BigDecimal(list[i].count))
                        }else{
                            newList.add(ArrearsDetail(
                                list[i].address,
                                list[i].costTypeId,
                                list[i].count,
                                list[i].list,
                                list[i].resourceId,
                                list[i].time,
                                list[i].typeName,
                                list[i].isCheck,
                                list[i].date,
                                list[i].isSelect))
                            if (list[i].isCheck){
                                selectNum++
                                count = count.add(BigDecimal(list[i].count))
                            }else{
                                findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                            }
                        }
                    }
                }
                // The select-all box is turned on only when every row ended up checked.
                if(selectNum == newList.size){
                    findViewById<CheckBox>(R.id.cb_bottom).isChecked = true
                }
                // Each row is rebuilt as a new ArrearsDetail carrying the chosen isCheck, and the
                // whole list replaces the adapter data.
                adapter.setList(newList)
                // This text is the only place the total is kept; the pay button, the cash
                // confirmation and the QR page all read it back.
                findViewById<TextView>(R.id.tv_amount_bottom).text = count.toPlainString()
            }

        })
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = WrapContentLinearLayoutManager(activity)
            this.adapter = this@ArrearsDetailActivity.adapter
        }
        // First load of the list; results come back in getListResult while the loading state is
        // shown.
        presenter.getArrearsDetail(ParameterSupport.getString(intent, "costTypeId"),
            ParameterSupport.getString(intent, "resourceId"),
            areaId,
            ParameterSupport.getString(intent, "proofId"))
        // Select-all acts on the current state of cb_bottom. If it is on, every row is cleared and
        // the total reset to 0.00. If it is off, every row is checked and every count summed, for
        // example 100.00 + 50.00 + 30.00 gives 180.00.
        bind(findViewById<LinearLayout>(R.id.ll_cb)) {
            if(findViewById<CheckBox>(R.id.cb_bottom).isChecked){
                var newList= arrayListOf<ArrearsDetail>()
                adapter.data.forEach {
                    val arrearsPreview = ArrearsDetail(
                        it.address,
                        it.costTypeId,
                        it.count,
                        it.list,
                        it.resourceId,
                        it.time,
                        it.typeName,
                        false,
                        it.date,
                        it.isSelect)
                    newList.add(arrearsPreview)
                }
                adapter.setList(newList)
                findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
            }else{
                var newList= arrayListOf<ArrearsDetail>()
                var count = BigDecimal("0.00")
                adapter.data.forEach {
                    val arrearsPreview = ArrearsDetail(
                        it.address,
                        it.costTypeId,
                        it.count,
                        it.list,
                        it.resourceId,
                        it.time,
                        it.typeName,
                        true,
                        it.date,
                        it.isSelect)
                    newList.add(arrearsPreview)
                    count = count.add(BigDecimal(arrearsPreview.count))
                }
                adapter.setList(newList)
                findViewById<CheckBox>(R.id.cb_bottom).isChecked = true
                findViewById<TextView>(R.id.tv_amount_bottom).text = count.toPlainString()
            }
        }
        // Collects the date of each checked row; with none checked it shows a toast and returns
        // before the dialog opens.
        bind(findViewById<TextView>(R.id.tv_pay)){
            val date = arrayListOf<String>()
            for (i in 0 until adapter.data.size) {
                if (adapter.data[i].isCheck) {
                    date.add(adapter.data[i].date)
                }
            }
            if (date.isEmpty()){
                showToast("请选择费用", 1)
                return@bind
            }
            // The request carries the resource, the cost type, the total as currently shown and
            // the selected dates.
            paySelectDialog.setList(ArrearsDetailRequest(ParameterSupport.getString(intent, "resourceId"),
                ParameterSupport.getString(intent, "costTypeId"),
                findViewById<TextView>(R.id.tv_amount_bottom).text.toString().trim(),
                date))
            XPopup.Builder(activity)
                .asCustom(paySelectDialog)
                .show()
        }
        // Type 4 asks for a confirmation quoting the shown total before paying; any other type
        // pays at once. Both paths pass the dialog's request with areaId, personId and proofId.
        paySelectDialog.setOnPaySelectListener(object : PaySelectDialog.OnPaySelectListener{
            override fun onPaySelect(
                type: Int, areaDetailRequest: ArrearsDetailRequest?, data: ArrearsPayRequest?) {
                payType = type
                if(type == 4){
                    XPopup.Builder(activity)
                        .asConfirm("现金收取",
                            "确认收取" + findViewById<TextView>(R.id.tv_amount_bottom).text.toString().trim(),
                            object : OnConfirmListener{
                                override fun onConfirm() {
                                    presenter.payArrearsDetail(areaDetailRequest, type, areaId,
                                        personId,
                                        ParameterSupport.getString(intent, "proofId"))
                                }
                            })
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .show()
                }else{
                    presenter.payArrearsDetail(areaDetailRequest, type, areaId,
                        personId,ParameterSupport.getString(intent, "proofId"))
                }
            }

        })
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success the empty or success state is chosen and setList runs either way, so a null or
     * empty answer clears the old rows. On failure the old rows stay and the failed state is
     * shown.
     */
    override fun getListResult(success: Boolean, list: List<ArrearsDetail>?, message: String) {
        if(success){
            if (list == null || list.isEmpty()){
                showLoadEmpty()
            }else{
                showLoadSuccess()
            }
            adapter.setList(list)
        }else{
            showLoadFailed()
        }
    }

    /**
     * A successful payment sets result 200 for the caller first. Pay type 3 opens the QR page with
     * the returned path and the shown total, and only a result code of 200 from that page resets
     * the selection and reloads the list. Pay type 4 shows a toast and resets and reloads at once.
     * Any other type, or a null result, does nothing more.
     */
    override fun requestPay(success: Boolean, payResult: PayResult?, message: String) {
        if (success) {
            setResult(200)
            if (payResult != null && payResult.payType == 3){
                Router.withApi(FeeApi::class.java)
                    .goToQrPay(activity,
                        payResult.path,
                        findViewById<TextView>(R.id.tv_amount_bottom).text.toString())
                    ?.subscribe { result, error ->
                        if (result != null && result.resultCode == 200){
                            findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                            findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
                            showLoading()
                            presenter.getArrearsDetail(ParameterSupport.getString(intent, "costTypeId"),
                                ParameterSupport.getString(intent, "resourceId"),
                                areaId,
                                ParameterSupport.getString(intent, "proofId"))
                        }
                    }
            }else if(payResult != null && payResult.payType == 4){
                showToast("收款成功", 0)
                findViewById<CheckBox>(R.id.cb_bottom).isChecked = false
                findViewById<TextView>(R.id.tv_amount_bottom).text = "0.00"
                showLoading()
                presenter.getArrearsDetail(ParameterSupport.getString(intent, "costTypeId"),
                    ParameterSupport.getString(intent, "resourceId"),
                    areaId,
                    ParameterSupport.getString(intent, "proofId"))
            }
        }else{
            // On failure the presenter's message is shown and the current selection is kept.
            showToast(message, 2)
        }
    }

    /**
     * Errors reported through this callback are ignored.
     */
    override fun error(code: Int, msg: String) {}
}
