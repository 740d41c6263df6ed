/*
 * A contacts screen with a staff tab and a department tab. The presenter loads groups in initView
 * and again on retry, and getDataResult appends them to data. showList then draws one of two
 * views: for type 0, a flattened, letter-indexed, sorted user list with a side-bar jump index; for
 * type 1, the department list. The search box filters data by name or phone and passes the
 * matching groups to showList, and an empty query restores the full list.
 */
package com.dortatia.home.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import app.util2.LogUtils
import com.dortatia.home.R
import app.home.adapter.AddressBookMultiAdapter
import app.home.adapter.ContactAdapter
import app.addressbook.sort.AddressBookComparator
import app.addressbook.sort.PinyinUtil
import home.view.AddressBookView
import com.dortatia.service.RoleService

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.home.bean.AddressBookBean
import com.dortatia.home.presenter.AddressBookPresenter
import com.dortatia.home.widget.SideBar
import com.dortatia.routermodule.api.HomeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

import java.util.Collections

import kotlinx.android.synthetic.main.address_book.*

// 通讯录
@RouterAnno(
    path = "addressbook", desc = "通讯录",
    interceptorNames = ["user.login","area"]
)
class AddressBookActivity : BaseActivity(), AddressBookView {

    // Created on first access and attached to this activity at that point; closeMvp detaches it.
    val presenter:AddressBookPresenter by lazy { AddressBookPresenter().apply { attachView(this@AddressBookActivity) } }
    val manager by lazy { LinearLayoutManager(activity) }
    val pinyinComparator by lazy { AddressBookComparator() } //对list进行排序
    val adapter by lazy { ContactAdapter() }
    val adapter2 by lazy { AddressBookMultiAdapter() }
    // This is a safe-call chain, so if no RoleService is found areaRole is null and the load call
    // receives a null area id.
    val areaRole by lazy { ServiceManager.get(RoleService::class.java)?.getRole() }

    // Mirrors the selected tab position: 0 shows the flattened staff list and 1 shows the
    // department list.
    private var type = 0
    // Holds the full loaded result set; getDataResult appends to it without clearing it first.
    private var data = arrayListOf<AddressBookBean>()

    override fun getLayoutId()= R.layout.address_book

    override fun statusWarpView()= findViewById<LinearLayout>(R.id.ll_top)

    // Repeats the same load call that initView makes.
    override fun onLoadRetry() {
        showLoading()
        presenter.loadAddressBook(1,areaRole?.areaId)
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.primary)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
        }.init()

        topBar.setTitle("通讯录")
        topBar.setOnTopBarClickListener { view, pos ->
            if (pos == TopBar.Pos.LEFT)
                finish()
        }
        tabLayout.addTab(
            tabLayout.newTab().setText("员工"),true
        )
        tabLayout.addTab(
            tabLayout.newTab().setText("部门"),false
        )
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
               p0?.let {
                   // Switching tabs redraws from the full data set, so the text still in the
                   // search box no longer filters the list.
                   type = it.position
                   showList(null)
               }
            }
        })

        showLoading()
        presenter.loadAddressBook(1,areaRole?.areaId)

        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Log.e("after","s.toString().trim()")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("beforeTextChanged","s.toString().trim()")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("_onTextChanged","s.toString().trim()")
                // Example: the query "13" keeps every contact whose userName or phone contains
                // "13". A group with no matching contacts is dropped entirely.
                val searchInput = s.toString().trim()
                LogUtils.error(searchInput)
                // An empty or whitespace-only query shows the full list again.
                if (TextUtils.isEmpty(searchInput)){
                    showList(null)
                    return
                }
                val searchRet : MutableList<AddressBookBean> = mutableListOf()
                for (i in 0 until data.size){
                    val group = data[i]
                    val contacts = group.userInfoList
                    LogUtils.error(contacts.size)
                    val newList = mutableListOf<AddressBookBean.UserInfo>()
                    for (j in 0 until contacts.size) {
                        val contact = contacts[j]
                        if (contact.userName.contains(searchInput) || contact.phone.contains(searchInput)) {
                            newList.add(contact)
                        }
                    }
                    if (newList.size > 0) {
                        // Builds a new bean with the same deptId and deptName instead of trimming
                        // group, so the full data set stays intact for the next query.
                        val bean = AddressBookBean(
                            group.deptId, group.deptName, newList
                        )
                        searchRet.add(bean)
                    }
                }


                showList(searchRet)

            }
        })



        rec2.adapter = adapter2
        rec2.layoutManager = LinearLayoutManager(activity)


        rv.adapter = adapter
        rv.layoutManager = manager

        adapter.setOnItemClickListener { _, view, position ->
            val data = adapter.data[position]
            Router.withApi(HomeApi::class.java)
                .goToContactsDetails(activity,Gson().toJson(data))
                .subscribe()
        }



    }

    override fun onBackPressed() {
        // Hides the keyboard before the activity closes.
        hideSoftKeyboard()
        super.onBackPressed()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getDataResult(
        success: Boolean,
        list: List<AddressBookBean>?,
        msg: String,
    ) {
        // A null list appends nothing but still redraws. On failure the screen shows the failed
        // state and a toast with msg.
        if (success){
            showLoadSuccess()
            list?.let {
               data.addAll(it)
            }
            showList(null)
        }else{
            showLoadFailed()
            showToast(msg,2)
        }
    }

    // A null argument means the full data set; a non-null argument is a filtered subset from the
    // search box.
    fun showList(data:MutableList<AddressBookBean>?){

        val list = data ?: this.data
        LogUtils.error(list.size)

        if (type==0){
            ll_1.visibility = View.VISIBLE
            rec2.visibility = View.GONE
            // Collects every group's users into one list and gives each user a letters key for the
            // side-bar index.
            val data = arrayListOf<AddressBookBean.UserInfo>()
            for (i in 0 until list.size){
                val dataInfo = list[i]
                for (j in 0 until dataInfo.userInfoList.size){
                    val user = dataInfo.userInfoList[j]
                    try {
                        // Example: a name whose pinyin starts with "z" gets "Z". A first character
                        // outside A to Z, or an empty pinyin that makes substring throw, gets "#".
                        val pinyin = PinyinUtil.toPinyin(user.userName)
                        val sortString = pinyin.substring(0, 1).uppercase()
                        if (sortString.matches(Regex("[A-Z]"))) {
                            user.letters = sortString.uppercase()
                        } else {
                            user.letters = "#"
                        }
                    }catch (e:Exception){
                        user.letters = "#"
                    }

                    data.add(user)
                }
            }
            // Sorting mutates this local list before it is handed to the adapter, so the adapter
            // positions match the indexes that findPositionByLetter returns.
            Collections.sort(data, pinyinComparator) //排序

            adapter.setList(data)

            // The listener is replaced on every redraw so that it captures the list currently
            // shown.
            sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
                override fun onTouchingLetterChanged(letter: String) {

                    LogUtils.error(letter)
                    // Passes the character code of the touched letter. A result of -1 means no
                    // user has that letter, and the list does not scroll.
                    val position = findPositionByLetter(letter[0].toInt(),data) // 该字母首次出现的位置
                    if (position != -1) {
                        manager.scrollToPositionWithOffset(position,0)
                    }
                }
            })

        }else if (type==1){
            ll_1.visibility = View.GONE
            rec2.visibility = View.VISIBLE

            val data = arrayListOf<AddressBookBean>()
            for (i in 0 until list.size) {
                val dataInfo = list[i]
                // Collapses each department before display. This changes the shared beans held in
                // data.
                dataInfo.isExpanded = false
                data.add(dataInfo)
            }

            adapter2.setList(data)

        }

    }



    // A linear scan that returns the first index whose letters begins with the given character
    // code. Example: section 66 ('B') against letters [A, B, B] returns 1. It needs non-empty
    // letters, which showList always assigns.
    fun findPositionByLetter(section: Int,datas:List<AddressBookBean.UserInfo>): Int {
        for (i in 0 until datas.size) {
            val sortStr = datas[i].letters
            val firstChar = sortStr.uppercase()[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }

    override fun error(code: Int, msg: String) {
    }
}
