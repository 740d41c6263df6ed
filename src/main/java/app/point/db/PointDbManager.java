/*
 * Keeps inspection points, their parameters and a per-area/task mode value in a local ORMLite
 * database through three DAOs that the constructor fetches from the shared DatabaseHelper.
 * Parameters saved by insertPoints get state "0", and those saved by savePoint get state "1" plus
 * a supId pointing at their point's row id. The query methods pick rows by these state values, so
 * "0" marks pending work and "1" finished work. Each method catches database errors, prints them
 * and falls back to an empty list, 0 or a default, so callers never see an exception from these
 * calls. deleteByArea and deleteByTask clear the matching rows from all three tables.
 */
package app.point.db;

import android.content.Context;

import app.db.DatabaseHelper;
import app.util2.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.dortatia.common.db.PointDbEntity;
import com.dortatia.common.db.PointParamDbEntity;
import com.dortatia.common.db.TaskStateDbEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointDbManager {

    public DatabaseHelper dbHelper;

    /**
     * One DAO per entity, keyed by Integer id; if a lookup in the constructor throws, that DAO and
     * the ones after it stay null.
     */
    public Dao<PointDbEntity, Integer> pointDao;
    public Dao<PointParamDbEntity, Integer> pointParamDao;
    public Dao<TaskStateDbEntity, Integer> taskStateDao;

    /**
     * Takes the helper singleton, then asks it for each DAO in turn; a failure is only printed, so
     * the object is still built.
     */
    public PointDbManager(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        try {
            pointDao = dbHelper.getDao(PointDbEntity.class);
            pointParamDao = dbHelper.getDao(PointParamDbEntity.class);
            taskStateDao = dbHelper.getDao(TaskStateDbEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every point's parameters into one list, stamps each with its point's pointId,
     * taskId and areaId and sets state "0". It then bulk-creates all points, followed by all
     * parameters.
     */
    public void insertPoints(List<PointDbEntity> pointVOS) {
        List<PointParamDbEntity> allParamsVOS = new ArrayList<>();
        for (int i = 0; i < pointVOS.size(); i++) {
            // Points whose parameter list is null or empty are stored without parameters.
            if (pointVOS.get(i).getParamVOList() != null && pointVOS.get(i).getParamVOList().size() > 0) {
                List<PointParamDbEntity> paramsVOS = pointVOS.get(i).getParamVOList();
                for (int j = 0; j < paramsVOS.size(); j++) {
                    PointParamDbEntity param = paramsVOS.get(j);
                    param.setPointId(pointVOS.get(i).getPointId());
                    param.setTaskId(pointVOS.get(i).getTaskId());
                    param.setAreaId(pointVOS.get(i).getAreaId());
                    // State "0" is the value queryUnfinishedParams filters on.
                    param.setState("0");
                    paramsVOS.set(j, param);
                }
                allParamsVOS.addAll(paramsVOS);
            }
        }
        // Points go in before parameters; if creating the points throws, no parameters are
        // written.
        try {
            pointDao.create(pointVOS);
            pointParamDao.create(allParamsVOS);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the point row. Only when the insert reports at least one row does it look up the new
     * row's id and save each parameter with state "1" and supId set to that id. In every case it
     * then copies result and pointStatus onto the rows for the same task and point that are still
     * at state "0".
     */
    public void savePoint(PointDbEntity pointDbEntity) {
        try {
            int result = pointDao.create(pointDbEntity);
            if (result > 0) {
                // getPointDbId takes the highest id for this pointId and taskId, which is how the
                // just-created row is matched to its parameters.
                int pointDbId = getPointDbId(pointDbEntity.getPointId(), pointDbEntity.getTaskId());
                if (pointDbEntity.getParamVOList() != null && pointDbEntity.getParamVOList().size() > 0) {
                    for (int i = 0; i < pointDbEntity.getParamVOList().size(); i++) {
                        List<PointParamDbEntity> paramsVOS = pointDbEntity.getParamVOList();
                        PointParamDbEntity param = paramsVOS.get(i);
                        param.setState("1");
                        param.setSupId(pointDbId);
                        paramsVOS.set(i, param);
                        pointParamDao.create(paramsVOS.get(i));
                    }
                }
            }
            // This update runs even when the create returned 0; only rows with matching taskId and
            // pointId and state "0" are changed.
            UpdateBuilder<PointDbEntity, Integer> pointDaoUpdateBuilder = pointDao.updateBuilder();
            pointDaoUpdateBuilder.setWhere(pointDaoUpdateBuilder.where().eq("taskId", pointDbEntity.getTaskId()).and().eq("state", "0").and().eq("pointId", pointDbEntity.getPointId()));
            pointDaoUpdateBuilder.updateColumnValue("result", pointDbEntity.getResult());
            pointDaoUpdateBuilder.updateColumnValue("pointStatus", pointDbEntity.getPointStatus());
            pointDaoUpdateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the mode for an area and task pair: it reads the first matching row, creates one if
     * none exists, and otherwise overwrites its state and updates it.
     */
    public void updateInspectionMode(String areaId, String taskId, String state) {
        try {
            LogUtils.LogPrinter.log(state);
            TaskStateDbEntity taskStateDbEntity = taskStateDao.queryBuilder().where().eq("areaId", areaId).and().eq("taskId", taskId).queryForFirst();
            if (taskStateDbEntity == null) {
                taskStateDbEntity = new TaskStateDbEntity();
                taskStateDbEntity.setAreaId(areaId);
                taskStateDbEntity.setTaskId(taskId);
                taskStateDbEntity.setState(state);
                taskStateDao.createOrUpdate(taskStateDbEntity);
            } else {
                taskStateDbEntity.setState(state);
                taskStateDao.update(taskStateDbEntity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "0" when no row exists or the query fails, so a stored "0" and a missing row
     * look the same to callers.
     */
    public String queryInspectionMode(String areaId, String taskId) {
        String state = "0";
        try {
            TaskStateDbEntity taskStateDbEntity = taskStateDao.queryBuilder().where().eq("areaId", areaId).and().eq("taskId", taskId).queryForFirst();
            if (taskStateDbEntity != null) {
                state = taskStateDbEntity.getState();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Matches parameters on exact pointId, taskId and state "0" through a field-value map, and
     * returns a new list that is empty on no match or on error.
     */
    public List<PointParamDbEntity> queryUnfinishedParams(String pointId, String taskId) {
        List<PointParamDbEntity> returnList = new ArrayList<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("pointId", pointId);
            params.put("taskId", taskId);
            params.put("state", "0");
            List<PointParamDbEntity> paramsVOS = pointParamDao.queryForFieldValues(params);
            if (paramsVOS != null && paramsVOS.size() > 0) {
                returnList.addAll(paramsVOS);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Returns the task's points at state "0", in a new list.
     */
    public List<PointDbEntity> queryForTaskId(String taskId) {
        List<PointDbEntity> returnList = new ArrayList<>();
        try {
            List<PointDbEntity> points = pointDao.queryBuilder().where().eq("taskId", taskId).and().eq("state", "0").query();
            if (points != null && points.size() > 0) {
                returnList.addAll(points);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Same as queryForTaskId but for state "1" points.
     */
    public List<PointDbEntity> queryForTaskIdState(String taskId) {
        List<PointDbEntity> returnList = new ArrayList<>();
        try {
            List<PointDbEntity> points = pointDao.queryBuilder().where().eq("taskId", taskId).and().eq("state", "1").query();
            if (points != null && points.size() > 0) {
                returnList.addAll(points);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Finished (state "1") parameters for the area across all of its tasks.
     */
    public List<PointParamDbEntity> queryFinishedParamsByArea(String areaId) {
        List<PointParamDbEntity> returnList = new ArrayList<>();
        try {
            List<PointParamDbEntity> points = pointParamDao.queryBuilder().where().eq("areaId", areaId).and().eq("state", "1").query();
            if (points != null && points.size() > 0) {
                returnList.addAll(points);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Returns only state "1" parameters, filtered by both areaId and taskId.
     */
    public List<PointParamDbEntity> queryAllParam(String areaId, String taskId) {
        List<PointParamDbEntity> returnList = new ArrayList<>();
        try {
            List<PointParamDbEntity> points = pointParamDao.queryBuilder().where().eq("areaId", areaId).and().eq("state", "1").and().eq("taskId", taskId).query();
            if (points != null && points.size() > 0) {
                returnList.addAll(points);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Returns only state "1" points, filtered by both areaId and taskId.
     */
    public List<PointDbEntity> queryAllPoint(String areaId, String taskId) {
        List<PointDbEntity> returnList = new ArrayList<>();
        try {
            List<PointDbEntity> points = pointDao.queryBuilder().where().eq("areaId", areaId).and().eq("state", "1").and().eq("taskId", taskId).query();
            if (points != null && points.size() > 0) {
                returnList.addAll(points);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * State "1" points for one area, across all of its tasks.
     */
    public List<PointDbEntity> queryFinishedPointsByArea(String area) {
        List<PointDbEntity> returnList = new ArrayList<>();
        try {
            List<PointDbEntity> points = pointDao.queryBuilder().where().eq("areaId", area).and().eq("state", "1").query();
            if (points != null && points.size() > 0) {
                returnList.addAll(points);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Counts by loading every matching row and taking the list size, using the same filter as
     * queryFinishedPointsByArea; returns 0 on error.
     */
    public int countFinishedPoints(String areaId) {
        int count = 0;
        try {
            List<PointDbEntity> points = pointDao.queryBuilder().where().eq("areaId", areaId).and().eq("state", "1").query();
            count = points == null ? 0 : points.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Runs three separate deletes in order: points, then parameters, then task states. If one
     * throws, the tables after it keep their rows.
     */
    public void deleteByArea(String areaId) {
        try {
            DeleteBuilder<PointDbEntity, Integer> pointDaoDeleteBuilder = pointDao.deleteBuilder();
            pointDaoDeleteBuilder.where().eq("areaId", areaId);
            pointDaoDeleteBuilder.delete();

            DeleteBuilder<PointParamDbEntity, Integer> pointParamDaoDeleteBuilder = pointParamDao.deleteBuilder();
            pointParamDaoDeleteBuilder.where().eq("areaId", areaId);
            pointParamDaoDeleteBuilder.delete();

            DeleteBuilder<TaskStateDbEntity, Integer> taskStateDaoDeleteBuilder = taskStateDao.deleteBuilder();
            taskStateDaoDeleteBuilder.where().eq("areaId", areaId);
            taskStateDaoDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same three-table delete as deleteByArea, narrowed to one task, e.g. area A with task T
     * leaves the rows of A's other tasks in place.
     */
    public void deleteByTask(String areaId, String taskId) {
        try {
            DeleteBuilder<PointDbEntity, Integer> pointDaoDeleteBuilder = pointDao.deleteBuilder();
            pointDaoDeleteBuilder.where().eq("areaId", areaId).and().eq("taskId", taskId);
            pointDaoDeleteBuilder.delete();

            DeleteBuilder<PointParamDbEntity, Integer> pointParamDaoDeleteBuilder = pointParamDao.deleteBuilder();
            pointParamDaoDeleteBuilder.where().eq("areaId", areaId).and().eq("taskId", taskId);
            pointParamDaoDeleteBuilder.delete();

            DeleteBuilder<TaskStateDbEntity, Integer> taskStateDaoDeleteBuilder = taskStateDao.deleteBuilder();
            taskStateDaoDeleteBuilder.where().eq("areaId", areaId).and().eq("taskId", taskId);
            taskStateDaoDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * With several rows for the same pointId and taskId, the descending id order makes the newest
     * one win; returns 0 if the query throws.
     */
    public int getPointDbId(String pointId, String taskId) {
        int id = 0;
        try {
            // Newest row for this point and task
            Where<PointDbEntity, Integer> where = pointDao.queryBuilder().orderBy("id", false).where().eq("pointId", pointId).and().eq("taskId", taskId);
            PointDbEntity f = where.queryForFirst();
            id = f.getId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

}
