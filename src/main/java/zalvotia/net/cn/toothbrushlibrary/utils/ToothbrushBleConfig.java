/*
 * Builds the byte frames the app sends to a toothbrush over BLE and turns the frames it receives
 * into typed results stored in a SparseArray. Each 14-byte command is filled from byte 3 onward by
 * an init method and finished by setBytes, which writes the AC 00 header, the command byte, an
 * additive checksum over bytes 2 to 11 and the FF trailer. initNameCmd instead builds a 20-byte
 * frame with no checksum. handleBleData validates a frame with checkData and hands complete
 * replies to small parsers chosen by byte 2. Frames that fail validation are tried as history or
 * work-data packets, which isHistoryData, isWorkData and getConcatBytes join in pairs using static
 * fields kept between calls, so packets must pass through handleBleData in arrival order from one
 * stream.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;

/**
 * <p>
 * Ble数据处理类
 */
public class ToothbrushBleConfig {

    private static final String TAG = "ToothbrushBleConfig";

    /**
     * packetIndex and firstPacketIndex are only set and reset here; the decision to join packets
     * rests on pendingPacket alone.
     */
    private static byte packetIndex = -1;
    private static byte firstPacketIndex = -1;
    /**
     * Holds the first packet of a two-packet record until its continuation arrives. getConcatBytes
     * sets and consumes it, and resetParam clears it; it lives across handleBleData calls.
     */
    private static byte[] pendingPacket;
    /**
     * Holds the last packet that opened a history or work-data chain. It is written by both
     * isHistoryData and isWorkData, so either check sees what the other stored.
     */
    private static byte[] preByte;


    /**
     * Command codes go into byte 2 of an outgoing frame. DELETE_HISTORY and SET_WORK_PARAM are
     * both 0x03, and OPERATE_TIME and DEVICE_ID are both 0x0E, so initCmd builds the
     * work-parameter or time frame for either name.
     */
    public static final byte PRODUCT_ID = 0x00;
    public static final byte QUERY_HISTORY = 0x01;
    public static final byte CANCEL_HISTORY = 0x02;
    public static final byte DELETE_HISTORY = 0x03;
    public static final byte SET_WORK_PARAM = 0x03;
    public static final byte QUERY_WORK_STATE = 0x05;
    public static final byte QUERY_BATTERY_STATE = 0x07;
    public static final byte REQUEST_PAIR = (byte) 0x17;
    public static final byte OPERATE_HISTORY = 0x10;
    public static final byte OPERATE_DEVICE_SN = 0x0C;
    public static final byte OPERATE_TIME = 0x0E;
    public static final byte DEVICE_ID = 0x0E;
    public static final byte OPERATE_DID = 0x1A;
    public static final byte CUSTOM_MODE = 0x06;
    public static final byte OPERATE_DEVICE_NAME = 0x1B;

    /**
     * Mode codes go into byte 4 of a work-parameter frame and appear in the mode byte of replies.
     * PRESET_MODE and CUSTOM_MODE are validated separately from the rest in setWorkStateByte.
     */
    public static final byte MASSAGE_MODE = 0x03;
    public static final byte POLISH_MODE = 0x07;
    public static final byte WHITE_MODE = 0x02;
    public static final byte CLEAN_MODE = 0x01;
    public static final byte GUM_CARE_MODE = 0x08;
    public static final byte SOFT_MODE = 0x0B;
    public static final byte SENSITIVE_MODE = 0x04;
    public static final byte PRESET_MODE = 0x05;
    public static final byte MASCARE_MODE = 0x0A;
    public static final byte REFRESH_MODE = 0X09;

    /**
     * APP_RECEIVED_DISCONNECT is only sent by initCmd, while DEVICE_REQUEST_DISCONNECT is only
     * matched in incoming frames.
     */
    public static final byte APP_RECEIVED_DISCONNECT = 0X0B;
    private static final byte DEVICE_REQUEST_DISCONNECT = 0X0A;
    public static final byte CHANGE_WORK_STATE = 0X09;
    public static final byte QUERY_GEAR = 0X19;

    /**
     * Reply codes, compared with byte 2 of a frame that passed checkData.
     */
    private static final byte BATTERY_STATE_RESULT = 0x08;
    private static final byte HISTORY_FLAG = 0x12;
    private static final byte WORK_DATA_FLAG = 0x13;
    private static final byte SET_WORK_PARAM_RESULT = 0x04;
    private static final byte WORK_STATE_RESULT = 0x06;
    private static final byte OPERATE_TIME_RESULT = 0X0F;
    private static final byte OPERATE_DEVICE_SN_RESULT = (byte) 0x0D;
    private static final byte USER_QUERY_RESULT = (byte) 0x16;
    private static final byte OPERATE_HISTORY_RESULT = (byte) 0x11;

    /**
     * Keys of the SparseArray returned by handleBleData; the key tells the caller what type and
     * meaning the stored value has.
     */
    public static final int SET_PARAM_STATE = 0;
    public static final int SET_TIME_STATE = 1;
    public static final int SET_SN_STATE = 2;
    public static final int WORK_STATE = 3;
    public static final int BATTERY_STATE = 4;
    public static final int REQUEST_DISCONNECT = 5;
    public static final int UNKNOWN_DATA = 13;
    public static final int USER_AUTH = 14;
    public static final int HISTORY = 8;
    public static final int HISTORY_CANCEL = 9;
    public static final int HISTORY_DELETE = 10;
    public static final int HISTORY_DATA = 11;
    public static final int DEVICE_TIME = 7;
    public static final int DEVICE_SN = 6;
    public static final int WORK_DATA = 12;
    public static final int DID = 16;
    public static final int DEVICE_NAME = 17;
    public static final int MODE_GEAR = 15;

    private static final byte DEFAULT = 0x00;
    private static final byte END_FLAG = (byte) 0xFF;
    public static final byte START_FLAG = (byte) 0xAC;
    public static final byte UNKNOWN_COMMAND = (byte) 0xFF;
    /**
     * 0x19 is 25, the largest accepted duration; 0x08 is the largest frequency or duty level.
     */
    private static final byte MAX_DURATION = 0x19;
    private static final byte MAX_LEVEL = 0x08;

    /**
     * Offset 3 holds the length byte of a reply, or the sequence byte of a history or work-data
     * packet; SUM_START is the first byte counted in the checksum.
     */
    private static final int HISTORY_INDEX = 3;
    private static final int WORK_DATA_INDEX = 3;
    private static final int SUM_START = 2;

    /**
     * 初始化命令
     *
     * @param cmd       命令
     * @param workState 指令内容
     * @return 命令内容
     */
    public static byte[] initCmd(byte cmd, WorkState workState) {
        // Byte 3 carries the number of payload bytes that start at byte 4, for example 0x04 for
        // the four work-parameter bytes 4 to 7. Unused payload bytes stay zero.
        byte[] bytes = new byte[14];
        switch (cmd) {
            // These requests send a single 0x01 payload byte. QUERY_BATTERY_STATE gives AC 00 07
            // 01 01 00 00 00 00 00 00 00 09 FF, where 0x09 = 0x07 + 0x01 + 0x01.
            case QUERY_WORK_STATE:
            case QUERY_BATTERY_STATE:
            case CHANGE_WORK_STATE:
                bytes[3] = 0x01;
                bytes[4] = 0x01;
                break;
            // DELETE_HISTORY has the same value and also lands here. With a null workState, only
            // byte 3 is set and bytes 4 to 7 stay zero.
            case SET_WORK_PARAM:
                bytes[3] = 0x04;
                if (workState != null) {
                    setWorkStateByte(workState, bytes);
                }
                break;
            // A null workState gives a query frame with byte 3 = 0x01. A workState with an SN
            // gives a set frame: byte 3 = 0x05, flag 0x01 in byte 4 and the SN in bytes 5 to 8. A
            // workState with an empty SN leaves byte 3 at zero.
            case OPERATE_DEVICE_SN:
                if (workState != null) {
                    String deviceSN = workState.getDeviceSN();
                    if (!TextUtils.isEmpty(deviceSN)) {
                        bytes[3] = 0x05;
                        bytes[4] = 0x01;
                        byte[] device = getDeviceSN(deviceSN);
                        setInfoBytes(bytes, device);
                    }
                } else {
                    bytes[3] = 0x01;
                }
                break;
            case OPERATE_TIME:
                if (workState != null) {
                    if (workState.isSetTime()) {
                        bytes[3] = 0x05;
                        bytes[4] = 0x01;
                        // Seconds since the epoch, cast to int and placed in bytes 5 to 8 by
                        // setInfoBytes, the same layout as the SN set frame.
                        byte[] time = ParseData.int2Bytes((int) (System.currentTimeMillis() / 1000));
                        setInfoBytes(bytes, time);
                    }
                } else {
                    bytes[3] = 0x01;
                }
                break;
            case QUERY_GEAR:
            case APP_RECEIVED_DISCONNECT:
                bytes[3] = 0x01;
                bytes[4] = 0x01;
                break;
            // Byte 4 is the history sub-operation. In replies, getOperateHistoryResult reads byte
            // 4 as 0x01 for count, 0x02 for cancel and 0x03 for delete.
            case OPERATE_HISTORY:
                bytes[3] = 0x01;
                if (workState != null) {
                    byte operateHistoryCmd = workState.getOperateHistoryCmd();
                    bytes[4] = operateHistoryCmd;
                }
                break;
            // An unlisted cmd still gets a complete frame: header, zero payload, checksum and
            // trailer.
            default:
                break;
        }
        // This must run after the payload is written, because the checksum covers bytes 2 to 11.
        setBytes(bytes, cmd);
        L.e(TAG, "initCmd: " + ParseData.arr2Str(bytes));
        return bytes;
    }

    /**
     * Byte 3 = 8, and the output of ParseData.long2Bytes is copied from byte 4. It stays clear of
     * checksum byte 12 only if that output is at most eight bytes long.
     */
    public static byte[] initPairCmd(long pairValue) {
        byte[] bytes = new byte[14];
        bytes[3] = 0x08;
        byte[] value = ParseData.long2Bytes(pairValue);
        for (int i = 0; i < value.length; i++) {
            bytes[i + 4] = value[i];
        }
        setBytes(bytes, REQUEST_PAIR);
        return bytes;
    }

    /**
     * 发送命令修改did
     *
     * @param did did
     * @return 命令内容
     */
    public static byte[] initDidCmd(int did) {
        // Byte 3 = 0x01, and the output of ParseData.int2byte is copied from byte 4. The reply
        // comes back with the same command code, OPERATE_DID.
        byte[] bytes = new byte[14];
        bytes[3] = 0x01;
        byte[] didBytes = ParseData.int2byte(did);
        System.arraycopy(didBytes, 0, bytes, 4, didBytes.length);
        setBytes(bytes, OPERATE_DID);
        return bytes;
    }

    /**
     * 设置命令数据
     *
     * @param bytes         命令数据
     * @param cmd           命令类型
     */
    private static void setBytes(byte[] bytes, byte cmd) {
        // The header is written before getByteSum runs, because getByteSum returns 0xFF instead of
        // a sum unless bytes 0 and 1 are already AC 00. The end bound bytes.length - 2 = 12 is
        // exclusive, so bytes 2 to 11 are summed.
        bytes[0] = START_FLAG;
        bytes[1] = 0x00;
        bytes[2] = cmd;
        bytes[12] = getByteSum(bytes, SUM_START, bytes.length - 2);
        bytes[13] = END_FLAG;
    }

    public static byte[] initNameCmd(String name) {
        // Name bytes start at index 3 and may reach index 18. No checksum or FF trailer is
        // written, so byte 19 and unused name bytes stay zero. The 16-byte limit counts bytes
        // produced by String.getBytes with the default charset, not characters. A null name throws
        // NullPointerException.
        byte[] bytes = new byte[20];
        bytes[0] = START_FLAG;
        bytes[1] = 0x00;
        bytes[2] = OPERATE_DEVICE_NAME;
        byte[] nameBytes = name.getBytes();
        if (nameBytes.length > 16) {
            throw new UnsupportedOperationException("The name is too long!");
        }
        System.arraycopy(nameBytes, 0, bytes, 3, nameBytes.length);
        return bytes;
    }

    /**
     * 设置命令集合
     *
     * @param workState 指令集合
     * @param bytes     命令数据
     */
    private static void setWorkStateByte(WorkState workState, byte[] bytes) {
        // Writes payload bytes 4 to 7. Java bytes are signed, so any value from 0x80 upward is
        // negative and fails the lower-bound checks. A mode outside all three groups writes
        // nothing and leaves bytes 4 to 7 zero.
        byte mode = workState.getMode();
        byte presetId = workState.getPresetId();
        byte frequencyLevel = workState.getFreqLevel();
        byte dutyLevel = workState.getDutyLevel();
        byte duration = workState.getDuration();
        switch (mode) {
            // Regular modes accept levels 0 to 8 and a duration of 1 to 25. They write mode,
            // frequency, duty and duration into bytes 4 to 7.
            case MASSAGE_MODE:
            case POLISH_MODE:
            case WHITE_MODE:
            case CLEAN_MODE:
            case GUM_CARE_MODE:
            case SENSITIVE_MODE:
            case MASCARE_MODE:
            case SOFT_MODE:
            case REFRESH_MODE:
                bytes[4] = mode;
                if (frequencyLevel < 0 || frequencyLevel > MAX_LEVEL) {
                    throw new UnsupportedOperationException("Unknown command, frequency level must be 0x00~0x08");
                }
                bytes[5] = frequencyLevel;
                if (dutyLevel < 0 || dutyLevel > MAX_LEVEL) {
                    throw new UnsupportedOperationException("Unknown command, duty level must be 0x00~0x08");
                }
                bytes[6] = dutyLevel;
                if (duration <= 0 || duration > MAX_DURATION) {
                    throw new UnsupportedOperationException("Unknown command, duration must be 0x01~0x19");
                }
                bytes[7] = duration;
                break;
            // Preset mode puts its id (1 to 5) in byte 5 and leaves byte 6 zero; duration still
            // goes to byte 7.
            case PRESET_MODE:
                bytes[4] = mode;
                if (presetId <= 0 || presetId > 5) {
                    throw new UnsupportedOperationException("Unknown command, presetId must be 0x01~0x05");
                }
                bytes[5] = presetId;
                if (duration <= 0 || duration > MAX_DURATION) {
                    throw new UnsupportedOperationException("Unknown command, duration must be 0x01~0x19");
                }
                bytes[7] = duration;
                break;
            // Custom mode differs from the regular modes only in rejecting level 0.
            case CUSTOM_MODE:
                bytes[4] = mode;
                if (frequencyLevel <= 0 || frequencyLevel > MAX_LEVEL) {
                    throw new UnsupportedOperationException("Unknown command, Custom Mode frequency level must be 0x01~0x08");
                }
                bytes[5] = frequencyLevel;
                if (dutyLevel <= 0 || dutyLevel > MAX_LEVEL) {
                    throw new UnsupportedOperationException("Unknown command, Custom Mode duty level must be 0x01~0x08");
                }
                bytes[6] = dutyLevel;
                if (duration <= 0 || duration > MAX_DURATION) {
                    throw new UnsupportedOperationException("Unknown command, duration must be 0x01~0x19");
                }
                bytes[7] = duration;
                break;
            default:
                break;
        }
    }

    /**
     * 设置命令数据
     *
     * @param bytes 命令数据
     * @param time  时间/设备SN
     */
    private static void setInfoBytes(byte[] bytes, byte[] time) {
        // time must have at least four elements. They are written in reverse order, so time[0]
        // ends up in byte 8 and time[3] in byte 5. The same layout carries both the timestamp and
        // the device SN.
        bytes[5] = time[3];
        bytes[6] = time[2];
        bytes[7] = time[1];
        bytes[8] = time[0];
    }

    /**
     * 计算命令的校验值
     *
     * @param bytes        命令数据
     * @param sumStart     开始位
     * @param sumEnd       命令结束位，与开始位差值
     *                     <p>
     *                     02 00 00 00 00 00 00 00 00 00 00 03
     * @return 校验值
     */
    private static byte getByteSum(byte[] bytes, int sumStart, int sumEnd) {
        // Adds the signed bytes from sumStart up to, but not including, sumEnd and keeps the low 8
        // bits. Signed addition yields the same low byte as unsigned, so 0x07 + 0x01 + 0x01 gives
        // 0x09.
        int total = 0x00;
        if (!(bytes[0] == START_FLAG && bytes[1] == 0x00)) {
            return UNKNOWN_COMMAND;
        }
        for (int i = sumStart; i < sumEnd; i++) {
            total = total + bytes[i];
        }
        return (byte) (total & 0xFF);
    }

    /**
     * 核对数据
     *
     * @param bytes 蓝牙返回数据
     * @return true or false
     */
    private static boolean checkData(byte[] bytes) {
        // Only 14- and 20-byte frames ending in 0xFF get this far, and the checksum sits in the
        // second-to-last byte. When the header is not AC 00, getByteSum returns 0xFF, so the frame
        // passes only if that byte is also 0xFF. A genuine sum of 0xFF passes through the same
        // second branch.
        if (!((bytes.length == 14 || bytes.length == 20) && bytes[bytes.length - 1] == END_FLAG)) {
            return false;
        }
        int sum = getByteSum(bytes, SUM_START, bytes.length - 2);
        if (sum != UNKNOWN_COMMAND && sum == bytes[bytes.length - 2]) {
            return true;
        } else if (sum == UNKNOWN_COMMAND && bytes[bytes.length - 2] == UNKNOWN_COMMAND) {
            return true;
        }
        return false;
    }

    /**
     * 解析蓝牙返回数据
     *
     * @param bytes 蓝牙返回数据
     * @return 返回结果
     */
    public static SparseArray<Object> handleBleData(byte[] bytes) {
        // Each call stores at most one entry. The result can be empty when a history or work-data
        // packet is held waiting for its continuation, or when the bytes handed on are 20 bytes or
        // fewer.
        SparseArray<Object> objectSparseArray = new SparseArray<>();
        byte[] concatBytes;
        if (checkData(bytes)) {
            byte cmd = bytes[2];
            switch (cmd) {
                // The gear reply uses the same code as the gear request.
                case QUERY_GEAR:
                    GearBean modeInfo = getModeInfo(bytes);
                    if (modeInfo != null) {
                        objectSparseArray.put(MODE_GEAR, modeInfo);
                    } else {
                        objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    }
                    break;
                case BATTERY_STATE_RESULT:
                    BatteryState batteryState = getBatteryStateResult(bytes);
                    if (batteryState != null) {
                        objectSparseArray.put(BATTERY_STATE, batteryState);
                    } else {
                        objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    }
                    break;
                case WORK_STATE_RESULT:
                    WorkState workStateResult = getWorkStateResult(bytes);
                    if (workStateResult != null) {
                        objectSparseArray.put(WORK_STATE, workStateResult);
                    } else {
                        objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    }
                    break;
                case SET_WORK_PARAM_RESULT:
                    byte workParamResult = getSetWorkParamResult(bytes);
                    // -1 means byte 3 was not 0x01. A status byte of 0xFF also reads as -1 and so
                    // is reported as unknown data.
                    if (workParamResult == -1) {
                        objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    } else {
                        objectSparseArray.put(SET_PARAM_STATE, workParamResult);
                    }
                    break;
                case OPERATE_HISTORY_RESULT:
                    getOperateHistoryResult(bytes, objectSparseArray);
                    break;
                case OPERATE_DEVICE_SN_RESULT:
                    getOperateDeviceSNResult(bytes, objectSparseArray);
                    break;
                case OPERATE_TIME_RESULT:
                    getOperateTimeResult(bytes, objectSparseArray);
                    break;
                // DID and name replies reuse the request codes. Their byte 4 is stored as is, with
                // no length check.
                case OPERATE_DID:
                    getOperateDidResult(bytes, objectSparseArray);
                    break;
                case OPERATE_DEVICE_NAME:
                    getOperateNameResult(bytes, objectSparseArray);
                    break;
                // Both bytes 3 and 4 must be 0x01. The stored value is always 5.
                case DEVICE_REQUEST_DISCONNECT:
                    if (bytes[3] == 0x01 && bytes[4] == 0x01) {
                        objectSparseArray.put(REQUEST_DISCONNECT, 5);
                    } else {
                        objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    }
                    break;
                case USER_QUERY_RESULT:
                    // Only auth types 1, 2 and 3 in byte 4 are reported; any other value, or a
                    // byte 3 other than 0x01, becomes unknown data.
                    if (bytes[3] == 0x01) {
                        byte authType = bytes[4];
                        if (authType == 1 || authType == 2 || authType == 3) {
                            objectSparseArray.put(USER_AUTH, bytes[4]);
                        } else {
                            objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                        }
                    } else {
                        objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    }
                    break;
                default:
                    objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
                    break;
            }
        } else {
            // The checks run in this order, and each one updates preByte. isHistoryData leaves a
            // work-data start in preByte, so isWorkData can still join its continuation.
            if (isHistoryData(bytes)) {
                // History packets carry their sequence byte at offset 3, so a stored packet with
                // byte 3 = 0x00 joins a next packet that starts with 0x01.
                concatBytes = getConcatBytes(bytes, HISTORY_INDEX);
                getHistoryData(concatBytes, objectSparseArray);
            } else if (isWorkData(bytes)) {
                concatBytes = getConcatBytes(bytes, WORK_DATA_INDEX);
                getWorkData(concatBytes, objectSparseArray);
            } else {
                objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
            }
        }
        return objectSparseArray;
    }

    /**
     * Parses two mode lists. bytes[3] is the first count n1, followed by n1 codes; then comes the
     * second count n2, followed by n2 codes. For example, 03 01 06 02 02 03 04 starting at byte 3
     * gives n1 = 3 with codes 01 06 02, and n2 = 2 with codes 03 04.
     */
    public static GearBean getModeInfo(byte[] bytes) {
        Byte[][] gears = new Byte[2][];
        byte length = bytes[HISTORY_INDEX];
        // This ensures the second count at index 4 + n1 lies inside the array. The later check
        // ensures the last code of the second list, at index 4 + n1 + n2, does too.
        if (length < 0 || HISTORY_INDEX + length + 1 >= bytes.length) {
            return null;
        }
        boolean isSmart = false;
        for (int i = 0; i < length; i++) {
            byte index = bytes[HISTORY_INDEX + i + 1];
            if (index == CUSTOM_MODE) {
                isSmart = true;
                break;
            }
        }
        byte n1 = bytes[HISTORY_INDEX];
        byte n2 = bytes[bytes[HISTORY_INDEX] + HISTORY_INDEX + 1];
        if (n2 < 0 || HISTORY_INDEX + n1 + n2 + 1 >= bytes.length) {
            return null;
        }
        // When custom mode 0x06 appears in the first list, it is dropped there and appended to the
        // second list. In the example, gears[0] becomes {01, 02} and gears[1] becomes {03, 04,
        // 06}. The count guard stops a repeated 0x06 from overrunning the n1 - 1 slots.
        if (isSmart) {
            gears[0] = new Byte[n1 - 1];
            // 跳过自定义模式，其余模式依次存放
            int count = 0;
            for (int i = 0; i < n1; i++) {
                if (bytes[HISTORY_INDEX + i + 1] == CUSTOM_MODE) {
                    continue;
                }
                if (count < gears[0].length) {
                    gears[0][count++] = bytes[HISTORY_INDEX + i + 1];
                }
            }
            gears[1] = new Byte[n2 + 1];
            for (int i = 0; i < n2; i++) {
                gears[1][i] = bytes[bytes[HISTORY_INDEX] + HISTORY_INDEX + i + 1 + 1];
            }
            gears[1][n2] = CUSTOM_MODE;
        } else {
            gears[0] = new Byte[n1];
            gears[1] = new Byte[n2];
            for (int i = 0; i < n1; i++) {
                gears[0][i] = bytes[HISTORY_INDEX + i + 1];
            }
            for (int i = 0; i < n2; i++) {
                gears[1][i] = bytes[bytes[HISTORY_INDEX] + HISTORY_INDEX + i + 1 + 1];
            }
        }
        GearBean gearBean = new GearBean();
        gearBean.setGears(gears);
        return gearBean;
    }

    /**
     * 获取工作参数反馈结果
     *
     * @param bytes 蓝牙返回数据
     * @return 返回结果
     */
    private static byte getSetWorkParamResult(byte[] bytes) {
        // A reply with byte 3 = 0x01 carries one status byte in byte 4.
        if (bytes[HISTORY_INDEX] == 0x01) {
            return bytes[4];
        }
        return -1;
    }

    /**
     * 获取工作状态反馈结果
     *
     * @param bytes 蓝牙返回数据
     * @return 返回结果
     */
    private static WorkState getWorkStateResult(byte[] bytes) {
        // A reply with byte 3 = 0x07 carries seven bytes, 4 to 10: state, mode, two mode-specific
        // bytes, duration, strength and work node. An unknown mode in byte 5 yields null before
        // the remaining fields are set.
        if (bytes[HISTORY_INDEX] == 0x07) {
            WorkState workState = new WorkState();
            workState.setWorkState(bytes[4]);
            switch (bytes[5]) {
                case MASSAGE_MODE:
                case POLISH_MODE:
                case WHITE_MODE:
                case CLEAN_MODE:
                case GUM_CARE_MODE:
                case SENSITIVE_MODE:
                case MASCARE_MODE:
                case SOFT_MODE:
                case REFRESH_MODE:
                case CUSTOM_MODE:
                    workState.setFreqLevel(bytes[6]);
                    workState.setDutyLevel(bytes[7]);
                    break;
                case PRESET_MODE:
                    workState.setPresetId(bytes[6]);
                    break;
                default:
                    return null;
            }
            workState.setMode(bytes[5]);
            workState.setDuration(bytes[8]);
            workState.setStrength(bytes[9]);
            workState.setWorkNode(bytes[10]);
            return workState;
        }
        return null;
    }

    /**
     * 获取电池状态反馈结果
     *
     * @param bytes 蓝牙返回数据
     * @return 返回结果
     */
    private static BatteryState getBatteryStateResult(byte[] bytes) {
        // Needs byte 3 = 0x05. Byte 9 is read unsigned and multiplied by 10, so 0xC8 gives 2000.
        // The value from bytes 7 to 8 is divided by 1000.0.
        if (bytes[HISTORY_INDEX] == 0x05) {
            BatteryState batteryState = new BatteryState();
            batteryState.setChargerState(bytes[4]);
            batteryState.setBatteryState(bytes[5]);
            batteryState.setPowerState(bytes[6]);
            batteryState.setBattery(ParseData.getData(7, 8, bytes) / 1000.0);
            int data = bytes[9] & 0xff;
            batteryState.setMaxElectricity(data * 10);
            int capacity = ParseData.getData(10, 11, bytes);
            batteryState.setCapacity(capacity);
            return batteryState;
        }
        return null;
    }

    /**
     * 获取DID保存结果
     *
     * @param bytes            蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getOperateDidResult(byte[] bytes, SparseArray<Object> objectSparseArray) {
        objectSparseArray.put(DID, bytes[4]);
    }


    /**
     * 获取设备名称保存结果
     *
     * @param bytes            蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getOperateNameResult(byte[] bytes, SparseArray<Object> objectSparseArray) {
        objectSparseArray.put(DEVICE_NAME, bytes[4]);
    }

    /**
     * 获取设备SN操作结果
     *
     * @param bytes            蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getOperateDeviceSNResult(byte[] bytes, SparseArray<Object> objectSparseArray) {
        // A read reply (byte 3 = 0x05, byte 4 = 0x00) has the SN in bytes 5 to 8, reversed and
        // rendered as hex. This matches the reversed order setInfoBytes used when sending. A set
        // reply (byte 3 = 0x02, byte 4 = 0x01) carries its result in byte 5.
        if (bytes[HISTORY_INDEX] == 0x05 && bytes[4] == 0x00) {
            byte[] copyOfRange = Arrays.copyOfRange(bytes, 5, 9);
            byte[] reverse = ParseData.reverse(copyOfRange, 0, copyOfRange.length - 1);
            objectSparseArray.put(DEVICE_SN, ParseData.toHexString(reverse));
        } else if (bytes[3] == 0x02 && bytes[4] == 0x01) {
            objectSparseArray.put(SET_SN_STATE, bytes[5]);
        } else {
            objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
        }
    }

    /**
     * 获取设备时间或者设置时间结果
     *
     * @param bytes            蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getOperateTimeResult(byte[] bytes, SparseArray<Object> objectSparseArray) {
        // Same layout as the SN reply. A read returns the four time bytes 5 to 8, and a set
        // returns its result in byte 5.
        if (bytes[HISTORY_INDEX] == 0x05 && bytes[4] == 0x00) {
            String time = getDeviceTime(Arrays.copyOfRange(bytes, 5, 9));
            objectSparseArray.put(DEVICE_TIME, time);
        } else if (bytes[HISTORY_INDEX] == 0x02 && bytes[4] == 0x01) {
            objectSparseArray.put(SET_TIME_STATE, bytes[5]);
        } else {
            objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
        }
    }

    private static String getDeviceTime(byte[] bytes) {
        // The four bytes are reversed to undo the order setInfoBytes wrote them in, read as
        // seconds, scaled to milliseconds, and formatted by ParseData.getTime.
        byte[] time = ParseData.reverse(bytes, 0, bytes.length - 1);
        long msTime = ParseData.bytes2Int(time) * 1000L;//Sec->millisecond
        return ParseData.getTime(msTime);
    }

    /**
     * 获取历史数据操作反馈
     *
     * @param bytes            蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getOperateHistoryResult(byte[] bytes, SparseArray<Object> objectSparseArray) {
        if (bytes[HISTORY_INDEX] == 0x03 && bytes[4] == 0x01) {//history
            // The history count is taken from bytes 5 to 6.
            int historyCount = ParseData.getData(5, 6, bytes);
            objectSparseArray.put(HISTORY, historyCount);
        } else if (bytes[HISTORY_INDEX] == 0x02 && bytes[4] == 0x02) {//history_cancel
            objectSparseArray.put(HISTORY_CANCEL, bytes[5]);
        } else if (bytes[3] == 0x02 && bytes[4] == 0x03) {//history_delete
            objectSparseArray.put(HISTORY_DELETE, bytes[5]);
        } else {
            objectSparseArray.put(UNKNOWN_DATA, ParseData.arr2Str(bytes));
        }
    }

    /**
     * 将字符串转换为byte数组
     *
     * @param str 设备SN
     * @return byte数组
     */
    private static byte[] getDeviceSN(String str) {
        // Strings shorter than 8 characters are left-padded with '0', so "1A2B" becomes "00001A2B"
        // before ParseData.toByteArray. Longer strings are passed through unpadded. A string
        // rejected by ParseData.isDeviceSN throws UnsupportedCharsetException.
        if (!ParseData.isDeviceSN(str)) {
            throw new UnsupportedCharsetException("The device id is error!");
        }
        int length = str.length();
        if (length < 8) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < 8 - length; i++) {
                stringBuffer.append("0");
            }
            stringBuffer.append(str);
            str = stringBuffer.toString();
        }
        return ParseData.toByteArray(str);
    }

    /**
     * 是否是历史数据
     *
     * @param bytes 蓝牙返回数据
     * @return true or false
     */
    private static boolean isHistoryData(byte[] bytes) {
        // A packet longer than 14 bytes that starts a history record, or begins with sequence byte
        // 0x01, counts as history and is remembered in preByte.
        if ((isHistoryStart(bytes) || bytes[0] == 0x01) && bytes.length > 14) {
            preByte = bytes;
            return true;

        } else if (preByte != null) {
            // A lone 0x01 packet of 14 bytes or fewer is accepted only directly after a history
            // start whose byte 3 is 0x00. Consuming preByte here means a stray 0x01 packet is
            // never joined twice.
            if (isHistoryStart(preByte) && (preByte[HISTORY_INDEX] == 0x00) && bytes[0] == 0x01) {
                preByte = null;
                return true;
            }
            // Any other packet breaks a history chain, so a later continuation no longer matches.
            if (isHistoryStart(preByte)) preByte = null;//新数据，不拼接
            return false;
        }
        preByte = null;
        return false;
    }


    private static boolean isHistoryStart(byte[] bytes) {
        return bytes[0] == START_FLAG && bytes[1] == DEFAULT && bytes[2] == HISTORY_FLAG;
    }

    /**
     * 是否是工作数据
     *
     * @param bytes 蓝牙返回数据
     * @return true or false
     */
    private static boolean isWorkData(byte[] bytes) {
        // Mirrors isHistoryData with start flag 0x13 and sequence bytes 0x10 and 0x11. Unlike
        // isHistoryData, it clears preByte in every branch that returns false.
        if ((isWorkDataStart(bytes) || bytes[0] == 0x11) && bytes.length > 14) {
            preByte = bytes;
            return true;

        } else if (preByte != null) {
            if (isWorkDataStart(preByte) && (preByte[WORK_DATA_INDEX] == 0x10) && bytes[0] == 0x11) {
                preByte = null;
                return true;
            }
            preByte = null;
            return false;
        }
        preByte = null;
        return false;
    }


    private static boolean isWorkDataStart(byte[] bytes) {
        return bytes[0] == START_FLAG && bytes[1] == DEFAULT && bytes[2] == WORK_DATA_FLAG;
    }

    /**
     * 获取历史记录
     *
     * @param bytes             蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getHistoryData(byte[] bytes, SparseArray<Object> objectSparseArray) {
        // Reads the joined buffer. The index is in bytes 4 to 5, the mode in byte 7, the level or
        // preset bytes in 8 and 9, duration in byte 10, start time in bytes 11 to 14, and work
        // time in bytes 15 to 16.
        if (bytes.length > 20) {
            L.e(TAG, "getHistoryData: " + ParseData.arr2Str(bytes));
            int index = ParseData.getData(4, 5, bytes);
            WorkData historyData = new WorkData();
            // Only these six modes fill frequency and duty, and only preset mode fills the preset
            // id. The other modes set just mode and duration, plus the fields read after this
            // switch.
            switch (bytes[7]) {
                case MASSAGE_MODE:
                case POLISH_MODE:
                case WHITE_MODE:
                case CLEAN_MODE:
                case SENSITIVE_MODE:
                case CUSTOM_MODE:
                    historyData.setFreqLevel(bytes[8]);
                    historyData.setDutyLevel(bytes[9]);
                    break;
                case PRESET_MODE:
                    historyData.setPresetId(bytes[8]);
                    break;
                default:
                    break;
            }
            historyData.setMode(bytes[7]);
            historyData.setDuration(bytes[10]);
            byte[] time = Arrays.copyOfRange(bytes, 11, 15);
            historyData.setStartTime(getDeviceTime(time));
            historyData.setWorkTime(ParseData.getData(15, 16, bytes));
            historyData.setOverPowerCount(ParseData.getData(bytes[17]));
            historyData.setOverPowerTime(ParseData.getData(18, 19, bytes));
            // Byte 20 is skipped. After a 20-byte first packet, that position holds the
            // continuation packet's sequence byte.
            historyData.setLeftBrushTime(ParseData.getData(21, 22, bytes));
            historyData.setRightBrushTime(ParseData.getData(23, 24, bytes));
            objectSparseArray.put(HISTORY_DATA, new HistoryData(index, historyData));
        }
    }

    /**
     * 获取工作时数据
     *
     * @param bytes             蓝牙返回数据
     * @param objectSparseArray 数据集合
     */
    private static void getWorkData(byte[] bytes, SparseArray<Object> objectSparseArray) {
        // Same fields as getHistoryData but two bytes earlier, because there is no record index:
        // mode in byte 5 and start time in bytes 9 to 12. Byte 20 is again skipped before the
        // right-brush time.
        if (bytes.length > 20) {
            L.e(TAG, "getWorkData: " + ParseData.arr2Str(bytes));
            WorkData workData = new WorkData();
            switch (bytes[5]) {
                case MASSAGE_MODE:
                case POLISH_MODE:
                case WHITE_MODE:
                case CLEAN_MODE:
                case SENSITIVE_MODE:
                case CUSTOM_MODE:
                    workData.setFreqLevel(bytes[6]);
                    workData.setDutyLevel(bytes[7]);
                    break;
                case PRESET_MODE:
                    workData.setPresetId(bytes[6]);
                    break;
                default:
                    break;
            }
            workData.setMode(bytes[5]);
            workData.setDuration(bytes[8]);
            workData.setStartTime(getDeviceTime(Arrays.copyOfRange(bytes, 9, 13)));
            workData.setWorkTime(ParseData.getData(13, 14, bytes));
            workData.setOverPowerCount(ParseData.getData(bytes[15]));
            workData.setOverPowerTime(ParseData.getData(16, 17, bytes));
            workData.setLeftBrushTime(ParseData.getData(18, 19, bytes));
            workData.setRightBrushTime(ParseData.getData(21, 22, bytes));
            objectSparseArray.put(WORK_DATA, workData);
        }
    }

    /**
     * 获取拼接后的数据
     *
     * @param bytes 蓝牙返回数据
     * @param index 索引index
     * @return 拼接后的历史的数据
     */
    private static byte[] getConcatBytes(byte[] bytes, int index) {
        // The first packet is stored and returned as it is. The next packet is joined only when
        // its first byte is exactly one greater than the stored packet's byte at index; a packet
        // that does not match is returned alone and stored in place of pendingPacket.
        packetIndex = bytes[index];
        if (firstPacketIndex == -1) {
            firstPacketIndex = packetIndex;
        }
        if (pendingPacket != null) {
            // For a work-data pair, a stored packet with byte 3 = 0x10 and a new packet starting
            // with 0x11 give 0x11 - 0x10 = 1, so the two are joined.
            if (bytes[0] - pendingPacket[index] == 1) {
                byte[] concat = ParseData.concat(pendingPacket, bytes);
                resetParam();
                return concat;
            }
            pendingPacket = bytes;
        } else {
            pendingPacket = bytes;
        }
        return bytes;
    }

    /**
     * Called only after a successful join, so the next packet starts a fresh pair.
     */
    private static void resetParam() {
        packetIndex = -1;
        firstPacketIndex = -1;
        pendingPacket = null;
    }

    /**
     * 获取固件版本号
     *
     * @param bytes  广播数据
     * @param offset 偏移量
     * @param length 长度
     * @return 固件版本号
     */
    public static String getVersion(byte[] bytes, int offset, int length) {
        // The check compares bytes.length with length alone, not offset + length. In bit, the
        // first hex digit is the year offset from 2015 and the second is the month. For example,
        // "35" gives year 2018 and month 5. A version byte read as 12 gives "V1.2".
        if (bytes.length >= length) {
            byte[] target = ParseData.subBytes(bytes, offset, length);
            //日期
            String bit = ParseData.addZero(ParseData.binaryToHex(target[0]));
            int year = Integer.parseInt(bit.substring(0, 1), 16) + 2015; // 高4位为年份，2016年+1,2017年+2,以此类推
            String month = ParseData.addZero(String.valueOf(Integer.parseInt(bit.substring(1, bit.length()), 16))); // 低4位，月
            String day = ParseData.addZero(String.valueOf(ParseData.binaryToDecimal(target[1]))); // 日
            //版本号
            String version = "V" + ParseData.getData(target[2]) / 10.0;
            return year + month + day + "_" + version;
        }
        return null;
    }

    /**
     * 获取广播
     *
     * @param bytes 广播数据
     * @return 广播
     */
    public static String getBroadAddress(byte[] bytes) {
        if (bytes.length >= 6) {
            // Takes the last six bytes and prints them from last to first, separated by colons.
            // Bytes ending 01 02 03 04 05 06 give "06:05:04:03:02:01".
            byte[] target = ParseData.subBytes(bytes, bytes.length - 6, bytes.length);
            StringBuffer sb = new StringBuffer();
            for (int i = target.length - 1; i >= 0; i--) {
                String hex = ParseData.addZero(ParseData.binaryToHex(target[i])); // D7-D0
                sb.append(hex);
                if (i > 0) {
                    sb.append(":");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取厂商信息
     *
     * @param bytes  广播数据
     * @param offset 偏移量
     * @param length 长度
     * @return 厂商信息
     */
    public static String getManufacturerInfo(byte[] bytes, int offset, int length) {
        Integer companyCode;
        Integer pid;
        // Joins the bit strings of the selected bytes; the first 10 bits are the company code and
        // the next 6 the PID. For bytes 0x04 0x41, the bits are 0000010001000001, giving 17 and 1,
        // so "17_1". Input that is too short returns an empty string.
        if (bytes.length >= (offset + length)) {
            byte[] deviceType = ParseData.subBytes(bytes, offset, length);
            StringBuilder deviceTypeBinary = new StringBuilder();
            for (byte b : deviceType) { // D15-D0
                String byteToBit = ParseData.byteToBit(b);
                deviceTypeBinary.append(byteToBit);
            }
            // 前10位为厂家代码、后6位为PID
            String bits = deviceTypeBinary.toString();
            String code = bits.substring(0, 10); // 0~9, 共10位
            companyCode = Integer.valueOf(code, 2);
            String pidBits = bits.substring(10, 16); // 10~15, 共6位
            pid = Integer.valueOf(pidBits, 2);
            return companyCode + "_" + pid;
        }
        return "";
    }

    /**
     * 2个字节的整数,高字节：D15-D8；低字节：D7-D0
     *
     * @param byte1 字节1(高位)
     * @param byte0 字节0(低位)
     * @return DID 10位
     */
    public static int getDid(int byte1, int byte0) {
        // Combines byte1 with the low 6 bits of byte0. For byte1 = 0x05 and byte0 = 0x2A, high is
        // 0x01 and low is 0x6A. Read with the high byte first, {0x01, 0x6A} is 362, which equals 5
        // * 64 + 42.
        byte high = (byte) (byte1 >> 2);
        byte low = (byte) ((byte1 << 6) + (byte0 & 0x3F));
        byte[] bytes = new byte[]{high, low};
        L.i(TAG, "DID:" + ParseData.arr2Str(bytes));
        return ParseData.byte2int(0, bytes.length - 1, bytes);
    }

}
