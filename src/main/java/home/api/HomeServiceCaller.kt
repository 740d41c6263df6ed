package home.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * Single shared instance, built on the application's base URL when first used.
 */
object HomeServiceCaller : BaseCaller<HomeService>(BaseApplication.getBaseUrl(), HomeService::class.java, false)
