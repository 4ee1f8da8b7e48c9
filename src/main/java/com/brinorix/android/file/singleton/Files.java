/*
 * Singleton front end for local file work on Android. Initialization first decides whether storage
 * permission is needed: mobile mode, or targetSdk and device API both at least 30, skips it;
 * otherwise it waits for the permission library and asks first. It then sets up the storage
 * backend, the root and cache directories and the system root, and announces INITED through
 * LifeCycleManager. Reads, writes, copies, moves and zip work go to FileUtil, ZipUtil and
 * RootDirUtil, and most changing operations log an entry through Behaviors on a background
 * executor. Picker and camera flows start activities through Activities and report through
 * callbacks; capture flows share the current media file and Uri fields.
 */
package com.brinorix.android.file.singleton;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.BUFFER_SIZE;
import com.brinorix.android.file.EXTERNAL_MODE;
import com.brinorix.android.file.FileChooserCallback;
import com.brinorix.android.file.FileChooserParams;
import com.brinorix.android.file.FilePermissionCallback;
import com.brinorix.android.file.MediaCallback;
import com.brinorix.android.file.file.FileFactoryManager;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.file.document_file.DocumentFileUtil;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.file.usb_file.UsbUtil;
import com.brinorix.android.file.util.FileUtil;
import com.brinorix.android.file.util.InitializableObject;
import com.brinorix.android.file.util.MimeTypeUtil;
import com.brinorix.android.file.util.OsUtil;
import com.brinorix.android.file.util.RootDirUtil;
import com.brinorix.android.file.util.ZipUtil;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;
import com.brinorix.android.permission.base.PermissionCallback;
import com.brinorix.android.permission.base.PermissionResult;
import com.brinorix.android.permission.singleton.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 这是一个不关心上层，只针对本地文件操作的辅助类；<br/>
 * 非线程安全，可以在子线程中调用
 * **/
public class Files extends InitializableObject {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the fields below
     * stay null until __init has run.
     */
    private static final Files instance = new Files();
    /**
     * 移动版模式<br/>
     * 默认为非移动版App
     * **/
    private boolean mobile;
    /**
     * 缓存文件夹
     * **/
    private FileWrapper cacheDir;
    /**
     * 系统根目录<br/>
     * 会根据版本，返回不同的系统根目录
     * **/
    private FileWrapper systemRoot;
    /**
     * 外存模式
     * **/
    @Deprecated
    private EXTERNAL_MODE externalMode = EXTERNAL_MODE.USB_MASS;
    /**
     * 缓冲区尺寸
     * **/
    private BUFFER_SIZE bufferSize = BUFFER_SIZE.BUFFER_32KB;

    /**
     * Set by takePhoto and recordVideo before the capture activity starts, and read back in its
     * result lambda; a second capture started before the first returns overwrites both fields.
     */
    private File currentMediaFile;
    private Uri currentMediaUri;

    /**
     * Private so that the static instance is the only object; everything else reaches it through
     * getInstance.
     */
    private Files() {
    };

    public static Files getInstance() {
        return instance;
    }

    /**
     * Runs __init at once when isApp holds; otherwise it registers a wait on the permission
     * library's INITED state, then requests file permission. If any permission is denied, __init
     * never runs, so cacheDir and systemRoot stay null and this class never announces its own
     * INITED.
     */
    @Override
    protected void doInitialWork(Context context) {
        // 手机App模式或targetSdk>=30时直接初始化
        if (isApp(context, RootDirUtil.getInstance().getRootDir())) {
            System.out.println("手机App模式或targetSdk31，直接初始化");
            __init(context);
            return;
        }
        System.out.println("先请求权限，再初始化");
        // 先申请权限，再初始化
        LifeCycleManager.getInstance().wait(LifeCycleRequest.newBuilder().wait(Permissions.getInstance().getLibraryName(), LifeCycle.INITED) .callback(
                () -> Permissions.getInstance().requestFilePermission(new PermissionCallback() {
                    @Override
                    public void onPermissionResult(PermissionResult result) {
                        // Initialization needs every requested permission; a partial grant counts
                        // as a refusal here.
                        if (result.allGranted()) {
                            // 权限申请成功，执行初始化
                            __init(context);
                        }
                    }
                })).build());

    }

    public boolean isMobile() {
        return mobile;
    }

    /**
     * Must be set before initialization to take effect, because __init and isApp read it to choose
     * the backend and the system root.
     */
    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    /**
     * Reports true without asking the permission library whenever isApp holds, since that mode
     * does not request storage permission.
     */
    public boolean hasFilePermission() {
        // 手机App模式或targetSdk>=30时直接返回
        if (isApp(getContext(), RootDirUtil.getInstance().getRootDir())) {
            return true;
        }
        return Permissions.getInstance().hasFilePermission();
    }

    /**
     * In mobile or API-30 mode the callback is called synchronously on the caller's thread;
     * otherwise it is called later, once, with onGranted only when all permissions are granted.
     */
    public void requestFilePermission(FilePermissionCallback callback) {
        // 手机App模式或targetSdk>=30时直接返回
        if (isApp(getContext(), RootDirUtil.getInstance().getRootDir())) {
            System.out.println("手机App模式或targetSdk31");
            callback.onGranted();
            return;
        }
        System.out.println("开始请求权限");
        Permissions.getInstance().checkFilePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(PermissionResult result) {
                if (result.allGranted()) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        });
    }

    /**
     * Order matters: the storage backend is set up first, then RootDirUtil, before the other
     * utilities and before the root directory is read for the cache. The INITED notification is
     * sent last, so waiters see cacheDir and systemRoot already set.
     */
    private void __init(Context context) {
        // 根据是否为手机App(手机App除个例别的肯定不是系统App，无法获取系统级权限)选择使用USBFile or DocumentFile
        if (!isMobile()) {
            // Non-mobile system apps use the USB backend and other non-mobile apps use the
            // DocumentFile backend; mobile mode sets up neither.
            if (OsUtil.isSystemApp(context)) {
                UsbUtil.getInstance().init(context);
            } else {
                DocumentFileUtil.getInstance().init(context);
            }
        }
        RootDirUtil.getInstance().init(context);// 该工具类的任务就是在所有文件操作之前初始化
        FileUtil.getInstance().init(context);
        ZipUtil.getInstance().init(context);
        MimeTypeUtil.getInstance().init(context);
        FileWrapper rootDir = RootDirUtil.getInstance().getRootDir();
        if (rootDir != null) {
            // The cache lives in a folder named external_cache under the root and is created if
            // missing; with no root directory cacheDir stays null.
            cacheDir = rootDir.createDir("external_cache");
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        int targetSdkVersion = getTargetSdkVersion(context);
        // Example: targetSdk 33 on a device with API 34 uses rootDir as the system root; targetSdk
        // 29 on the same device uses Environment.getExternalStorageDirectory instead.
        if (isMobile() || (targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30)) {
            systemRoot = rootDir;
        } else {// 如果是手机App模式，直接上root目录 如果不是手机App模式，targetSdkVersion小于30，直接上system_storage
            systemRoot = new JavaFileWrapper(Environment.getExternalStorageDirectory());
        }

        // 初始化完成，唤醒wait
        LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * Same test as in __init: mobile mode, or targetSdk and the device API level both at least 30.
     * It reads the singleton's flag rather than this.
     */
    private boolean isApp(Context context, FileWrapper rootDir) {

        return getInstance().isMobile() || (getTargetSdkVersion(context) >= 30 && Build.VERSION.SDK_INT >= 30);
    }

    /**
     * Needs initialization first, because cacheDir is dereferenced. The method deletes any entry
     * of the same name, copies the source into the cache directory and returns the wrapper made
     * for that name; it returns null for a null source or when createFile yields null.
     */
    public FileWrapper copyToCache(FileWrapper sourceFile) {
        FileWrapper cacheFile = null;
        if (sourceFile != null) {
            String fileName = sourceFile.getName();
            cacheFile = cacheDir.createFile(fileName);
            if (cacheFile != null) {
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                copy(sourceFile, cacheDir);
            }
        }
        return cacheFile;
    }

    public FileWrapper copyAssets(String assetFileName, FileWrapper destFile) {
        return copyAssets(assetFileName, assetFileName, destFile);
    }

    /**
     * The copy runs on the calling thread, and only the log entry goes to the background. The
     * destination path is read first, so a null destDir throws before anything is logged.
     */
    public FileWrapper copyAssets(String assetFileName, String destFileName, FileWrapper destDir) {
        String destPath = destDir.getPath();
        Executors.getInstance().background(() -> {
            Behaviors.getInstance().insert("复制", String.format("asset: %s -> %s", assetFileName, destPath));
        });
        return FileUtil.getInstance().copyAssets(assetFileName, destFileName, destDir);
    }

    /**
     * 判断apk内打包的资产文件是否存在
     * **/
    public boolean findAssets(String assetFileName) {
        // Uses the context held by InitializableObject, so it needs to run after init has supplied
        // one.
        return findAssets(getContext(), assetFileName);
    }

    /**
     * 判断apk内打包的资产文件是否存在
     * **/
    public boolean findAssets(Context context, String assetFileName) {
        return FileUtil.getInstance().findAssets(context, assetFileName);
    }

    public String readAsset(String assetFileName) {
        return readAsset(getContext(), assetFileName);
    }

    /**
     * Returns an empty string instead of throwing when either argument is null.
     */
    public String readAsset(Context context, String assetFileName) {
        if (context != null && assetFileName != null) {
            return FileUtil.getInstance().readAsset(context, assetFileName);
        }
        return "";
    }

    /**
     * An empty string stands for both a null file and a directory, so callers cannot tell those
     * apart from an empty file.
     */
    public String readFile(FileWrapper file) {
        String result = "";
        if (file != null && !file.isDirectory()) {
            result = FileUtil.getInstance().readFile(file);
        }
        return result;
    }

    public String readFile(String path) {
        // Always wraps the path as a java.io file, whichever backend __init chose.
        return readFile(new File(path));
    }

    public String readFile(File file) {
        return readFile(new JavaFileWrapper(file));
    }

    /**
     * Returns a zero-length array for null or a directory, never null from this method itself.
     */
    public byte[] readBytes(FileWrapper file) {
        byte[] result = new byte[0];
        if (file != null && !file.isDirectory()) {
            result = FileUtil.getInstance().readBytes(file);
        }
        return result;
    }

    /**
     * The path is read before deletion, and the log entry is written after FileUtil has deleted
     * the file; null input does nothing and logs nothing.
     */
    public void delete(FileWrapper file) {
        if (file != null) {
            String path = file.getPath();
            FileUtil.getInstance().delete(file);
            Executors.getInstance().background(() -> {
                Behaviors.getInstance().insert("删除", String.format("%s", path));
            });
        }
    }

    public void delete(File file) {
        delete(new JavaFileWrapper(file));
    }

    public void delete(String path) {
        delete(new File(path));
    }

    /**
     * Takes no null check: both wrappers must be non-null, or getPath throws before logging or
     * copying.
     */
    public void copy(FileWrapper srcFile, FileWrapper destFile) {
        String srcPath = srcFile.getPath();
        String destPath = destFile.getPath();
        Executors.getInstance().background(() -> {
            Behaviors.getInstance().insert("复制", String.format("%s -> %s", srcPath, destPath));
        });
        FileUtil.getInstance().copy(srcFile, destFile);
    }

    /**
     * Does nothing, and logs nothing, unless destDir is a directory that both arguments are
     * non-null for.
     */
    public void move(FileWrapper srcFile, FileWrapper destDir) {
        if (srcFile != null && destDir != null) {
            if (destDir.isDirectory()) {
                String srcPath = srcFile.getPath();
                String destPath = destDir.getPath();
                FileUtil.getInstance().move(srcFile, destDir);
                Executors.getInstance().background(() -> {
                    Behaviors.getInstance().insert("移动", String.format("%s -> %s", srcPath, destPath));
                });
            }
        }
    }

    public void writeFile(FileWrapper file, String content) {
        FileUtil.getInstance().writeFile(file, content);
    }

    public void writeFile(FileWrapper file, byte[] content) {
        FileUtil.getInstance().writeFile(file, content);
    }

    /**
     * Exceptions from createDir are printed and turn into a null return. The log entry is
     * scheduled in finally, so it is recorded even when creation fails.
     */
    public FileWrapper createDir(FileWrapper file, String name) {
        try {
            return file.createDir(name);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Executors.getInstance().background(() -> {
                Behaviors.getInstance().insert("新建文件夹", String.format("%s -> %s", file.getPath(), name));
            });
        }
        return null;
    }

    /**
     * A null or empty name does nothing; the old path is taken before rename so the log shows old
     * and new names.
     */
    public void rename(FileWrapper file, String fileName) {
        if (file != null && fileName != null) {
            if (fileName.length() > 0) {
                String path = file.getPath();
                file.rename(fileName);
                Executors.getInstance().background(() -> {
                    Behaviors.getInstance().insert("重命名", String.format("%s -> %s", path, fileName));
                });
            }
        }
    }

    /**
     * Zipping runs on the calling thread, and the log entry is written only after ZipUtil returns.
     */
    public void zip(FileWrapper srcDir, FileWrapper destFile) {
        String srcDirPath = srcDir.getPath();
        String destFilePath = destFile.getPath();
        ZipUtil.getInstance().zip(srcDir, destFile);
        Executors.getInstance().background(() -> {
            Behaviors.getInstance().insert("压缩", String.format("%s -> %s", srcDirPath, destFilePath));
        });
    }

    /**
     * A missing or unreadable file throws inside the try and gives an empty array; the opened
     * stream is closed by the stream overload.
     */
    public byte[] readZip(String zipPath, String entryName) {
        try {
            return readZip(new FileInputStream(new File(zipPath)), entryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public String readZipStr(String zipPath, String entryName) {
        // Decodes as UTF-8; a missing entry gives an empty string.
        return new String(readZip(zipPath, entryName), StandardCharsets.UTF_8);
    }

    public byte[] readZipFromAsset(String zipAssetName, String entryName) {
        try {
            // Reads a zip packed in the apk's assets; a missing asset gives an empty array.
            return readZip(getInstance().getContext().getAssets().open(zipAssetName), entryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public String readZipFromAssetStr(String zipAssetName, String entryName) {
        return new String(readZipFromAsset(zipAssetName, entryName), StandardCharsets.UTF_8);
    }

    public byte[] readZipFromUri(Uri zipUri, String entryName) {
        try {
            // Reads a zip behind a content Uri through the app's ContentResolver; an open failure
            // gives an empty array.
            return readZip(getInstance().getContext().getContentResolver().openInputStream(zipUri), entryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public String readZipFromUriStr(Uri zipUri, String entryName) {
        return new String(readZipFromUri(zipUri, entryName), StandardCharsets.UTF_8);
    }

    /**
     * Scans entries in stream order, skips directories and stops at the first entry whose full
     * name equals entryName. Example: an entry stored as config/a.json matches only
     * "config/a.json", not "a.json". Any error or no match gives an empty array. The passed stream
     * is always closed, so callers must not reuse it.
     */
    public byte[] readZip(InputStream zipStream, String entryName) {
        byte[] result = new byte[0];
        ZipInputStream zis = null;
        ZipEntry zipEntry = null;
        ByteArrayOutputStream bos = null;
        try {
            zis = new ZipInputStream(zipStream);
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                if (zipEntry.getName()
                        .contentEquals(entryName)) {
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies just that entry, 8 KB at a time.
                    byte[] buffer = new byte[1024 * 8];
                    int len = 0;
                    bos = new ByteArrayOutputStream();
                    while ((len = zis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    result = bos.toByteArray();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    public String readZipStr(InputStream zipStream, String entryName) {
        // Same UTF-8 decoding as the path overload; it also closes the passed stream.
        return new String(readZip(zipStream, entryName),StandardCharsets.UTF_8);
    }

    public void unzip(FileWrapper srcFile, FileWrapper destDir) {
        String srcFilePath = srcFile.getPath();
        String destDirPath = destDir.getPath();
        // Unzipping runs on the calling thread; the log entry follows it.
        ZipUtil.getInstance().unzip(srcFile, destDir);
        Executors.getInstance().background(() -> {
            Behaviors.getInstance().insert("解压缩", String.format("%s -> %s", srcFilePath, destDirPath));
        });
    }

    public void unzip(InputStream zipStream, FileWrapper destDir) {
        String destDirPath = destDir.getPath();
        ZipUtil.getInstance().unzip(zipStream, destDir);
        Executors.getInstance().background(() -> {
            // A stream has no path, so the log entry shows the literal word InputStream as the
            // source.
            Behaviors.getInstance().insert("解压缩", String.format("%s -> %s", "InputStream", destDirPath));
        });
    }

    public FileWrapper getFile(String path) {
        // FileFactoryManager decides which wrapper type the path becomes.
        return FileFactoryManager.getInstance().getFile(path);
    }

    /**
     * 获取根目录路径
     * 
     * @return 根目录路径
     */
    public String getRootDirPath() {
        return RootDirUtil.getInstance().getRootDirPath();
    }

    /**
     * 获取根目录
     * 
     * @return 根目录文件
     */
    public FileWrapper getRootDir() {
        return RootDirUtil.getInstance().getRootDir();
    }

    /**
     * 设置根目录
     * 
     * @param rootDirPath 根目录路径
     */
    public void setRootDir(String rootDirPath) {
        RootDirUtil.getInstance().setRootDir(rootDirPath);
    }

    /**
     * 设置根目录
     * 
     * @param rootDir 根目录文件
     */
    public void setRootDir(FileWrapper rootDir) {
        RootDirUtil.getInstance().setRootDir(rootDir);
    }

    /**
     * 获取数据库根目录
     * 
     * @return 数据库根目录文件
     */
    public FileWrapper getDatabaseRootDir() {
        return RootDirUtil.getInstance().getDatabaseRootDir();
    }

    /**
     * 设置数据库根目录
     * 
     * @param databaseRootDir 数据库根目录文件
     */
    public void setDatabaseRootDir(FileWrapper databaseRootDir) {
        RootDirUtil.getInstance().setDatabaseRootDir(databaseRootDir);
    }

    public String getMimeType(String path) {
        return MimeTypeUtil.getInstance().getMimeType(path);
    }

    @Deprecated
    public EXTERNAL_MODE getExternalMode() {
        return externalMode;
    }

    @Deprecated
    public void setExternalMode(EXTERNAL_MODE externalMode) {
        this.externalMode = externalMode;
    }

    public BUFFER_SIZE getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(BUFFER_SIZE bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String getFormattedCapacity(FileWrapper file) {
        long capacity = FileUtil.getInstance().getCapacity(file);
        return FileUtil.getInstance().formatFileSize(capacity);
    }

    public long getCapacity(FileWrapper file) {
        return FileUtil.getInstance().getCapacity(file);
    }

    public String getFormattedFreeSpace(FileWrapper file) {
        long freeSpace = FileUtil.getInstance().getFreeSpace(file);
        return FileUtil.getInstance().formatFileSize(freeSpace);
    }

    public long getFreeSpace(FileWrapper file) {
        return FileUtil.getInstance().getFreeSpace(file);
    }

    public long getInternalCapacity() {
        // getSystemRoot is null until __init has run, so this and the three methods below need
        // initialization first.
        return getCapacity(getSystemRoot());
    }

    public long getInternalFreeSpace() {
        return getFreeSpace(getSystemRoot());
    }

    public String getFormattedInternalCapacity() {
        return getFormattedCapacity(getSystemRoot());
    }

    public String getFormattedInternalFreeSpace() {
        return getFormattedFreeSpace(getSystemRoot());
    }

    /**
     * 返回FileProvider对应的Uri
     */
    public Uri getUriForFile(String file) {
        return getUriForFile(new File(file));
    }

    public Uri getUriForFile(File file) {
        // The authority is the package name plus ".FileProvider", and it must match the provider
        // declared in the manifest; FileProvider rejects files outside its configured paths.
        return FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".FileProvider", file);
    }

    /**
     * 返回系统根目录的FileWrapper
     */
    public FileWrapper getSystemRoot() {
        return systemRoot;
    }

    private int getTargetSdkVersion(Context context) {
        // Reads the app's targetSdkVersion from ApplicationInfo, which isApp and __init compare
        // with 30.
        return context.getApplicationContext()
                .getApplicationInfo().targetSdkVersion;
    }

    public void chooseFile(FileChooserParams fileChoosersParams, FileChooserCallback callback) {
        // Goes through requestFilePermission first, so in non-mobile mode a refusal reaches the
        // callback as a failure without opening any picker.
        Files.getInstance().requestFilePermission(new FilePermissionCallback() {

            @Override
            public void onGranted() {
                Intent chooseFile = new Intent();
                String type = fileChoosersParams.getType();
                String[] types = fileChoosersParams.getTypes();
                chooseFile.setType(type == null || type.isEmpty() ? "*/*" : type);
                if (types != null && types.length > 0) {
                    chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, types);
                }

                // Write mode creates a new document with an optional suggested title, and read
                // mode picks existing content.
                if (fileChoosersParams.isWrite()) {
                    chooseFile.setAction(Intent.ACTION_CREATE_DOCUMENT);
                    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                    if (fileChoosersParams.getName() != null && !fileChoosersParams.getName()
                            .isEmpty()) {
                        chooseFile.putExtra(Intent.EXTRA_TITLE, fileChoosersParams.getName());
                    }
                } else {
                    chooseFile.setAction(Intent.ACTION_GET_CONTENT);
                }
                Activities.getInstance()
                        .startForResult(chooseFile, 1, (req, res, data) -> {
                            // ClipData is used when present; otherwise the single getData Uri is
                            // used. Items without a Uri are dropped, and an empty list is reported
                            // as a cancel even when the result was RESULT_OK.
                            if (res == Activity.RESULT_OK) {
                                List<Uri> uris = new ArrayList<>();
                                if (data != null) {
                                    ClipData clipData = data.getClipData();
                                    if (clipData != null) {
                                        int count = clipData.getItemCount();
                                        if (count > 0) {
                                            for (int i = 0; i < count; i++) {
                                                ClipData.Item item = clipData.getItemAt(i);
                                                if (item != null && item.getUri() != null) {
                                                    uris.add(item.getUri());
                                                }
                                            }
                                        }
                                    } else {
                                        Uri uri = data.getData();
                                        if (uri != null) {
                                            uris.add(uri);
                                        }
                                    }
                                }
                                if (!uris.isEmpty()) {
                                    callback.onResult(true, "选择结束", uris);
                                } else {
                                    callback.onResult(false, "取消选择", new ArrayList<>());
                                }
                            } else {
                                callback.onResult(false, "取消选择", new ArrayList<>());
                            }
                        });
            }

            @Override
            public void onDenied() {
                callback.onResult(false, "没有读写权限", new ArrayList<>());
            }
        });
    }

    public void takePhoto(MediaCallback callback) {
        // Camera permission comes first, then the check for a camera app, then the temp file; each
        // failing step reports its own message with null Uri and file.
        checkCameraPermission(result -> {
            if (result != null && result.allGranted()) {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // 注意此处的判断intent.resolveActivity()是否为空必须要，否则报错
                if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {

                    try {
                        // The name starts with JPEG_, then the local time as year-month-day and
                        // hour-minute-second, then an underscore. createTempFile adds a random
                        // part and .jpg, so repeated calls in the same second still get distinct
                        // files.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "JPEG_" + timeStamp + "_";

                        currentMediaFile = File.createTempFile(imageFileName, ".jpg",
                                getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                        // The camera app writes into this FileProvider Uri given in EXTRA_OUTPUT.
                        // The write grant flag is what lets an outside app write to it.
                        currentMediaUri = FileProvider.getUriForFile(getContext(),
                                getContext().getPackageName() + ".FileProvider", currentMediaFile);

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentMediaUri);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Activities.getInstance().startForResult(cameraIntent, 100001, (requestCode, resultCode, data) -> {
                            // Filters on request code 100001, which this method alone uses in this
                            // file.
                            if (requestCode == 100001) {
                                if (callback != null) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        // On success the callback gets the fields, not locals, so
                                        // it sees whatever the latest capture call stored.
                                        callback.onResult(true, "", currentMediaUri, currentMediaFile);
                                    } else {
                                        callback.onResult(false, "打开相机页面失败", null, null);
                                    }
                                }
                            }
                        });
                    } catch (IOException e) {
                        if (callback != null) {
                            callback.onResult(false, "创建临时文件失败", null, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, "未安装相机应用", null, null);
                    }
                }

            } else {
                if (callback != null) {
                    callback.onResult(false, "未授予使用相机权限", null, null);
                }
            }
        });
    }

    /**
     * limitTime is in seconds, and zero or less adds no duration limit; EXTRA_VIDEO_QUALITY 1 asks
     * for high quality.
     */
    public void recordVideo(int limitTime, MediaCallback callback) {

        checkCameraPermission(result -> {
            if (result != null && result.allGranted()) {
                Intent videoIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                // 注意此处的判断intent.resolveActivity()是否为空必须要，否则报错
                if (videoIntent.resolveActivity(getContext().getPackageManager()) != null) {

                    try {
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String videoFileName = "VIDEO_" + timeStamp + "_";

                        // Stored in the app's movies folder with a VIDEO_ prefix and a .mp4
                        // suffix, built the same way as the photo file.
                        currentMediaFile = File.createTempFile(videoFileName, ".mp4",
                                getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES));

                        currentMediaUri = FileProvider.getUriForFile(getContext(),
                                getContext().getPackageName() + ".FileProvider", currentMediaFile);

                        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentMediaUri);
                        videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //录制视频质量 ：（0-低）（1-高）
                        //写入限制
                        if (limitTime > 0) {
                            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limitTime); //单位秒
                        }

                        Activities.getInstance().startForResult(videoIntent, 100002, (requestCode, resultCode, data) -> {
                            // Request code 100002 keeps this result apart from the photo flow's
                            // 100001.
                            if (requestCode == 100002) {
                                if (callback != null) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        callback.onResult(true, "", currentMediaUri, currentMediaFile);
                                    } else {
                                        callback.onResult(false, "录像取消或失败", null, null);
                                    }
                                }
                            }
                        });
                    } catch (IOException e) {
                        if (callback != null) {
                            callback.onResult(false, "创建视频文件失败", null, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, "未安装相机应用", null, null);
                    }
                }

            } else {
                if (callback != null) {
                    callback.onResult(false, "未授予使用相机权限", null, null);
                }
            }
        });
    }


    /**
     * If all requested permissions are already held, a fully granted result is built and the callback
     * is called synchronously. Otherwise the request goes through the permission library.
     */
    private void checkCameraPermission(PermissionCallback callback){
        // From API 33 only CAMERA is checked; below that the legacy storage read and write
        // permissions are checked as well, and all must be held.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[] {Manifest.permission.CAMERA}
                : new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean isPermission = Permissions.getInstance().checkPermissions(permissions);
        if (isPermission) {
            if (callback != null) {
                // The result is built as fully granted so callers can use allGranted the same way
                // as for a real request.
                PermissionResult result = new PermissionResult(permissions);
                result.addGrant(permissions);
                callback.onPermissionResult(result);
            }

        } else {
            Permissions.getInstance().requestPermission(permissions, callback);
        }
    }


    public String getLibraryName() {
        // Key under which __init announces INITED to LifeCycleManager; waiters on this library use
        // the same string.
        return "files";
    }
}
