package home.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * Single shared instance, built from the application context when first used.
 */
object HomeServiceCaller : BaseCaller<HomeService>(BaseApplication.getContext(), HomeService::class.java, false)
