/*
 * Parses raw advertising bytes into the advertised service UUIDs and the manufacturer-specific
 * data. parseFromBytes walks the length-type-data structures, hands UUID list fields to
 * parseServiceUuid, which widens 16- and 32-bit values with the Bluetooth base UUID, and keeps the
 * payload of the manufacturer field. The fields are final and set only through parseFromBytes;
 * null comes back for null input or when parsing throws.
 */
package zalvotia.net.cn.toothbrushlibrary.scandecoder;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 广播数据解析（LeScanCallback的scanRecord）：服务UUID和厂商数据
 */
public final class ScanRecord {

    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * Together these form the Bluetooth base UUID 00000000-0000-1000-8000-00805f9b34fb; a short
     * UUID is placed in the top 32 bits of the most significant half.
     */
    private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;
    private static final long BASE_UUID_MSB = 0x0000000000001000L;

    private final List<ParcelUuid> mServiceUuids;
    private final byte[] mManufacturerSpecificData;

    private ScanRecord(List<ParcelUuid> serviceUuids, byte[] manufacturerSpecificData) {
        mServiceUuids = serviceUuids;
        mManufacturerSpecificData = manufacturerSpecificData;
    }

    /**
     * @return 广播的服务UUID，没有时为null
     */
    public List<ParcelUuid> getServiceUuids() {
        return mServiceUuids;
    }

    /**
     * @return 厂商数据，含开头2字节的厂商ID（小端），没有时为null
     */
    public byte[] getManufacturerSpecificData() {
        return mManufacturerSpecificData;
    }

    /**
     * 按AD结构（长度、类型、数据）解析广播数据
     *
     * @return 解析失败时为null
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int currentPos = 0;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        byte[] manufacturerData = null;
        try {
            while (currentPos < scanRecord.length) {
                // The length byte counts the type byte plus the data, so a length of 5 means one
                // type byte and four data bytes; masking with 0xFF keeps lengths up to 255
                // positive.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length marks the padding after the last structure, so parsing stops
                // there.
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 2, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 4, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 16, serviceUuids);
                        break;
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                        // If several manufacturer fields appear, the last one read replaces the
                        // earlier ones.
                        manufacturerData = Arrays.copyOfRange(scanRecord, currentPos, currentPos + dataLength);
                        break;
                    default:
                        break;
                }
                // Advancing by dataLength also skips unknown types, so every structure is stepped
                // over whether or not it was parsed.
                currentPos += dataLength;
            }
            // An empty UUID list becomes null, so callers test for null rather than for emptiness.
            return new ScanRecord(serviceUuids.isEmpty() ? null : serviceUuids, manufacturerData);
        } catch (Exception e) {
            // An index past the array end, as from a truncated record, lands here and yields null
            // instead of a partial result.
            return null;
        }
    }

    /**
     * UUID为小端；16/32位的按蓝牙基础UUID补全
     */
    private static void parseServiceUuid(byte[] scanRecord, int currentPos, int dataLength, int uuidLength,
                                         List<ParcelUuid> serviceUuids) {
        // Reads as many whole UUIDs as fit and ignores any remainder: 5 data bytes with 2-byte
        // UUIDs give two UUIDs.
        while (dataLength >= uuidLength) {
            if (uuidLength == 16) {
                long lsb = 0;
                long msb = 0;
                for (int i = 7; i >= 0; i--) {
                    // Little-endian: the first 8 bytes form the low half with the first byte
                    // lowest, and the next 8 bytes form the high half.
                    lsb = (lsb << 8) | (scanRecord[currentPos + i] & 0xFF);
                    msb = (msb << 8) | (scanRecord[currentPos + 8 + i] & 0xFF);
                }
                serviceUuids.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long shortUuid = 0;
                for (int i = uuidLength - 1; i >= 0; i--) {
                    shortUuid = (shortUuid << 8) | (scanRecord[currentPos + i] & 0xFF);
                }
                // Example: bytes F5 FE give shortUuid 0xFEF5 and msb 0x0000FEF500001000, so the
                // UUID is 0000fef5-0000-1000-8000-00805f9b34fb.
                serviceUuids.add(new ParcelUuid(new UUID(BASE_UUID_MSB | (shortUuid << 32), BASE_UUID_LSB)));
            }
            currentPos += uuidLength;
            dataLength -= uuidLength;
        }
    }
}
