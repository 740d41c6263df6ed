package com.dortatia.repair.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * 报修管理的网络调用类
 */
object RepairCaller : BaseCaller<RepairService>(BaseApplication.getBaseUrl(), RepairService::class.java, false)
