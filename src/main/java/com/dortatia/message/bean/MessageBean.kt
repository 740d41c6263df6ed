/*
 * Message record kept intact by @Keep; the detail screen displays its title, createTime and
 * content.
 */
package com.dortatia.message.bean

import androidx.annotation.Keep

@Keep
data class MessageBean(
    val amId : String,
    //标题
    val title: String,
    //描述
    val contentDesc: String,
    //内容
    val content: String,
    //创建时间
    val createTime: String,

    val readFlag: Int,

    val type: Int
)
