/*
 * Converts objects returned by the network layer into the local database objects (UserTable,
 * DeviceTable, AppInfo) by copying fields one to one. Each single-object method builds a new table
 * object, and the matching list method calls it once per element in input order, so a list result
 * always has the same size and order as its input. A few fields get defaults when the network
 * value is null. No state is shared between calls.
 */
package zalvotia.net.cn.aibrush.db;

import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.httplib.app.Discover.bean.AppInfoData;
import cn.net.zalvotia.httplib.app.bean.DeviceDataHttp;
import cn.net.zalvotia.httplib.app.bean.FamilyUserDataHttp;
import cn.net.zalvotia.httplib.app.bean.UserDataHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络层获取数据的bean转为本地数据库保存的bean
 *
 */
public class LocalHttpTableUtils {


    /**
     * Unlike the FamilyUserDataHttp overload below, this one also sets the integral total, writing
     * "0" when the server sends null.
     */
    public static UserTable getUserTable(UserDataHttp userDataHttp) {
        UserTable userTable = new UserTable();
        userTable.setAppUserId(userDataHttp.getAppUserId());
        userTable.setNickname(userDataHttp.getNickname());
        userTable.setFamilyRelationship(userDataHttp.getFamilyRelationship());
        userTable.setPhoto(userDataHttp.getPhoto());
        userTable.setParentId(userDataHttp.getParentId());
        userTable.setToothCleanliness(userDataHttp.getToothCleanliness());
        userTable.setIntegralTotal(userDataHttp.getIntegralTotal() == null ? "0" : userDataHttp.getIntegralTotal());
        return userTable;
    }

    /**
     * Returns a new list with one UserTable per element in the same order; an empty input gives an
     * empty list, and a null list throws NullPointerException in the for-each.
     */
    public static List<UserTable> getUserTable(List<UserDataHttp> userDataHttps) {
        List<UserTable> userTables = new ArrayList<>();
        for (UserDataHttp userDataHttp : userDataHttps) {
            userTables.add(getUserTable(userDataHttp));
        }
        return userTables;
    }

    /**
     * Copies the same six profile fields as the UserDataHttp overload but leaves the integral
     * total unset.
     */
    public static UserTable getUserTable(FamilyUserDataHttp userDataHttp) {
        UserTable userTable = new UserTable();
        userTable.setAppUserId(userDataHttp.getAppUserId());
        userTable.setNickname(userDataHttp.getNickname());
        userTable.setFamilyRelationship(userDataHttp.getFamilyRelationship());
        userTable.setPhoto(userDataHttp.getPhoto());
        userTable.setParentId(userDataHttp.getParentId());
        userTable.setToothCleanliness(userDataHttp.getToothCleanliness());
        return userTable;
    }

    /**
     * Named differently from getUserTable(List) because List<UserDataHttp> and
     * List<FamilyUserDataHttp> erase to the same List type, so two overloads with these parameters
     * and the same name would not compile.
     */
    public static List<UserTable> getUserTableList(List<FamilyUserDataHttp> userDataHttps) {
        List<UserTable> userTables = new ArrayList<>();
        for (FamilyUserDataHttp userDataHttp : userDataHttps) {
            userTables.add(getUserTable(userDataHttp));
        }
        return userTables;
    }

    /**
     * Copies the device fields one to one; only the create time is transformed.
     */
    public static DeviceTable getDeviceTable(DeviceDataHttp deviceDataHttp) {
        DeviceTable deviceTable = new DeviceTable();
        deviceTable.setMacAddress(deviceDataHttp.getMacAddress());
        deviceTable.setAppUserId(deviceDataHttp.getAppUserId());
        deviceTable.setBrushTime(deviceDataHttp.getBrushTime());
        deviceTable.setBrushMode(deviceDataHttp.getBrushMode());
        deviceTable.setRemarkName(deviceDataHttp.getRemarkName());
        // A null create time is replaced with the current time formatted by ParseData.getTime; any
        // other value is stored via String.valueOf, so both branches give a String.
        deviceTable.setCreateTime(deviceDataHttp.getCreateTime() == null ? ParseData.getTime(System.currentTimeMillis()) : String.valueOf(deviceDataHttp.getCreateTime()));
        deviceTable.setModeId(deviceDataHttp.getModeId());
        deviceTable.setCustomModeName(deviceDataHttp.getCustomModeName());
        deviceTable.setDutyCycle(deviceDataHttp.getDutyCycle());
        deviceTable.setFrenquency(deviceDataHttp.getFrenquency());
        return deviceTable;
    }

    public static List<DeviceTable> getDeviceTable(List<DeviceDataHttp> deviceDataHttps) {
        List<DeviceTable> deviceTables = new ArrayList<>();
        for (DeviceDataHttp deviceDataHttp : deviceDataHttps) {
            deviceTables.add(getDeviceTable(deviceDataHttp));
        }
        return deviceTables;
    }

    /**
     * Copies all eleven fields of the app info, including the id, with no defaults.
     */
    public static AppInfo getAppInfo(AppInfoData appInfoData) {
        AppInfo info = new AppInfo();
        info.setAboutUs(appInfoData.getAboutUs());
        info.setAppName(appInfoData.getAppName());
        info.setBindImage(appInfoData.getBindImage());
        info.setBuyUrl(appInfoData.getBuyUrl());
        info.setClientId(appInfoData.getClientId());
        info.setExplainImageOne(appInfoData.getExplainImageOne());
        info.setExplainImageTwo(appInfoData.getExplainImageTwo());
        info.setId(appInfoData.getId());
        info.setProductName(appInfoData.getProductName());
        info.setSearchImage(appInfoData.getSearchImage());
        info.setStartPage(appInfoData.getStartPage());
        return info;
    }
}
