/*
 * Provides one shared caller object for MeterReadingApi2 requests, using the application's base
 * URL.
 */
package app.meter.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

object MeterReadingApiCaller : BaseCaller<MeterReadingApi2>(BaseApplication.getBaseUrl(), MeterReadingApi2::class.java, false)
