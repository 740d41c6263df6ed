/*
 * Wraps a list of repair people, each with a phone, role id, user id and name. Both classes carry
 * @Keep.
 */
package com.dortatia.repair.bean

import androidx.annotation.Keep

@Keep
data class RepairPersonBean(val repairlist: List<Repairlist>) {

    @Keep
    data class Repairlist(
        val phone: String,
        val roleId: String,
        val userId: String,
        val userName: String
    )
}
