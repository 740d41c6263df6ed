/*
 * Opens an ORMLite-managed SQLite database named example_property.db at schema version 12, and
 * hands out one shared helper through getInstance(context), or through getDefaultInstance() once
 * initContext has stored a Context. onCreate builds the five entity tables, and onUpgrade simply
 * runs onCreate again. resetTables empties all five tables, while clearBasicTables empties only
 * two. getDao passes straight through to the parent.
 */
package app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util2.LogUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dortatia.common.db.BasicInformation;
import com.dortatia.common.db.MeterInfoBean;
import com.dortatia.common.db.PointDbEntity;
import com.dortatia.common.db.PointParamDbEntity;
import com.dortatia.common.db.TaskStateDbEntity;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Both getInstance and getDefaultInstance share this field. Whichever runs first decides the
     * Context the helper is built with, and later calls return that same object whatever Context
     * they pass.
     */
    public static DatabaseHelper instance;
    /**
     * Only initContext sets this, and getDefaultInstance builds from it, so initContext must run
     * before the first getDefaultInstance call.
     */
    public static Context appContext;
    public static synchronized DatabaseHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new DatabaseHelper(mContext);
        }
        return instance;
    }
    public DatabaseHelper(Context context){
        // The file name and schema version are fixed here. When the framework finds a file with a
        // lower stored version, it calls onUpgrade.
        super(context, "example_property.db", null, 12);

    }

    public static void initContext(Context context) {
        appContext = context;
        // Builds the shared helper at once instead of waiting for first use.
        getDefaultInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Tables are created in this order. An exception stops the remaining creates and leaves
        // the earlier tables in place; it is only logged, not rethrown.
        try {
            TableUtils.createTable(connectionSource, BasicInformation.class);
            TableUtils.createTable(connectionSource, MeterInfoBean.class);
            TableUtils.createTable(connectionSource, PointParamDbEntity.class);
            TableUtils.createTable(connectionSource, PointDbEntity.class);
            TableUtils.createTable(connectionSource, TaskStateDbEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.LogPrinter.error(e.getMessage());
        } catch (java.sql.SQLException e) {
            LogUtils.LogPrinter.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row in the five tables but keeps their schema. The first failure skips the
     * remaining clears and is only printed.
     */
    public void resetTables() {
        try {
            TableUtils.clearTable(connectionSource, BasicInformation.class);
            TableUtils.clearTable(connectionSource, MeterInfoBean.class);
            TableUtils.clearTable(connectionSource, PointDbEntity.class);
            TableUtils.clearTable(connectionSource, PointParamDbEntity.class);
            TableUtils.clearTable(connectionSource, TaskStateDbEntity.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only BasicInformation and MeterInfoBean, so the point, point-parameter and
     * task-state rows stay.
     */
    public void clearBasicTables() {
        try {
            TableUtils.clearTable(connectionSource, BasicInformation.class);
            TableUtils.clearTable(connectionSource, MeterInfoBean.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Every version change just reruns onCreate, and no table is dropped or migrated
            // first.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DatabaseHelper getDefaultInstance(){
        if(instance==null){
            synchronized (DatabaseHelper.class){
                if(instance==null){
                    instance = new DatabaseHelper(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Delegates unchanged to the parent; the raw Class and Dao types let callers get a Dao without
     * type parameters.
     */
    @Override
    public Dao getDao(Class classz) throws SQLException, java.sql.SQLException {
        return super.getDao(classz);
    }


}
