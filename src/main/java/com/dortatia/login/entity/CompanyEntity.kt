/*
 * A company a user belongs to; isCheck is mutable selection state.
 */
package com.dortatia.login.entity

import androidx.annotation.Keep

@Keep
data class CompanyEntity(
    val companyId: String, //所属公司ID
    val companyName: String, //所属公司名称
    val userId: String,
    var isCheck: Boolean)
