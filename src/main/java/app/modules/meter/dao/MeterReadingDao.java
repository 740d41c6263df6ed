/*
 * Runs raw SQL over the BasicInformation and meterInfo tables, both through the BasicInformation
 * Dao taken from the shared DatabaseHelper. The lookups narrow step by step: from an area to its
 * build areas and buildings, then to a building's units, a unit's floors and the meters of one
 * kind on one floor. Two more queries group units that hold saved meters under their building, and
 * one loads the saved meters of chosen units. saveBasicInfos replaces the BasicInformation rows
 * that all of these read. On a caught failure queryAreaFloors returns null and the list queries
 * return an empty list, though three of them catch only SQLException.
 */
package app.modules.meter.dao;

import android.content.Context;

import app.db.DatabaseHelper;
import app.util2.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.dortatia.common.db.BasicInformation;
import com.dortatia.common.db.MeterInfoBean;
import com.dortatia.common_ui.bean.AreaFloorBean;
import com.dortatia.common_ui.bean.FloorUnitBean;
import com.dortatia.common_ui.bean.UnitFloorBean;
import com.dortatia.meter_reading.bean.MeterReadingSubmitBean;
import com.dortatia.meter_reading.bean.ToSubmitMeterBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeterReadingDao {

    public DatabaseHelper databaseHelper;

    public Dao<BasicInformation, Integer> basicInfoDao;

    public MeterReadingDao(Context mContext) {
        databaseHelper = DatabaseHelper.getInstance(mContext);
        try {
            // A getDao failure is only printed and leaves basicInfoDao null, and every query below
            // goes through that field.
            basicInfoDao = databaseHelper.getDao(BasicInformation.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all stored basic information with the given list.
     * @param cardImg
     * @return
     */
    public long saveBasicInfos(List<BasicInformation> cardImg) {
        int i = 0;
        databaseHelper.getWritableDatabase().beginTransaction();
        try {
            // The delete and the insert run in one transaction. If either throws, the old rows
            // stay and -1 is returned.
            DeleteBuilder<BasicInformation, Integer> deleteBuilder = basicInfoDao.deleteBuilder();
            i = deleteBuilder.delete();
            // The delete count is overwritten, so on success the result is the number of rows
            // inserted, not the number removed.
            i = basicInfoDao.create(cardImg);
            databaseHelper.getWritableDatabase().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            i = -1;
        } finally {
            databaseHelper.getWritableDatabase().endTransaction();
        }
        return i;
    }



    /**
     * Builds a two-level list: one query for the distinct build areas of the area, then one more
     * query per build area for its buildings. An area with 4 build areas therefore costs 5
     * queries.
     */
    public List<AreaFloorBean> queryAreaFloors( String areaId) {
        ArrayList<AreaFloorBean> mResultList = new ArrayList<>();
        try {
            final GenericRawResults<AreaFloorBean> resList = basicInfoDao.queryRaw("SELECT DISTINCT  buildArea, buildAreaName from BasicInformation where areaId = ?", new RawRowMapper<AreaFloorBean>() {
                @Override
                public AreaFloorBean mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    // Column 0 is buildArea and column 1 is buildAreaName; the building list
                    // starts as null and is filled in by the loop below.
                    return new AreaFloorBean(resultColumns[0], resultColumns[1], null);
                }
            }, String.valueOf(areaId));


            List<AreaFloorBean> areaFloorBeans = resList.getResults();
            LogUtils.LogPrinter.log(areaFloorBeans);
            for (int i = 0; i < areaFloorBeans.size(); i++) {
                final AreaFloorBean areaFloorBean = areaFloorBeans.get(i);
                // The per-build-area query binds the area id and the id read back from this
                // AreaFloorBean, and sorts the buildings by buildId.
                GenericRawResults<AreaFloorBean.BuildNameVO> rawResults =
                        basicInfoDao.queryRaw("SELECT DISTINCT  buildId, buildName  from BasicInformation where areaId = ? and buildArea = ? ORDER BY buildId", new RawRowMapper<AreaFloorBean.BuildNameVO>() {
                            @Override
                            public AreaFloorBean.BuildNameVO mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                                // Only buildId and buildName are selected, so the area id comes
                                // from the method's parameter instead of a column.
                                return new AreaFloorBean.BuildNameVO(areaId, resultColumns[0], resultColumns[1] );
                            }
                        }, String.valueOf(areaId), String.valueOf(areaFloorBean.getBuildAreaId()));
                List<AreaFloorBean.BuildNameVO> buildNameVOList = rawResults.getResults();
                areaFloorBean.setBuildNameVOList(buildNameVOList);
                mResultList.add(areaFloorBean);
            }


        } catch (Exception e) {
            // fillInStackTrace only records the trace and nothing is printed. Any failure, even in
            // a later build area's query, drops the rows built so far and yields null, so callers
            // must check for null.
            e.fillInStackTrace();
            return null;
        }
        return mResultList;
    }

    /**
     * Returns the distinct units of one building in no set order, since the query has no ORDER BY.
     */
    public List<FloorUnitBean> queryUnits(String areaId, final String buildId ) {
        final ArrayList<FloorUnitBean> floorUnitBeanList = new ArrayList();
        try {
            GenericRawResults<FloorUnitBean> resList = basicInfoDao.queryRaw("SELECT DISTINCT  unitId, unitName from BasicInformation where areaId = ? and buildId = ?", new RawRowMapper<FloorUnitBean>() {
                @Override
                public FloorUnitBean mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    // Each unit carries the buildId argument, which is why buildId is declared
                    // final for the anonymous mapper.
                    return new FloorUnitBean(resultColumns[0], resultColumns[1], buildId, false);
                }
            }, String.valueOf(areaId), String.valueOf(buildId));
            // On success ORMLite's own result list is returned; floorUnitBeanList serves only as
            // the empty fallback in the catch.
            return resList.getResults();
        } catch (Exception e) {
            e.fillInStackTrace();
            return floorUnitBeanList;
        }
    }



    /**
     * Returns the distinct floors of one unit, ordered by the floor column.
     */
    public List<UnitFloorBean> queryFloors( String areaId , String buildId, String unitId) {
        ArrayList<UnitFloorBean> floorList = new ArrayList<>();
        try {
            GenericRawResults<UnitFloorBean> resList = basicInfoDao.queryRaw("SELECT DISTINCT floor from BasicInformation where areaId = ? and  buildId= ? and unitId= ? ORDER BY floor", new RawRowMapper<UnitFloorBean>() {
                @Override
                public UnitFloorBean mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    // The floor value fills both constructor arguments, because no separate name
                    // column is selected.
                    return new UnitFloorBean(resultColumns[0], resultColumns[0]);
                }
            }, String.valueOf(areaId), String.valueOf(buildId), String.valueOf(unitId));

            // Results are copied into floorList, so a failure in the query leaves the list empty
            // rather than null.
            floorList.addAll(resList.getResults());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return floorList;
    }


    /**
     * Loads the meters of one kind on one floor. The subquery finds the houses on that floor in
     * BasicInformation, and the outer query keeps meterInfo rows for those houses whose
     * insKindName equals meterType.
     */
    public List<MeterInfoBean> queryMetersInFloor(String areaId,String buildId, String unitId, String floor, String meterType) {
        ArrayList<MeterInfoBean> floorList = new ArrayList<>();
        try {
            // currentNum passes through IFNULL, so a NULL reading is replaced by the given
            // fallback before it reaches the mapper.
            String sql = "SELECT b.houseId,b.houseNum,b.insId,b.endNum," +
                    "b.insKindName,b.insName,b.insMreadTime,IFNULL(b.currentNum,\"\") currentNum," +
                    "b.isSave ,b.currentTime,b.measureMethod from  meterInfo b" +
                    " where b.houseId in" +
                    " (SELECT a.houseId from BasicInformation a " +
                    "where a.areaId = ? and a.buildId = ? and a.unitId = ? and a.floor = ?) " +
                    "and b.insKindName = ?";
            GenericRawResults<MeterInfoBean> resList = basicInfoDao.queryRaw(sql, new RawRowMapper<MeterInfoBean>() {
                @Override
                public MeterInfoBean mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    // Arguments follow the select order one to one, from houseId at index 0 to
                    // measureMethod at index 10, so the eleven columns must stay in that order.
                    return new MeterInfoBean(
                            resultColumns[0],
                            resultColumns[1],
                            resultColumns[2],
                            resultColumns[3],
                            resultColumns[4],
                            resultColumns[5],
                            resultColumns[6],
                            resultColumns[7],
                            resultColumns[8],
                            resultColumns[9],
                            resultColumns[10]
                            );
                }
            }, String.valueOf(areaId), String.valueOf(buildId), String.valueOf(unitId), String.valueOf(floor),
                    String.valueOf(meterType));
            floorList.addAll(resList.getResults());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return floorList;
    }

    /**
     * Groups the units that hold saved meters of the given kind under their building, keyed by
     * build area name plus building name. Example: rows (A, B1, u1), (A, B1, u2) and (A, B2, u3)
     * give two entries, A/B1 with units u1 and u2 and A/B2 with u3, listed in the order each
     * building first appears.
     */
    public ArrayList<ToSubmitMeterBean> queryMeterBuildings(String areaId, String meterType) {
        ArrayList<ToSubmitMeterBean> submitList = new ArrayList<>();

        try {
            String sql = "select a.buildAreaName,a.buildName,a.unitId,a.unitName from " +
                    " BasicInformation a where a.areaId = "+areaId+" and " +
                    "a.houseId in(select b.houseId from meterInfo b where b.isSave = 1 and b.insKindName = '水表' )";
            // The area id and meter kind are bound as arguments, and isSave is compared with the
            // text '1'.
            String sql2 = "select DISTINCT a.buildAreaName,a.buildName,a.unitId,a.unitName from " +
                    " BasicInformation a where a.areaId = ? and a.houseId in" +
                    "( select b.houseId from meterInfo b where b.isSave = '1'  and b.insKindName = ?)";
            GenericRawResults<String[]> resList = basicInfoDao.queryRaw(sql2, new RawRowMapper<String[]>() {
                @Override
                public String[] mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns;
                }
            }, String.valueOf(areaId), String.valueOf(meterType));
            // The map is used only to find an existing building for a key; submitList holds the
            // output order.
            Map<String, ToSubmitMeterBean> bulidAreaVOMap = new HashMap<>();
            List<String[]> results = resList.getResults();
            for (int i = 0; i < results.size(); i++) {
                String[] strings = results.get(i);
                String bulidAreaName = strings[0];
                String buildName = strings[1];
                String key = bulidAreaName + buildName;
                if (bulidAreaVOMap.containsKey(key)) {
                    ToSubmitMeterBean bulidAreaVO = bulidAreaVOMap.get(key);
                    // Units are built with a blank value where queryUnits passes the buildId.
                    FloorUnitBean buildNameVO = new FloorUnitBean(strings[2], strings[3], "", false);
                    List<FloorUnitBean> buildNameVOList = bulidAreaVO.getUnitList();
                    buildNameVOList.add(buildNameVO);
                } else {
                    ArrayList<FloorUnitBean> buildNameVOList = new ArrayList<>();
                    // A new building starts with the list that this row's unit is added to, and it
                    // is stored in both the map and the result.
                    ToSubmitMeterBean bulidAreaVO = new ToSubmitMeterBean("", bulidAreaName, "", buildName, false,false, buildNameVOList);
                    FloorUnitBean buildNameVO = new FloorUnitBean(strings[2], strings[3], "", false);
                    buildNameVOList.add(buildNameVO);
                    bulidAreaVO.setUnitList(buildNameVOList);
                    bulidAreaVOMap.put(key, bulidAreaVO);
                    submitList.add(bulidAreaVO);
                }

            }

        } catch (SQLException e) {
            // Only SQLException is caught; it can arise only before the loop, so the returned list
            // is then empty.
            e.printStackTrace();
        }
        return submitList;
    }

    /**
     * Loads the saved meters of one kind that belong to the listed units of an area.
     */
    public List<MeterReadingSubmitBean.MeterInfo> queryMeterInfosByUnits(String areaId, List<String> unitIds, final String meterType) {
        ArrayList<MeterReadingSubmitBean.MeterInfo> submitList = new ArrayList<>();

        try {

            // One placeholder per unit id; the ids are bound as arguments
            String unit = "";
            // args holds the area id first, then one slot per unit id, then the meter kind last,
            // matching the placeholder order in the SQL. Example: unit ids [u1, u2] give unit
            // "?,?" and args [areaId, u1, u2, meterType].
            String[] args = new String[unitIds.size() + 2];
            args[0] = String.valueOf(areaId);
            for (int i = 0;i<unitIds.size(); i++) {
                // The last id gets no trailing comma, so the IN list stays well-formed.
                if (i != unitIds.size() - 1) {
                    unit += "?,";
                } else {
                    unit += "?";
                }
                args[i + 1] = String.valueOf(unitIds.get(i));
            }
            args[args.length - 1] = String.valueOf(meterType);

            // Only the placeholders are spliced into the text; every value, including each unit
            // id, is bound through args.
            String sql = "SELECT a.houseId,a.houseNum,a.insId,a.insName,a.endNum,a.insMreadTime,a.currentNum,a.currentTime,a.measureMethod from " +
                    "meterInfo a  where a.houseId in( SELECT  DISTINCT b.houseId from BasicInformation b where areaId = ? and " +
                    "b.unitId in(" + unit + "))" +
                    " and a.insKindName= ? and a.isSave = '1'";

            GenericRawResults<MeterReadingSubmitBean.MeterInfo> resList = basicInfoDao.queryRaw(sql, new RawRowMapper<MeterReadingSubmitBean.MeterInfo>() {
                @Override
                public MeterReadingSubmitBean.MeterInfo mapRow(String[] columnNames, String[] resultColumns) {
                    // The constructor takes the columns out of select order: endNum (index 4)
                    // comes before insName (index 3), the kind comes from the meterType parameter,
                    // and a blank value fills the ninth slot.
                    MeterReadingSubmitBean.MeterInfo meterInfo = new MeterReadingSubmitBean.MeterInfo(
                            resultColumns[0],
                            resultColumns[1],
                            resultColumns[2],
                            resultColumns[4],
                            meterType,
                            resultColumns[3],
                            resultColumns[5],
                            resultColumns[6],
                            "",
                            resultColumns[7],
                            resultColumns[8]
                    );
                    return meterInfo;
                }
            }, args);
            submitList.addAll(resList.getResults());
            LogUtils.LogPrinter.log(submitList.toString());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return submitList;
    }

    /**
     * Builds the same building-to-units grouping as queryMeterBuildings, but the bound query keeps
     * every saved meter regardless of insKindName, so a meter of any kind counts.
     */
    public ArrayList<ToSubmitMeterBean> queryWaterMeterBuildings(String areaId) {


        ArrayList<ToSubmitMeterBean> submitList = new ArrayList<>();

        try {
            String sql = "select a.buildAreaName,a.buildName,a.unitId,a.unitName from " +
                    " BasicInformation a where a.areaId = "+areaId+" and " +
                    "a.houseId in(select b.houseId from meterInfo b where b.isSave = 1 and b.insKindName = '水表' )";
            // Only the area id is bound; the subquery filters meterInfo on isSave alone.
            String sql2 = "select DISTINCT a.buildAreaName,a.buildName,a.unitId,a.unitName from " +
                    " BasicInformation a where a.areaId = ? and a.houseId in( select b.houseId from meterInfo b where b.isSave = '1' )";
            GenericRawResults<String[]> resList = basicInfoDao.queryRaw(sql2, new RawRowMapper<String[]>() {
                @Override
                public String[] mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns;
                }
            }, String.valueOf(areaId));
            // Grouping and ordering work as in queryMeterBuildings: the first row for a build area
            // and building name pair creates the entry, and later rows append units to it.
            Map<String, ToSubmitMeterBean> bulidAreaVOMap = new HashMap<>();
            List<String[]> results = resList.getResults();
            for (int i = 0; i < results.size(); i++) {
                String[] strings = results.get(i);
                String bulidAreaName = strings[0];
                String buildName = strings[1];
                String key = bulidAreaName + buildName;
                if (bulidAreaVOMap.containsKey(key)) {
                    ToSubmitMeterBean bulidAreaVO = bulidAreaVOMap.get(key);
                    FloorUnitBean buildNameVO = new FloorUnitBean(strings[2], strings[3], "", false);
                    List<FloorUnitBean> buildNameVOList = bulidAreaVO.getUnitList();
                    buildNameVOList.add(buildNameVO);
                } else {
                    ArrayList<FloorUnitBean> buildNameVOList = new ArrayList<>();
                    ToSubmitMeterBean bulidAreaVO = new ToSubmitMeterBean("", bulidAreaName, "", buildName, false,false, buildNameVOList);
                    FloorUnitBean buildNameVO = new FloorUnitBean(strings[2], strings[3], "", false);
                    buildNameVOList.add(buildNameVO);
                    bulidAreaVO.setUnitList(buildNameVOList);
                    bulidAreaVOMap.put(key, bulidAreaVO);
                    submitList.add(bulidAreaVO);
                }

            }

        } catch (SQLException e) {
            // An SQLException from the query leaves the list empty, and that empty list is
            // returned rather than null.
            e.printStackTrace();
        }

        return submitList;
    }

}
