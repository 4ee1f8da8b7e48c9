package com.brinorix.android.gmsslv2;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */

final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * 将3个字节数组合并为一个字节数组
     *
     * @param first  字节数组1
     * @param second 字节数组2
     * @param third  字节数组3
     * @return 合并后的字节数组
     */
    public static byte[] merge(byte[] first,
                               byte[] second,
                               byte[] third) {
        // Null arguments count as empty, so the result is never null.
        return merge(merge(first, second), third);
    }

    /**
     * 将4个字节数组合并为一个字节数组
     *
     * @param first  字节数组1
     * @param second 字节数组2
     * @param third  字节数组3
     * @param fourth 字节数组4
     * @return 合并后的字节数组
     */
    public static byte[] merge(byte[] first,
                               byte[] second,
                               byte[] third,
                               byte[] fourth) {
        return merge(merge(first, second), merge(third, fourth));
    }

    /**
     * 将5个字节数组合并为一个字节数组
     *
     * @param first  字节数组1
     * @param second 字节数组2
     * @param third  字节数组3
     * @param fourth 字节数组4
     * @param fifth  字节数组5
     * @return 合并后的字节数组
     */
    public static byte[] merge(byte[] first,
                               byte[] second,
                               byte[] third,
                               byte[] fourth,
                               byte[] fifth) {
        return merge(merge(first, second), merge(third, fourth), fifth);
    }

    /**
     * 将两个字节数组合并为一个字节数组
     *
     * @param first  字节数组1
     * @param second 字节数组2
     * @return 合并后的字节数组
     */
    public static byte[] merge(byte[] first, byte[] second) {
        // Both inputs null gives a zero-length array.
        int i = 0;
        if (first != null) {
            i += first.length;
        }

        if (second != null) {
            i += second.length;
        }

        byte[] result = new byte[i];
        if (first != null) {
            System.arraycopy(first, 0,
                    result, 0, first.length);
            if (second != null) System.arraycopy(second, 0,
                    result, first.length,
                    second.length);
        } else {
            if (second != null)
                System.arraycopy(second, 0, result, 0, second.length);

        }
        return result;
    }

    /**
     * 将字节数组转换为整数
     *
     * @param bytes 字节数组
     * @return 整数
     */
    public static int toInt(byte[] bytes) {
        // Big-endian. Only lengths 1, 2 and 4 are read; null or any other length gives 0. For
        // example, {0x01, 0x02} gives 258. A 4-byte value with the top bit set is negative: {0xFF,
        // 0xFF, 0xFF, 0xFF} gives -1.
        int i = 0;
        if (bytes != null) {
            if (bytes.length == 1) {
                i = i + (0xFF & bytes[0]);
            } else if (bytes.length == 2) {
                i = i + ((0xFF & bytes[0]) << 8) + (0xFF & bytes[1]);
            } else if (bytes.length == 4) {
                i = i + ((0xFF & bytes[0]) << 24) + ((0xFF & bytes[1]) << 16) + ((0xFF & bytes[2]) << 8) + (0xFF & bytes[3]);
            }
        }
        return i;
    }

    /**
     * 将字节转换为小数点数字
     *
     * @param integerPart  整数部分字节
     * @param fractionPart 小数部分字节
     * @return 小数
     */
    public static double toDouble(byte integerPart, byte fractionPart) {
        // Builds the value from text. The integer byte is signed, and the fraction byte's unsigned
        // value is appended as digits without scaling. For example, (12, 50) gives 12.5, (12, 5)
        // also gives 12.5, and (-1, 200) gives -1.2.
        return Double.parseDouble((int) integerPart + "." + (0xFF & fractionPart));
    }

    /**
     * 转换为double浮点型，小数点。12.50
     *
     * @param val 字节数据
     * @return double类型的值
     */
    public static double toDouble(byte[] val) {
        if (val != null && val.length == 2) {
            return toDouble(val[0], val[1]);
        }
        return 0;
    }

    /**
     * 截取指定长度的数据
     *
     * @param data   数据
     * @param pos    开始截取的位置
     * @param length 截取长度
     * @return 截取后的新数组
     */
    public static byte[] cut(byte[] data, int pos, int length) {
        // A null or empty array, a negative pos, or a range past the end returns an empty array
        // instead of throwing.
        if (data != null && data.length > 0 && (pos >= 0 && pos + length <= data.length)) {
            byte[] result = new byte[length];
            System.arraycopy(data, pos, result, 0, length);
            return result;
        }
        return new byte[0];
    }

    /**
     * 字节数组转list
     *
     * @param data 字节数组
     * @return list集合
     */
    public static List<Byte> toList(byte[] data) {
        List<Byte> dataList = new ArrayList<>();
        // data must not be null.
        for (int n = 0; n < data.length; n++) {
            dataList.add(data[n]);
        }
        return dataList;
    }

    /**
     * 字节 List转数组
     *
     * @param data List集合
     * @return 字节数组
     */
    public static byte[] toArray(List<Byte> data) {
        byte[] arr = new byte[data.size()];
        for (int n = 0; n < data.size(); n++) {
            arr[n] = data.get(n);
        }
        return arr;
    }

    /**
     * 字节数组按照指定长度拆分成集合
     *
     * @param data  数据
     * @param mount 每组长度
     * @return 拆包后的字节集合
     */
    public static List<byte[]> split(byte[] data, int mount) {
        List<byte[]> list = new ArrayList<>();
        // A non-positive mount, or data no longer than mount, yields an empty list.
        if (data.length <= mount || mount <= 0) return list;
        // For example, 10 bytes with mount 4 gives groupLen 2 and restNum 2, so the groups are 4,
        // 4 and 2 bytes.
        int groupLen = data.length / mount;//获取组数
        int restNum = data.length % mount;//获取最后一组数量
        for (int i = 0; i < groupLen; i++) {
            byte[] group = cut(data, i * mount, mount);
            list.add(group);
        }

        if (restNum > 0) {
            byte[] lastList = cut(data, groupLen * mount, restNum);
            list.add(lastList);
        }
        return list;
    }

    /**
     * int转换为4字节
     *
     * @param value int类型的值
     * @return 4字节
     */
    public static byte[] to4Bytes(int value) {
        // Big-endian. It is the inverse of toInt for 4-byte input.
        return new byte[]{(byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)};
    }

    /**
     * int转换为2字节
     *
     * @param data int类型的值
     * @return 2字节
     */
    public static byte[] toBytes(int data) {
        // Keeps only the low 16 bits, big-endian. For example, 258 gives {0x01, 0x02}, and 65536
        // gives {0x00, 0x00}.
        return new byte[]{(byte) ((data >> 8) & 0xFF),
                (byte) (data & 0xFF)};
    }
}
