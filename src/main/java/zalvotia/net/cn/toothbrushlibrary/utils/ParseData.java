/*
 * Converts between bytes, integers, hex strings and formatted times for the brush protocol and its
 * logs, with no state; every member is static. Values read from the brush go through
 * getData(start, end, bytes), which is little-endian, while byte2int, bytes2Int, int2byte,
 * int2Bytes and long2Bytes are big-endian. Bytes written with one family must therefore be read
 * back with the same family. The hex helpers combine binaryToHex with addZero so that each byte
 * becomes exactly two uppercase digits.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 字节/数值转换工具。
 * 牙刷发来的多字节数值为小端（低字节在前），见getData(int, int, byte[])；
 * 其余 xx2Bytes / bytes2xx 为大端（高字节在前）。
 */
public final class ParseData {

    /**
     * The private constructor stops instances from being made, since the class has only static
     * helpers.
     */
    private ParseData() {
    }

    /**
     * 一位字符前补0，如 "A" -> "0A"
     */
    public static String addZero(String str) {
        // Pads only a length of exactly one, so an empty string comes back unchanged; binaryToHex
        // gives one or two characters, and this makes both two.
        return str.length() == 1 ? "0" + str : str;
    }

    /**
     * 字节数组转为 "AC 00 05 ..." 形式，用于日志
     */
    public static String arr2Str(byte[] bytes) {
        // An empty array gives an empty string; {0x0A, (byte) 0xFF} gives "0A FF".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(addZero(binaryToHex(bytes[i])));
        }
        return sb.toString();
    }

    /**
     * 无符号字节值 0~255
     */
    public static int binaryToDecimal(byte b) {
        // The mask undoes sign extension: (byte) 0xF0 is -16 as an int, and -16 & 0xFF is 240.
        return b & 0xFF;
    }

    /**
     * 字节的十六进制（大写，不补0）
     */
    public static String binaryToHex(byte b) {
        // Without the mask, -16 would print as "FFFFFFF0". Locale.US keeps the upper-casing
        // independent of the device language.
        return Integer.toHexString(b & 0xFF).toUpperCase(Locale.US);
    }

    /**
     * bytes[start..end]（含end）按大端转为整数
     */
    public static int byte2int(int start, int end, byte[] bytes) {
        int value = 0;
        for (int i = start; i <= end; i++) {
            // Each step shifts in the next byte as the low byte: {0x01, 0x02} gives 0x0102 = 258.
            // With more than four bytes the first ones fall off the top, and four bytes whose
            // first has its high bit set give a negative int.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * 字节的8位二进制字符串，D7在前
     */
    public static String byteToBit(byte b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            // The arithmetic shift followed by & 1 keeps one bit per step, so 0x05 gives
            // "00000101".
            sb.append((b >> i) & 0x01);
        }
        return sb.toString();
    }

    /**
     * 整个数组按大端转为整数
     */
    public static int bytes2Int(byte[] bytes) {
        // An empty array makes end -1, the loop never runs, and the result is 0.
        return byte2int(0, bytes.length - 1, bytes);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // copyOf allocates the full length with zero padding, and arraycopy then overwrites that
        // tail with second.
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 无符号字节值 0~255
     */
    public static int getData(byte b) {
        return b & 0xFF;
    }

    /**
     * 牙刷数据 bytes[start..end]（含end）按小端转为整数，bytes[start]为低字节
     */
    public static int getData(int start, int end, byte[] bytes) {
        int value = 0;
        // Walks from end down to start, so bytes[start] ends up lowest: {0x2C, 0x01} with start 0
        // and end 1 gives 0x012C = 300.
        for (int i = end; i >= start; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * 毫秒转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTime(long time) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared; the output uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * int转4字节，大端
     */
    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * int低16位转2字节，大端（与byte2int(0, 1, bytes)互逆）
     */
    public static byte[] int2byte(int value) {
        // Bits above 16 are dropped: 0x12345 gives {0x23, 0x45}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * 设备SN：1~8位十六进制字符
     */
    public static boolean isDeviceSN(String str) {
        // matches needs the whole string to fit, so an empty string fails the {1,8} count and null
        // returns false.
        return str != null && str.matches("[0-9A-Fa-f]{1,8}");
    }

    /**
     * long转8字节，大端
     */
    public static byte[] long2Bytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Index 0 takes bits 63..56, so the most significant byte comes first.
            bytes[i] = (byte) (value >> (56 - 8 * i));
        }
        return bytes;
    }

    /**
     * 原地倒序 bytes[start..end]（含end），返回同一数组
     */
    public static byte[] reverse(byte[] bytes, int start, int end) {
        // The swap changes the caller's array in place; when start >= end nothing moves.
        while (start < end) {
            byte temp = bytes[start];
            bytes[start] = bytes[end];
            bytes[end] = temp;
            start++;
            end--;
        }
        return bytes;
    }

    /**
     * bytes[begin..end)，不含end
     */
    public static byte[] subBytes(byte[] bytes, int begin, int end) {
        return Arrays.copyOfRange(bytes, begin, end);
    }

    /**
     * 十六进制字符串转字节数组，如 "00001A2B" -> 00 00 1A 2B
     */
    public static byte[] toByteArray(String hex) {
        // An odd length gets a leading 0, so "ABC" becomes "0ABC" and then 0A BC. A non-hex pair
        // makes parseInt throw NumberFormatException.
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 字节数组转十六进制字符串（大写，无分隔）
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Every byte adds two characters, so the result is 2n long and toByteArray turns it
            // back into the same bytes.
            sb.append(addZero(binaryToHex(b)));
        }
        return sb.toString();
    }
}
