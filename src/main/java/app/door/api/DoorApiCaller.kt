package app.door.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * 描述: 智能门禁的网络调用类
 *
 */
object DoorApiCaller : BaseCaller<DoorApi>(BaseApplication.getBaseUrl(), DoorApi::class.java, false)
