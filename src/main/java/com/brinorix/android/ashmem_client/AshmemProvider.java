package com.brinorix.android.ashmem_client;

import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

public interface AshmemProvider {

    /**
     * 内存文件描述
     *
     * @param name 内存文件名字
     * @return 文件结构描述
     */
    String getAshmemFileFormat(String name);

    /**
     * Returns the current version id for a file. The client treats an empty or changed id as a new
     * version.
     */
    String getAshmemFileUniqueId(String name);


    /**
     * 创建对应名字的内存文件
     *
     * @param name     内存文件名字
     * @param fd       文件描述符，用于获取文件
     * @param uniqueId 根据某种条件，生成的唯一字符串
     */
    void createAshmemFile(String name, ParcelFileDescriptor fd, String uniqueId);
    void createAshmemFile(String name, SharedMemory sharedMemory, String uniqueId);

    /**
     * 打开当前进程的内存文件
     *
     * @param name 文件名字
     * @return 内存文件描述
     */
    ParcelFileDescriptor getAshmemFileDescriptor(String name);
    /**
     * This is the counterpart of the descriptor getter, used from API 27 on.
     */
    SharedMemory getAshmem(String name);

}
