package com.dortatia.repair.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common.tools.Role
import com.dortatia.repair.R

/**
 * The user's roles, one row each: the role's name and the area it works in.
 */
class RoleAdapter : BaseQuickAdapter<Role, BaseViewHolder>(R.layout.item_role) {

    override fun convert(holder: BaseViewHolder, item: Role) {
        holder.setText(R.id.tv_role_name, item.roleName)
        holder.setText(R.id.tv_area_name, item.areaName)
    }
}
