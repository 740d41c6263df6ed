package app.inspection.net

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * Singleton that builds PatrolCacheApi against the same base URL as PatrolApiCaller.
 */
object PatrolCacheApiCaller : BaseCaller<PatrolCacheApi>(BaseApplication.getBaseUrl(),PatrolCacheApi::class.java,false,false)
