package com.brinorix.android.ble_bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * 字节工具：分包、合并、转文本
 */
final class Util {
    private Util() {
    }

    /**
     * 字节数组按照指定长度拆分成集合，最后一包可以不满 size；null 或空数组得到空集合
     */
    static List<byte[]> split(byte[] data, int size) {
        List<byte[]> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length; i += size) {
            byte[] item = new byte[Math.min(size, data.length - i)];
            System.arraycopy(data, i, item, 0, item.length);
            list.add(item);
        }
        return list;
    }

    /**
     * 将两个字节数组合并为一个字节数组，null 当作空数组
     */
    static byte[] merge(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * 十六进制文本，例如 {0x01, 0xAB} 得到 "01AB"（用于日志）
     */
    static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * 逗号分隔的无符号十进制，例如 {1, 2, -1} 得到 "1,2,255"，与 JS 写入时 bytes 参数的格式相同
     */
    static String bytesToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(data[i] & 0xFF);
            }
        }
        return sb.toString();
    }
}
