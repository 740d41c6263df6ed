/*
 * Registered as the CacheService implementation; clearing the cache empties the basic tables of
 * the default database.
 */
package app.meter.service

import app.db.DatabaseHelper
import com.dortatia.service.CacheService
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(CacheService::class)
class CacheServiceImpl : CacheService{

    override fun clearCache() {
        DatabaseHelper.getDefaultInstance().clearBasicTables()
    }
}
