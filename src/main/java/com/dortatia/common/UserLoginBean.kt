/*
 * Holds one user's login record as a data class whose only mutable property is phone; fields typed
 * Any accept any non-null value.
 */
package com.dortatia.common

import androidx.annotation.Keep

@Keep
data class UserLoginBean(
    val account: String,
    val adminFlag: Int,
    val areaId: Any,
    val areaIds: List<Long>,
    val areaName: Any,
    val catype: Int,
    val companyId: String,
    val companyName: String,
    val createTime: Any,
    val createUserId: String,
    val createUserName: String,
    val deleteFlag: Any,
    val departureTime: Any,
    val deptId: Any,
    val deptName: Any,
    val dictTypeId: Any,
    val eduLevelId: Any,
    val enabledMark: Any,
    val entryTime: Any,
    val lastLoginTime: Any,
    val logic: Any,
    val modifyTime: Any,
    val modifyUserId: Any,
    val modifyUserName: Any,
    var phone: String,
    val sex: Any,
    val sparePhone: Any,
    val token: String,
    val type: Any,
    val userId: String,
    val userName: String,
    val userRegisterid: Any,
    val vercode: Any
)
