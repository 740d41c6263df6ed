package app.meter.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * 描述:表单数据保存
 */
object SaveRecordApiCaller : BaseCaller<SaveRecordApi>(BaseApplication.getBaseUrl(), SaveRecordApi::class.java, false, false)
