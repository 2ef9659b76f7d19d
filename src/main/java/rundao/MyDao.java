/*
 * Defines a greenDAO schema of database entities and runs the greenDAO generator to write the
 * entity and DAO Java sources into the library module. Each init method adds one entity, with its
 * columns, to the shared Schema. The generator call must come last, after every wanted entity is
 * on the schema, because it writes only what the schema holds at that moment.
 */
package rundao;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * greenDao 自动生成数据库帮助类工具
 * <p>
 * 如需生成，执行main方法即可
 */

public class MyDao {




    public static void main(String[] args) throws Exception {

        // The version number is written into the generated code. Entity classes go to this
        // package, and the DAOs go to the package set on the next line.
        Schema schema = new Schema(7, "cn.net.zalvotia.greendaolib.bean");
        schema.setDefaultJavaPackageDao("cn.net.zalvotia.greendaolib.dao");

        //用户表
        initUser(schema);
        //设备表
        initDevice(schema);
        //用户工作数据
        initUserWorkData(schema);
        //app信息表
        initAppInfo(schema);
        //闹钟信息
        initAlarmInfo(schema);
        //厂商信息
        initManufacturerInfo(schema);

        // The output path is relative, so it resolves against the working directory. The program
        // has to be started from the folder that contains greendaolib for the files to land in
        // that module's sources.
        new DaoGenerator().generateAll(schema, "greendaolib/src/main/java");

    }

    /**
     * 闹钟信息
     */
    private static void initAlarmInfo(Schema schema) {
        // Time is kept as a String and enabled as an int rather than a boolean, so callers set the
        // encoding of both.
        Entity note = schema.addEntity("AlarmInfo");
        // Adds the Long id primary key that greenDAO uses for rows.
        note.addIdProperty();
        note.addStringProperty("time");
        note.addIntProperty("enabled");
    }


    /**
     * 厂商信息表
     */
    private static void initManufacturerInfo(Schema schema) {
        Entity note = schema.addEntity("ManufacturerInfo");
        note.addIdProperty();
        note.addStringProperty("address");
        note.addStringProperty("buyUrl");
        note.addStringProperty("productName");
        note.addStringProperty("aboutUsUrl");
        note.addStringProperty("manufacturerId");
        note.addStringProperty("modelId");
        // This is the only boolean column in the schema; the other flag-like values are ints.
        note.addBooleanProperty("isUpdate");
        note.addStringProperty("startPageUrl");
        note.addStringProperty("introduceOneUrl");
        note.addStringProperty("introduceTwoUrl");
        note.addStringProperty("authImgUrl");
        note.addIntProperty("languageId");
        // Makes the generated ManufacturerInfo class implement Serializable, so instances can be
        // passed where Java serialization is needed.
        note.implementsSerializable();
    }

    /**
     * app信息表
     */
    private static void initAppInfo(Schema schema) {
        Entity note = schema.addEntity("AppInfo");
        note.addIdProperty();
        note.addStringProperty("explainImageTwo");
        note.addStringProperty("aboutUs");
        note.addStringProperty("searchImage");
        note.addStringProperty("startPage");
        // clientId is an int, while every other AppInfo column is text.
        note.addIntProperty("clientId");
        note.addStringProperty("appName");
        note.addStringProperty("bindImage");
        note.addStringProperty("buyUrl");
        note.addStringProperty("explainImageOne");
        note.addStringProperty("productName");
        note.implementsSerializable();
    }

    /**
     * 用户工作数据(即历史记录)
     */
    private static void initUserWorkData(Schema schema) {
        Entity note = schema.addEntity("UserWorkData");
        // History rows get their own generated id, so the same device address can appear in many
        // records.
        note.addIdProperty();
        //蓝牙地址
        note.addStringProperty("address");
        // 模式
        note.addIntProperty("mode");
        //预设id
        note.addIntProperty("presetId");

        //频率等级
        note.addIntProperty("freqLevel");
        //占空比等级
        note.addIntProperty("dutyLevel");
        //时长
        note.addIntProperty("duration");
        //开始时间
        note.addStringProperty("startTime");
        //清洁时长
        note.addIntProperty("workTime");

        //超压次数
        note.addIntProperty("overPowerCount");
        //超压时长
        note.addIntProperty("overPowerTime");

        //左刷时长
        note.addIntProperty("leftBrushTime");
        //右刷时长
        note.addIntProperty("rightBrushTime");

        // These int columns carry no description here, and their meaning is set by whatever code
        // fills them.
        note.addIntProperty("hid");
        note.addIntProperty("score");
        note.addIntProperty("range");
        note.addIntProperty("evenness");
        // Stored as a long, matching the type of UserTable's appUserId key. No relation is
        // declared, so rows are linked to users only by value.
        note.addLongProperty("appUserId");
        note.implementsSerializable();
    }

    /**
     * 用户工作状态
     */
    private static void initUserWorkState(Schema schema) {
        Entity note = schema.addEntity("UserWorkState");
        note.addIdProperty();
        //蓝牙地址
        note.addStringProperty("address");
        // 模式
        note.addIntProperty("mode");
        //预设id
        note.addIntProperty("presetId");

        //频率等级
        note.addIntProperty("freqLevel");
        //占空比等级
        note.addIntProperty("dutyLevel");
        //时长
        note.addIntProperty("duration");

        //电量
        note.addDoubleProperty("battery");
        //电池最大上限
        note.addIntProperty("maxElectricity");
        //电池容量
        note.addDoubleProperty("capacity");

        // createTime is a String, as in DeviceTable, so the date format is up to the caller.
        note.addStringProperty("createTime");
        note.addStringProperty("remarkName");
        note.implementsSerializable();
    }


    /**
     * 设备表
     */
    private static void initDevice(Schema schema) {
        // Has no generated id; the Bluetooth address column serves as the key.
        Entity note = schema.addEntity("DeviceTable");
        //蓝牙地址(主键)
        note.addStringProperty("macAddress").primaryKey();
        // 用户ID
        note.addLongProperty("appUserId");
        //清洁次数
        note.addIntProperty("brushTime");
        //清洁模式
        note.addIntProperty("brushMode");
        //备注名称
        note.addStringProperty("remarkName");
        //创建时间
        note.addStringProperty("createTime");


        //模式id
        note.addIntProperty("modeId");
        //频率等级
        note.addIntProperty("frenquency");
        //占空比等级
        note.addIntProperty("dutyCycle");
        //自定义模式的名称
        note.addStringProperty("customModeName");

        note.implementsSerializable();
    }

    /**
     * 用户表
     */
    private static void initUser(Schema schema) {
        Entity note = schema.addEntity("UserTable");
        //用户ID(主键)
        note.addLongProperty("appUserId").primaryKey();
        //照片
        note.addStringProperty("photo");
        //名字
        note.addStringProperty("nickname");
        //父ID
        note.addLongProperty("parentId");
        //关系
        note.addStringProperty("familyRelationship");
        //清洁度
        note.addStringProperty("toothCleanliness");
        //积分
        note.addStringProperty("integralTotal");


    }

}
