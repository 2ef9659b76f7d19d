/*
 * Wraps one greenDAO session over the user, device, work-history, alarm and app-info tables behind
 * a process-wide singleton. init(Context) must run once before getInstance, which returns null
 * until then. The constructor opens the database named by DBConfig and caches one DAO per table,
 * and every later method goes straight to those cached DAOs. Most writes use insert-or-replace on
 * the entity's primary key, so adding an existing key overwrites the stored row. Work-history
 * writes first look for a stored record with the same user, device address and start time, so
 * re-imported records reuse the stored id instead of adding another row.
 */
package cn.net.zalvotia.greendaolib.db;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.net.zalvotia.greendaolib.bean.AlarmInfo;
import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.config.DBConfig;
import cn.net.zalvotia.greendaolib.dao.AlarmInfoDao;
import cn.net.zalvotia.greendaolib.dao.AppInfoDao;
import cn.net.zalvotia.greendaolib.dao.DaoMaster;
import cn.net.zalvotia.greendaolib.dao.DaoSession;
import cn.net.zalvotia.greendaolib.dao.DeviceTableDao;
import cn.net.zalvotia.greendaolib.dao.UserTableDao;
import cn.net.zalvotia.greendaolib.dao.UserWorkDataDao;
import cn.net.zalvotia.greendaolib.utils.DbLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBHelper {

    private static final String TAG = DBHelper.class.getName();
    /**
     * Volatile so that a thread reading it outside the lock in init sees a fully constructed
     * helper once the reference is set.
     */
    private static volatile DBHelper instance;

    /**
     * The session and the five DAO fields below are assigned only in the constructor and never
     * reassigned.
     */
    private DaoSession mDaoSession;


    private UserTableDao mUserTableDao;
    private DeviceTableDao mDeviceTableDao;
    private UserWorkDataDao mUserWorkDataDao;
    private AlarmInfoDao mAlarmInfoDao;
    private AppInfoDao mAppInfoDao;


    private DBHelper(Context context) {
        mDaoSession = getDaoSession(context);
        mUserTableDao = mDaoSession.getUserTableDao();
        mDeviceTableDao = mDaoSession.getDeviceTableDao();
        mUserWorkDataDao = mDaoSession.getUserWorkDataDao();
        mAlarmInfoDao = mDaoSession.getAlarmInfoDao();
        mAppInfoDao = mDaoSession.getAppInfoDao();

        // These are static greenDAO flags, so turning SQL and value logging off here affects every
        // QueryBuilder in the process, not just this helper's.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
        DbLog.init(false);
    }

    /**
     * 获取单例
     */
    public static DBHelper getInstance() {
        return instance;
    }

    /**
     * 集成DBHelper
     */
    public static void init(Context context) {
        // Double-checked locking: the outer check skips the lock after the first call, and the
        // inner check stops two racing first callers from both building a helper. Later calls with
        // a different Context are ignored.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
    }

    /**
     * 建库 获取DaoSession
     */
    private DaoSession getDaoSession(Context context) {
        return DaoMaster.newDevSession(context, DBConfig.DB_NAME);
    }

    /**
     * 添加用户集合
     */
    public void addUser(@NonNull List<UserTable> userTables) {
        if (mUserTableDao != null) {
            mUserTableDao.insertOrReplaceInTx(userTables);
        }
    }

    /**
     * For each user whose parent id differs from hid, keeps the family relationship already stored
     * under the same appUserId, so incoming data does not overwrite that locally kept value. Users
     * belonging to hid are stored exactly as given. Each row is written separately, not in one
     * transaction.
     */
    public void addUser(@NonNull List<UserTable> userTables, long hid) {
        for (UserTable userTable : userTables) {
            if (userTable.getParentId() != hid) {
                UserTable localUser = getUser(userTable.getAppUserId());
                if (localUser != null) {
                    userTable.setFamilyRelationship(localUser.getFamilyRelationship());
                    mUserTableDao.insertOrReplace(userTable);
                } else {
                    mUserTableDao.insertOrReplace(userTable);
                }
            } else {
                mUserTableDao.insertOrReplace(userTable);
            }
        }
    }

    /**
     * 添加一个用户
     */
    public void addUser(UserTable userTable) {
        if (mUserTableDao != null) {
            mUserTableDao.insertOrReplace(userTable);
        }
    }

    /**
     * 删除一个用户
     */
    public void deleteUser(UserTable userTable) {
        if (mUserTableDao != null) {
            mUserTableDao.delete(userTable);
        }
    }

    /**
     * 删除一个用户
     */
    public void deleteUser(long appUserId) {
        if (mUserTableDao != null) {
            mUserTableDao.deleteByKey(appUserId);
        }
    }

    /**
     * @return 获取所有用户
     */
    @Nullable
    public List<UserTable> getUserList() {
        if (mUserTableDao != null) {
            return mUserTableDao.queryBuilder().list();
        } else {
            return null;
        }
    }

    /**
     * A positive id counts the rows whose ParentId equals it; zero or a negative id adds no
     * filter, so getUserCount(0) returns the total number of user rows.
     */
    public long getUserCount(long appUserId) {
        long count = 0;
        if (mUserTableDao != null) {
            QueryBuilder<UserTable> qb = mUserTableDao.queryBuilder();
            if (appUserId > 0) {
                qb.where(UserTableDao.Properties.ParentId.eq(appUserId));
            }
            count = qb.count();
        }

        return count;
    }

    @Nullable
    public List<UserTable> getUserListNoIdAsc(long hid) {
        if (mUserTableDao != null) {
            return mUserTableDao.queryBuilder().where(UserTableDao.Properties.ParentId.notEq(hid))
                    .orderAsc(UserTableDao.Properties.ParentId).list();
        } else {
            return null;
        }
    }

    /**
     * @return 方案中 家庭中所有成员
     */
    public List<UserTable> getUserList(long hid) {
        if (mUserTableDao != null) {
            return mUserTableDao.queryBuilder().where(UserTableDao.Properties.ParentId.eq(hid))
                    .list();
        } else {
            return null;
        }
    }

    /**
     * 获取指定用户信息
     */
    @Nullable
    public UserTable getUser(long appUserId) {
        // appUserId is the primary key here (deleteUser(long) deletes by it too); load returns
        // null when no row has that key.
        return (mUserTableDao != null) ? mUserTableDao.load(appUserId) : null;
    }

    /**
     * 更新一条用户数据
     */
    public void updateUser(UserTable userTable) {
        if (mUserTableDao != null) {
            mUserTableDao.update(userTable);
        }
    }

    /**
     * 清空用户表
     */
    public void deleteUserAll() {
        if (mUserTableDao != null) {
            mUserTableDao.deleteAll();
        }
    }



    /**
     * 添加设备
     */
    public void addDevice(DeviceTable deviceTable) {
        if (mDeviceTableDao != null) {
            mDeviceTableDao.insertOrReplace(deviceTable);
        }
    }

    /**
     * 添加设备
     */
    public void addDevice(List<DeviceTable> deviceTables) {
        if (mDeviceTableDao != null) {
            mDeviceTableDao.insertOrReplaceInTx(deviceTables);
        }
    }

    /**
     * 根据MAC删除对应设备
     */
    public void deleteDevice(String address) {
        if (mDeviceTableDao != null) {
            // The device table is keyed by its address, so this removes at most one row.
            mDeviceTableDao.deleteByKey(address);
        }
    }

    /**
     * 根据AppUserId删除所有设备
     */
    public void deleteDevice(long appUserId) {
        if (mDeviceTableDao != null) {
            // Deletes directly in the database, then clears the identity scope so DeviceTable
            // objects already loaded for this user are not returned again.
            mDeviceTableDao.queryBuilder()
                    .where(DeviceTableDao.Properties.AppUserId.eq(appUserId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            mDeviceTableDao.detachAll();
        }
    }

    /**
     * 删除该设备
     */
    public void deleteDevice(DeviceTable deviceTable) {
        if (mDeviceTableDao != null) {
            mDeviceTableDao.delete(deviceTable);
        }
    }

    /**
     * 获取设备表所有设备
     */
    public List<DeviceTable> getDeviceList() {
        if (mDeviceTableDao != null) {
            return mDeviceTableDao.queryBuilder().list();
        } else {
            return null;
        }
    }

    /**
     * 根据设备MAC获取设备
     */
    public DeviceTable getDevice(String address) {
        if (mDeviceTableDao != null) {
            return mDeviceTableDao.load(address);
        } else {
            return null;
        }
    }

    /**
     * 根据AppUserId获取设备
     */
    public DeviceTable getDevice(long appUserId) {
        // No ordering is set, so when a user has several devices, which one comes first follows
        // the database's row order.
        if (mDeviceTableDao != null) {
            List<DeviceTable> tables = mDeviceTableDao.queryBuilder()
                    .where(DeviceTableDao.Properties.AppUserId.eq(appUserId))
                    .list();
            if (!tables.isEmpty()) {
                return tables.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 清空设备表
     */
    public void deleteDeviceAll() {
        if (mDeviceTableDao != null) {
            mDeviceTableDao.deleteAll();
        }
    }

    /**
     * 添加历史数据
     */
    public boolean addUserWorkData(UserWorkData userWorkData) {
        // Returns true only when no matching stored record was found and the record is stored as
        // new. On a match, its id is copied into the incoming object so insertOrReplace overwrites
        // that row instead of adding another.
        boolean isadd = false;
        if (mUserWorkDataDao != null) {
            UserWorkData data = isDataAdded(userWorkData);
            if (data != null) {
                userWorkData.setId(data.getId());
            } else {
                isadd = true;
            }
            // When isDataAdded found several duplicates it has already deleted them all and
            // returned null, so this stores the incoming record as the single replacement and the
            // method reports true.
            mUserWorkDataDao.insertOrReplace(userWorkData);
        }
        return isadd;
    }

    /**
     * 添加历史数据
     */
    public void addUserWorkData(List<UserWorkData> userWorkDatas) {
        if (mUserWorkDataDao != null) {
            for (UserWorkData userWorkData : userWorkDatas) {
                addUserWorkData(userWorkData);
            }
        }
    }

    /**
     * 判断数据是否已经添加
     */
    public UserWorkData isDataAdded(UserWorkData data) {
        // A record with no start time is never matched, so the caller treats it as new.
        if (data != null && data.getStartTime() != null) {
            QueryBuilder<UserWorkData> qb = mUserWorkDataDao.queryBuilder();
            qb.where(UserWorkDataDao.Properties.AppUserId.eq(data.getAppUserId()));
            qb.where(UserWorkDataDao.Properties.Address.eq(data.getAddress()));
            qb.where(UserWorkDataDao.Properties.StartTime.eq(data.getStartTime()));
            // The list is fetched before the count so that, when duplicates exist, every matching
            // row is in hand to be deleted.
            List<UserWorkData> list = qb.build().list();
            // With two or more matches, all of them are deleted and null is returned; exactly one
            // match is returned as is; none gives null.
            if (qb.buildCount().count() > 1) {
                //去除重复
                mUserWorkDataDao.deleteInTx(list);
            } else if (!list.isEmpty()) {
                return list.get(0);
            }
            return null;
        }
        return null;
    }

    /**
     * 查询Hid为0或为空的历史数据
     */
    public List<UserWorkData> getUserWorkData() {
        // Both a zero and a missing Hid count here, since the column may hold either for records
        // that have no Hid yet.
        return mUserWorkDataDao.queryBuilder()
                .whereOr(UserWorkDataDao.Properties.Hid.eq(0), UserWorkDataDao.Properties.Hid.isNull())
                .build().list();
    }

    public UserWorkData getLatestData(long appUserId) {
        QueryBuilder<UserWorkData> qb = mUserWorkDataDao.queryBuilder();
        qb.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // StartTime is a string, so ordering is by text comparison; the latest record is the one
        // whose text sorts last. unique returns null when the user has no records.
        qb.orderDesc(UserWorkDataDao.Properties.StartTime).limit(1);
        return qb.unique();
    }

    public UserWorkData getOldestData(long appUserId) {
        QueryBuilder<UserWorkData> qb = mUserWorkDataDao.queryBuilder();
        qb.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // Same query as getLatestData but ascending, so the first start time by text order is
        // returned, or null when there are none.
        qb.orderAsc(UserWorkDataDao.Properties.StartTime).limit(1);
        return qb.unique();
    }

    public List<UserWorkData> getData(long appUserId) {
        QueryBuilder<UserWorkData> qb = mUserWorkDataDao.queryBuilder();
        qb.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        return qb.orderAsc(UserWorkDataDao.Properties.StartTime).list();
    }

    /**
     * 查询用户历史数据中最大ID
     */
    public long getMaxId(long appUserId) {
        // The appUserId is written into the SQL as a number; the table name is fixed text, while
        // the column names come from the generated Properties.
        String sql = "select max(" + UserWorkDataDao.Properties.Hid.columnName + ")" + " from " +
                "USER_WORK_DATA where " + UserWorkDataDao.Properties.AppUserId.columnName + " = " + appUserId;
        Cursor cursor =
                mUserWorkDataDao.getDatabase().rawQuery(sql,
                        null);
        // Stays 0 if the cursor has no first row.
        long id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * 获取方案中 数据使用天数
     */
    public int getUseDays(long appUserId) {
        // Collects distinct day strings; a List with contains is used, so each record is checked
        // against all days seen so far.
        List<String> day = new ArrayList<>();
        QueryBuilder<UserWorkData> qb = mUserWorkDataDao.queryBuilder();
        qb.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        List<UserWorkData> list = qb.list();
        for (int i = 0; i < list.size(); i++) {
            // The day is the text before the first space of StartTime. Records starting "A 08:00",
            // "A 20:00" and "B 09:00" give two days, A and B.
            String dayString = list.get(i).getStartTime().split(" ")[0];
            if (!day.contains(dayString)) {
                day.add(dayString);
            }
        }

        return day.size();
    }

    /**
     * 获取使用次数
     */
    public int getUsage(long id, String mac, String todayStartTime) {
        QueryBuilder<UserWorkData> qb = mUserWorkDataDao.queryBuilder();
        qb.where(UserWorkDataDao.Properties.AppUserId.eq(id));

        List<UserWorkData> list;
        // Each where call on the same builder is combined with AND, so both branches keep the user
        // filter added above.
        if (TextUtils.isEmpty(todayStartTime)) {
            list = qb.where(UserWorkDataDao.Properties.Address.eq(mac)).list();
        } else {
            // Only records whose StartTime text sorts strictly after todayStartTime are counted,
            // so a record at exactly that time is left out.
            list = qb.where(UserWorkDataDao.Properties.Address.eq(mac)).where(UserWorkDataDao.Properties.StartTime
                    .gt(todayStartTime)).list();
        }
        return list.size();
    }

    /**
     * 清除历史数据
     */
    public void deleteHistoryAll() {
        if (mUserWorkDataDao != null) {
            mUserWorkDataDao.deleteAll();
        }
    }

    /**
     * 添加AppInfo
     */
    public void addAppInfo(AppInfo appInfo) {
        if (mAppInfoDao != null) {
            // Clearing the table before inserting keeps at most one AppInfo row, which is what
            // findAppInfo reads back.
            mAppInfoDao.deleteAll();
            mAppInfoDao.insert(appInfo);
        }
    }

    /**
     * 找到AppInfo
     */
    @Nullable
    public AppInfo findAppInfo() {
        if (mAppInfoDao != null) {
            List<AppInfo> infos = mAppInfoDao.queryBuilder()
                    .list();
            if (infos != null && infos.size() > 0) {
                return infos.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    public void deleteAppInfo() {
        if (mAppInfoDao != null) {
            mAppInfoDao.deleteAll();
        }
    }

    public List<AlarmInfo> getAlarmInfo(boolean filter) {
        QueryBuilder<AlarmInfo> qb = mAlarmInfoDao.queryBuilder();
        if (filter) {
            // With filter set, only alarms whose Enabled column equals 1 are returned; otherwise
            // all alarms come back. Both cases are sorted by Time ascending.
            qb.where(AlarmInfoDao.Properties.Enabled.eq(1));
        }
        qb.orderAsc(AlarmInfoDao.Properties.Time);
        return qb.list();
    }

    public void saveAlarmInfo(AlarmInfo alarmInfo) {
        if (alarmInfo != null) {
            // The key the database assigns is not copied back into alarmInfo, so to change the
            // alarm later pass updateAlarmInfo an object loaded by getAlarmInfo.
            mAlarmInfoDao.insertWithoutSettingPk(alarmInfo);
        }
    }

    public void updateAlarmInfo(AlarmInfo alarmInfo) {
        if (alarmInfo != null) {
            // update matches the row by the entity's primary key.
            mAlarmInfoDao.update(alarmInfo);
        }
    }

    /**
     * 清除所有表格数据
     */

    public void clean() {
        // userTable
        deleteUserAll();
        // deviceTable
        deleteDeviceAll();
        // UserWorkData
        deleteHistoryAll();
    }
}
