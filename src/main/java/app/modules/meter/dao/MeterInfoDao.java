/*
 * Wraps an ORMLite Dao for MeterInfoBean, taken from the shared DatabaseHelper instance, and
 * offers batch delete, replace-all and update calls. Each call catches SQLException, prints it and
 * returns a count or a sentinel instead of throwing.
 */
package app.modules.meter.dao;

import android.content.Context;

import app.db.DatabaseHelper;
import app.util2.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.dortatia.common.db.MeterInfoBean;

import java.sql.SQLException;
import java.util.List;

public class MeterInfoDao {


    public DatabaseHelper databaseHelper;

    public Dao<MeterInfoBean, Integer> meterInfoDao;

    public MeterInfoDao(Context mContext) {
        databaseHelper = DatabaseHelper.getInstance(mContext);
        try {
            // If getDao throws either SQLException type, the error is only printed and
            // meterInfoDao stays null for the life of this object.
            meterInfoDao = databaseHelper.getDao(MeterInfoBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }




    public long deleteMeterInfos(List<MeterInfoBean> list) {
        int i = 0;
        try {
            // Returns the number of rows ORMLite reports as deleted, or 0 if the delete throws.
            i = meterInfoDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Clears the whole table before inserting, in one transaction. If create throws, the delete is
     * undone, the old rows stay and -1 is returned.
     */
    public long replaceMeterInfos(List<MeterInfoBean> list) {
        int i = 0;
        databaseHelper.getWritableDatabase().beginTransaction();
        try {
            DeleteBuilder<MeterInfoBean, Integer> deleteBuilder = meterInfoDao.deleteBuilder();
            i = deleteBuilder.delete();
            // The delete count is overwritten, so the result is the number of rows created:
            // clearing 5 rows and inserting 3 returns 3.
            i = meterInfoDao.create(list);
            databaseHelper.getWritableDatabase().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            i = -1;
        } finally {
            databaseHelper.getWritableDatabase().endTransaction();
        }
        return i;
    }

    public int updateMeterInfos(List<MeterInfoBean> list) {
        int i = 0;
        for (int j = 0; j < list.size(); j++) {
            MeterInfoBean meterInfoBean = list.get(j);
            try {
                LogUtils.LogPrinter.log(meterInfoBean);
                // i is overwritten on each pass, so the result is the last update's count, not a
                // sum. A row that throws is skipped, and an empty list returns 0.
                i = meterInfoDao.update(meterInfoBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return i;
    }
}
