/*
 * Data classes holding one home-screen payload: a list of messages with read flags, named
 * statistic counts, and today's to-do groups. Each to-do group carries its own counts, and `@Keep`
 * keeps these classes and their fields from being removed or renamed by code shrinking.
 */
package com.dortatia.home.bean

import androidx.annotation.Keep

@Keep
data class HomeDataBean(
    val appMessageVoList: MutableList<AppMessageVo>,
    val overviewVOList: List<OverviewVO>,
    val toDoTodayList: MutableList<ToDoToday>
){
    @Keep
    data class AppMessageVo(
        val content: String,
        val createTime: String,
        val readFlag: Int,
        val title: String,
        val amId: String,
    )
    @Keep
    data class OverviewVO(
        val count: Int,
        val statisticName: String
    )
    @Keep
    data class ToDoToday(
        val name: String,
        val type: Int,
        val overviewVOList: List<OverviewVO>
    ){
        /**
         * This is a separate type from the outer `OverviewVO`, even though the fields match, so a
         * value of one cannot be passed where the other is expected.
         */
        @Keep
        data class OverviewVO(
            val count: Int,
            val statisticName: String
        )
    }
}
