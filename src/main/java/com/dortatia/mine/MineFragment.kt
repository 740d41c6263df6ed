/*
 * Builds the user's profile page. refreshUserInfo reads the stored role and login from SpHelper to
 * fill the labels, and shows the QR and face rows only when the role's flags allow them. initView
 * binds each row to a router navigation, opens a feedback popup whose text goes to the presenter,
 * and logs out before routing to login. A receiver for the "AREA" action is registered on the host
 * activity and unregistered in onDestroy; it re-runs refreshUserInfo when it receives area 0. The
 * presenter reports feedback through feedbackResult, which shows a toast, and closeMvp detaches
 * the presenter.
 */
package com.dortatia.mine

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import app.view.click.bind
import com.dortatia.common.base.BaseFragment
import app.util2.SpHelper
import com.dortatia.mine.presenter.MinePresenter
import com.dortatia.mine.view.MineView
import com.dortatia.mine.widget.FeedBackDialog
import com.dortatia.routermodule.api.LoginApi
import com.dortatia.routermodule.api.MineApi
import com.dortatia.routermodule.api.RepairApi
import com.dortatia.service.LoginService
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

class MineFragment : BaseFragment(), MineView {

    /**
     *
     * 伴生对象，用来提供之后在activity中通过new来调用生成fragment的方法
     */
    companion object {
        /**
         * Copies the caller's bundle into a fresh one, so keys added to the passed bundle
         * afterwards don't reach this fragment's arguments.
         */
        fun newInstance(bundle: Bundle): MineFragment {
            val args = Bundle()
            args.putAll(bundle)
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first access, and attached to this fragment as its view at that moment.
     */
    private val presenter by lazy { MinePresenter().apply { attachView(this@MineFragment) } }

    override fun getLayoutId() = R.layout.fragment_mine


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Runs before the click bindings, so the QR and face rows already have the right
        // visibility when the page first appears.
        refreshUserInfo()

        view!!.findViewById<LinearLayout>(R.id.ll_role).bind {
            // NoOpBiConsumer drops both the selection result and any error. The other routes call
            // subscribe() with no handlers.
            Router.withApi(RepairApi::class.java).goToSelectRole(hostActivity)?.subscribe(NoOpBiConsumer)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_qr_open_door).bind {
            //扫码门禁
            Router.withApi(MineApi::class.java).goToQrcodeDoor(hostActivity).subscribe()
        }

        view!!.findViewById<LinearLayout>(R.id.ll_face).bind {
            //人脸照片
            Router.withApi(MineApi::class.java).goToFace(hostActivity).subscribe()
        }

        //修改电话
        view!!.findViewById<LinearLayout>(R.id.ll_edit_phone).bind {
            Router.withApi(LoginApi::class.java).goToEditPhone(hostActivity).subscribe()
        }
        //修改密码
        view!!.findViewById<LinearLayout>(R.id.ll_edit_pwd).bind {
            Router.withApi(LoginApi::class.java).goToEditPwd(hostActivity).subscribe()
        }
        //意见反馈
        view!!.findViewById<LinearLayout>(R.id.ll_feedback).bind {
            val builder = XPopup.Builder(hostActivity)
            // The text the user submits goes to presenter.feedBack, and the outcome comes back
            // through feedbackResult.
            val feedBackDialog: BasePopupView = FeedBackDialog(hostActivity, object : FeedBackDialog.OnFeedbackListener {
                override fun submit(content: String) {
                    presenter.feedBack(content)
                }
            })
            builder.asCustom(feedBackDialog)
            feedBackDialog.show()
        }

        //退出登陆
        view!!.findViewById<TextView>(R.id.tv_loginout).bind {
            // Logout runs before the navigation. If ServiceManager returns null, only the route to
            // login happens.
            ServiceManager.get(LoginService::class.java)?.logout()
            Router.withApi(LoginApi::class.java).goToLogin(hostActivity)?.subscribe()
        }

        // The receiver is registered on the host activity, so it stays active until onDestroy
        // unregisters it.
        val intentFilter = IntentFilter()
        intentFilter.addAction("AREA")
        hostActivity.registerReceiver(areaReceiver, intentFilter)

    }

    private val areaReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing "area" extra gives -1, so only an explicit 0 refreshes,
            // and only while the view exists (initView refreshes a new one).
            val result = intent?.getIntExtra("area", -1) ?: -1
            if(result==0 && view != null){
                refreshUserInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hostActivity.unregisterReceiver(areaReceiver)
    }

    private fun refreshUserInfo() {
        val role = SpHelper.getRole()
        // Only the exact string "true" shows the row. A null role or any other value hides it.
        if (role?.qrCodeFlag == "true") {//开通扫码门禁的需要显示
            view!!.findViewById<LinearLayout>(R.id.ll_qr_open_door)!!.visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_qr_open_door)!!.visibility = View.GONE
        }
        if (role?.faceFlag == "true") {//开通人脸门禁的需要显示
            view!!.findViewById<LinearLayout>(R.id.ll_face)!!.visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_face)!!.visibility = View.GONE
        }

        // A Kotlin string template prints null as "null", so a missing role shows the text
        // "null(null)".
        view!!.findViewById<TextView>(R.id.tv_role)!!.text = "${role?.roleName}(${role?.areaName})"
        val user = SpHelper.getLogin()
        view!!.findViewById<TextView>(R.id.tv_name)!!.text = user?.userName
        view!!.findViewById<TextView>(R.id.tv_gs)!!.text = user?.companyName
        // The avatar label keeps the last two characters of longer names, for example "ABCD"
        // becomes "CD". Names of two characters or fewer, and null, pass through unchanged.
        var name = user?.userName
        if (name != null && name.length > 2) {
            name = name.substring(name.length - 2, name.length)
        }
        view!!.findViewById<TextView>(R.id.iv_head)!!.text = name
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success a fixed message is shown. On failure the toast shows the msg the presenter
     * supplied.
     */
    override fun feedbackResult(success: Boolean, msg: String) {
        if (success) {
            showToast("提交成功",0)
        } else {
            showToast(msg,2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
