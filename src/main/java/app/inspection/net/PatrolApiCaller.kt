package app.inspection.net

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * Shared singleton that builds PatrolApi against the application's base URL.
 */
object PatrolApiCaller : BaseCaller<PatrolApi>(BaseApplication.getBaseUrl(),PatrolApi::class.java,false)
