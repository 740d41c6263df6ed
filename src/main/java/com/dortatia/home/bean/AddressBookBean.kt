/*
 * Models a department node in an expandable address-book tree, exposing its employees as child
 * nodes. Each employee is a leaf node with no children, and both classes carry @Keep.
 */
package com.dortatia.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

@Keep
data class AddressBookBean(val deptId: String,
                      val deptName: String,
    var userInfoList: List<UserInfo>) :BaseExpandNode(){
    override fun getChildNode(): MutableList<BaseNode>? {
        return getItem()
    }

    /**
     * Copies userInfoList into a new list on every call, so an empty userInfoList gives an empty
     * child list.
     */
    private fun getItem(): MutableList<BaseNode> {
        var item: MutableList<BaseNode> = arrayListOf()
        for (i in 0 until userInfoList.size){
            item.add(userInfoList[i] as BaseNode)
        }
        return item
    }

    @Keep
    data class UserInfo(val companyName: String,
                    val deptId: String,
                    val deptName: String,
                        val employeeId: String,
                        val phone: String,
                        val userName: String,
                        var letters:String): BaseNode() {
        override fun getChildNode(): MutableList<BaseNode>? {
            return null
        }
    }
}
