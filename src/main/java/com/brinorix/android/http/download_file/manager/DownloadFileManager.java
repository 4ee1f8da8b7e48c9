/*
 * Keeps a database of file download records and drives each download through two stages: a length
 * request, then a transfer that appends bytes to a temporary file. A public download call
 * registers a callback in the shared CallbackPool and resolves a record according to the
 * DownloadMode. The length request either finishes at once or hands off to startDownload. Every
 * outcome is saved to the repository and then sent to the pool. Two maps keyed by url hold the
 * running use cases, and isDownloading and stopDownload read them. repository and root stay null
 * until doInitialWork has run with file permission, so most entry points first check for null.
 */
package com.brinorix.android.http.download_file.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brinorix.android.block.Box;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.FilePermissionCallback;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.HttpUi;
import com.brinorix.android.http.InitializableObject;
import com.brinorix.android.http.download_file.CallbackPool;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.DownloadMode;
import com.brinorix.android.http.download_file.MatchAllDownloadCallbackWrapper;
import com.brinorix.android.http.download_file.MultiFileCallback;
import com.brinorix.android.http.download_file.UrlMatchDownloadCallbackWrapper;
import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;
import com.brinorix.android.http.download_file.database.DownloadDatabaseRepository;
import com.brinorix.android.http.download_file.download_file.DownloadFileCallback;
import com.brinorix.android.http.download_file.download_file.DownloadFileGateway;
import com.brinorix.android.http.download_file.download_file.DownloadFileUseCase;
import com.brinorix.android.http.download_file.get_file_length.GetFileLengthCallback;
import com.brinorix.android.http.download_file.get_file_length.GetFileLengthGateway;
import com.brinorix.android.http.download_file.get_file_length.GetFileLengthUseCase;
import com.brinorix.android.http.download_file.ui.DownloadRecordsUi;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.network_util.Networks;
import com.brinorix.android.permission.singleton.Permissions;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Initialized through InitializableObject and exposes its readiness under getLibraryName, so other
 * components can wait for it before calling in.
 */
public class DownloadFileManager extends InitializableObject {
    private static final String TAG = "DownloadFileManager";
    /**
     * Null until initialization succeeds with file permission; most methods check it and fall back
     * to an empty list, -1, or skipping the save.
     */
    private DownloadDatabaseRepository repository;
    /**
     * Directory where new record files are created; set during initialization or by setRoot, which
     * never resets it to null.
     */
    private FileWrapper root;
    /**
     * Created lazily by the first show call and kept afterwards, so the Box passed to later show
     * calls is not used.
     */
    private DownloadRecordsUi ui;
    //文件长度获取
    private final Map<String, GetFileLengthUseCase> downloadingMap = new HashMap<>();
    //文件下载
    private final Map<String, DownloadFileUseCase> downloadUsecaseMap = new HashMap<>();

    @Override
    protected void doInitialWork(Context context) {
        // Runs only after the Files and Permissions libraries have reported ready, because the
        // root directory and the permission check both come from Files.
        LifeCycleManager.getInstance()
                .wait(Files.getInstance().getLibraryName())
                .wait(Permissions.getInstance().getLibraryName())
                .then(() -> {
                    // A null context, or a denied permission, skips the notify call, so anything
                    // waiting on this library keeps waiting.
                    if (context != null) {
                        if (Files.getInstance().hasFilePermission()) {
                            if (root == null) {
                                root = Files.getInstance().getRootDir();
                            }
                            // The null check lets a second initialization reuse the existing
                            // repository, and the purge of old records runs only when it is first
                            // created.
                            if (repository == null) {
                                repository = new DownloadDatabaseRepository();
                                repository.deleteMoreThanFifteenDays();
                            }
                            // Readiness is announced only after root and repository are set, so
                            // waiters can rely on both being non-null.
                            LifeCycleManager.getInstance().notify(getLibraryName());
                        } else {
                            // The granted branch repeats the setup done above because the
                            // permission result arrives later through this callback.
                            Files.getInstance().requestFilePermission(new FilePermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (root == null) {
                                        root = Files.getInstance().getRootDir();
                                    }
                                    if (repository == null) {
                                        repository = new DownloadDatabaseRepository();
                                        repository.deleteMoreThanFifteenDays();
                                    }
                                    LifeCycleManager.getInstance().notify(getLibraryName());
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void doDestroyWork(Context context) {
        try {
            // Only the length-fetch map is cleared here; running transfers in downloadUsecaseMap
            // are not stopped.
            downloadingMap.clear();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setRoot(FileWrapper root){
        if(root != null){
            this.root = root;
        }
    }

    /**
     * 主动设置下载目录，目录不存在时会先创建
     * @param root  下载文件保存根目录
     */
    public void setRoot(String root){
        // If mkdirs fails, root keeps its previous value and no error is reported.
        if(!TextUtils.isEmpty(root)){
            File file = new File(root);
            if(!file.exists()){
                if(file.mkdirs()){
                    setRoot(Files.getInstance().getFile(root));
                }
            }else{
                setRoot(Files.getInstance().getFile(root));
            }
        }
    }

    /**
     * 获取某个url的下载实体
     * @param url                url
     * @return                   下载实体
     */
    public List<DownloadEntity> getDownloadEntities(String url){
        // Returns an empty list, not null, for a null or empty url or before initialization, so
        // callers can iterate the result without checking.
        if(url != null && !url.isEmpty() && repository != null){
            return repository.getDownloadEntity(url);
        }
        return new ArrayList<>();
    }

    /**
     * 插入或更新某条下载记录
     * @return 数据库返回值，未插入时为-1
     */
    public long insert(DownloadEntity downloadEntity){
        if(downloadEntity != null && repository != null){
            return repository.insert(downloadEntity);
        }
        return -1;
    }

    /**
     * 添加匹配所有url的文件下载回调
     * @param callback        文件下载回调
     */
    public void addCallback(DownloadCallback callback){
        // The wrapper forwards events for every url, unlike the url-matching wrapper used by the
        // string overloads.
        CallbackPool.getInstance().add(new MatchAllDownloadCallbackWrapper(callback));
    }

    /**
     * 添加匹配所有url的文件下载回调
     * @param removeWithActivityPause 是否自动清除回调
     * @param callback                文件下载回调
     */
    public void addCallback(boolean removeWithActivityPause, DownloadCallback callback){
        CallbackPool.getInstance().add(new MatchAllDownloadCallbackWrapper(callback, removeWithActivityPause));
    }

    /**
     * 添加不同url的文件下载回调
     * @param url         文件下载地址
     * @param callback    文件下载回调
     */
    public void addCallback(String url, DownloadCallback callback){
        CallbackPool.getInstance().add(new UrlMatchDownloadCallbackWrapper(callback, url));
    }

    /**
     * 添加不同url的文件下载回调
     * @param url                     文件下载地址
     * @param removeWithActivityPause 是否自动清除回调
     * @param callback                文件下载回调
     */
    public void addCallback(String url, boolean removeWithActivityPause, DownloadCallback callback){
        CallbackPool.getInstance().add(new UrlMatchDownloadCallbackWrapper(callback, url, removeWithActivityPause));
    }

    /**
     * 添加多个文件下载回调
     * @param urls                   多个文件下载地址
     * @param callback               多文件下载统一回调
     */
    public void addCallback(List<String> urls, MultiFileCallback callback){
        // The urls are given to the callback before it is added to the pool, so it already knows
        // which downloads belong to it when events arrive.
        callback.setUrls(urls);
        CallbackPool.getInstance().add(callback);
    }

    //-----------------------------------------------------批量下载----------------------------------------------
    public void downloadFiles(List<String> urls, DownloadMode mode, MultiFileCallback callback){
        downloadFiles(urls, null, mode, callback);
    }

    public void downloadFiles(List<String> urls, List<String> fileNames, DownloadMode mode, MultiFileCallback callback){
        // The callback is registered before any record is resolved, so events fired while
        // resolving, such as an immediate complete in CONTINUE mode, already reach it.
        addCallback(urls, callback);
        List<DownloadEntity> entities = new ArrayList<>();
        for(int i = 0; i < urls.size(); i++){
            // fileNames is read at the same index as urls, so when it is given it needs at least
            // as many entries as urls; a null list means each file is named from its url.
            DownloadEntity entity = getDownloadEntity(urls.get(i), fileNames == null ? "" : fileNames.get(i), mode);
            // A null entity means the url is skipped: it is already downloading, it is already
            // complete, or initialization has not finished.
            if(entity != null){
                entities.add(entity);
            }
        }
        Logs.get().i(TAG + " 批量下载 " + entities.size() + "个");
        if(!entities.isEmpty()){
            for(DownloadEntity entity : entities){
                getFileLength(entity);
            }
        }
    }

    //-----------------------------------------------------单个下载----------------------------------------------

    /**
     * 下载文件
     * @param url          文件下载地址
     * @param mode         下载模式
     * @param callback     文件下载回调
     */
    public void downloadFile(String url, DownloadMode mode, DownloadCallback callback){
        downloadFile(url, null, mode, callback);
    }
    /**
     * 下载文件
     * @param url          文件下载地址
     * @param fileName     文件命名 null:根据url命名
     * @param mode         下载模式
     * @param callback     文件下载回调
     */
    public void downloadFile(String url, String fileName, DownloadMode mode, final DownloadCallback callback){
        // The callback is added even when no entity is resolved below, so a CONTINUE request for a
        // finished file still gets its complete event through it.
        addCallback(url, callback);
        DownloadEntity downloadEntity = getDownloadEntity(url, fileName, mode);
        if(downloadEntity != null){
            // Unlike the batch path, a single download also opens a progress notification before
            // the length request starts.
            DownloadNotificationManager.getInstance().createProgressNotification(url, fileName);
            getFileLength(downloadEntity);
        }
    }

    /**
     * 取消文件下载任务
     * @param url                文件下载url
     * @param fileName           文件名 null:根据url命名
     * @param removeCallback     {@code true}:停止后不保存下载记录  {@code false}:保存下载记录以便继续下载
     */
    public void stopDownload(String url, String fileName, boolean removeCallback){
        // Derives the name the same way getDownloadEntity does, so the lookup finds the same
        // records. A url ending in files/b.zip gives "/b.zip" with the leading slash, and a url
        // with no slash makes substring(-1) throw.
        fileName = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf("/")) : fileName;
        List<DownloadEntity> downloadEntities = repository.getDownloadEntity(url, fileName);
        if(!downloadEntities.isEmpty()){
           for(DownloadEntity entity : downloadEntities){
               // Transfers are looked up by url, not by name, so stopping one record also stops
               // whatever transfer is registered for that url.
               DownloadFileUseCase useCase = downloadUsecaseMap.get(entity.getUrl());
               if(useCase != null){
                   // removeCallback is passed through to the transfer's stop callback, which then
                   // skips saving the STOP status so the record is not kept for resuming.
                   useCase.stopWork(removeCallback);
                   // Removing the entry after stopping means a later stopDownload for the same url
                   // does nothing until a new transfer registers.
                   downloadUsecaseMap.remove(entity.getUrl());
               }
           }
        }
    }

    /**
     * 获取某条下载记录
     * @param url                    url
     * @param fileName               fileName
     * @param mode                   下载模式 {@code DownloadMode}
     * @return                       下载实体
     */
    private DownloadEntity getDownloadEntity(String url, String fileName, DownloadMode mode){
        Logs.get().i(TAG + " getDownloadEntity " + url + " 命名" + fileName + " 下载模式" + mode);
        // With no explicit name, the file is named from the last url segment including its slash,
        // matching how stopDownload and deleteDownloadEntity look records up.
        fileName = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf("/")) : fileName;
        DownloadEntity downloadEntity = null;
        // Returning null before initialization makes both download paths skip the request
        // entirely.
        if(repository == null){
            return downloadEntity;
        }
        List<DownloadEntity> downloadEntities = repository.getDownloadEntity(url, fileName);
        // With no record yet, the mode is ignored and a fresh record is built. If root is still
        // null, the method returns null and nothing is downloaded.
        if(downloadEntities.size() == 0){
            Logs.get().i(TAG + " 此任务无历史记录  添加下载 " + url);
            //没有此任务记录
            if(root != null){
                FileWrapper wrapper = root.createFile(fileName);
                downloadEntity = new DownloadEntity(url, fileName, wrapper.getPath(), System.currentTimeMillis());
            }
        }else {
            //有此任务记录
            for(DownloadEntity entity : downloadEntities){
                // A url counts as busy only when a length request is registered for it and the
                // record is still PENDING or RUNNING. If either condition fails, the existing
                // records are handled by the mode below.
                if(entity != null && isDownloading(entity.getUrl()) && (entity.getStatus() == DownloadStatus.PENDING || entity.getStatus() == DownloadStatus.RUNNING)){
                    Logs.get().i(TAG + " 此任务正在下载中 " + url);
                    return null;
                }
            }
            // A null mode with existing records leaves downloadEntity null, so nothing is started.
            if(mode != null){
                switch (mode){
                    case OVERWRITE:
                        Logs.get().i(TAG + " 此任务有历史记录 强制删除  重新下载 " + url);
                        // Every matching record is deleted before a new one is built under the
                        // same name, so the later length request starts from a fresh record.
                        for(DownloadEntity record : downloadEntities){
                            if(repository != null){
                                repository.delete(record);
                            }
                        }
                        FileWrapper wrapper = root.createFile(fileName);
                        downloadEntity = new DownloadEntity(url, fileName, wrapper.getPath(), System.currentTimeMillis());
                        break;
                    case NEW:
                        Logs.get().i(TAG + " 此任务有历史记录 忽略 重命名 重新下载 " + url);
                        // The first name without a record, e.g. "/b(1).zip" and then "/b(2).zip".
                        int dot = fileName.lastIndexOf('.') > 0 ? fileName.lastIndexOf('.') : fileName.length();
                        String newName = fileName;
                        // The loop first checks the original name, which has records, and then
                        // each numbered name in turn, stopping at the first name with no record
                        // for this url.
                        for (int i = 1; !repository.getDownloadEntity(url, newName).isEmpty(); i++) {
                            newName = fileName.substring(0, dot) + "(" + i + ")" + fileName.substring(dot);
                        }
                        FileWrapper renamed = root.createFile(newName);
                        downloadEntity = new DownloadEntity(url, newName, renamed.getPath(), System.currentTimeMillis());
                        break;
                    case CONTINUE:
                        //需要检测历史文件是否存在以及是否下载完成
                        DownloadEntity downloadRecord = downloadEntities.get(0);
                        // All four conditions must hold. A record with 500 of 500 bytes and
                        // SUCCESS counts as finished only if the file on disk is also 500 bytes;
                        // if the file is 300 bytes, the record is resumed.
                        if(downloadRecord.getContentLength() != 0 && downloadRecord.getContentLength() == downloadRecord.getDownloadLength()
                                && downloadRecord.getStatus() == DownloadStatus.SUCCESS && new File(downloadRecord.getPath()).length() == downloadRecord.getDownloadLength()){
                            Logs.get().i(TAG + " 此任务有历史记录 且已下载完成 " + url);
                            // A finished record is reported straight to the pool and
                            // downloadEntity stays null, so the caller makes no length request.
                            complete(downloadRecord);
                        }else {
                            Logs.get().i(TAG + " 此任务有历史记录 未下载完成 继续下载 " + url);
                            // The existing record, with its saved lengths and paths, is reused so
                            // the transfer can append to the temporary file it already has.
                            downloadEntity = downloadRecord;
                        }
                        break;
                }
            }
        }
        return downloadEntity;
    }

    /**
     * 删除下载记录
     * @param url                  url
     * @param fileName             fileName
     */
    public void deleteDownloadEntity(String url, String fileName){
        //删除任务的同时 会停止任务的下载
        stopDownload(url, fileName, true);

        Logs.get().i(TAG + " deleteDownloadEntity " + url + " 命名" + fileName);
        // Stopping happens before the lookup, with records removed, so a running transfer does not
        // save its STOP status after the files are gone.
        fileName = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf("/")) : fileName;
        List<DownloadEntity> downloadRecords = repository.getDownloadEntity(url, fileName);
        if(!downloadRecords.isEmpty()){
            // Both the finished file and the temporary file are deleted for each record, and the
            // results of delete are not checked.
            for(DownloadEntity record : downloadRecords){
                //文件
                new File(record.getPath()).delete();
                //临时文件
                new File(record.getTempPath()).delete();
                //数据库中删除
                repository.delete(record);
            }
        }
    }

    /**
     * 获取目标文件长度
     */
    private void getFileLength(final DownloadEntity downloadEntity){
        if(downloadEntity != null){
            try {
                if(repository != null){
                    // The record is saved as PENDING before the request, so the busy check in
                    // getDownloadEntity sees it once this url is in downloadingMap.
                    downloadEntity.setStatus(DownloadStatus.PENDING);
                    repository.insert(downloadEntity);
                }
                Logs.get().i(TAG + " initializing 初始化下载任务 " + downloadEntity.getUrl());
                // The callbacks below complete the record's state: RUNNING on start, then SUCCESS,
                // STOP, PAUSE or FAILED. Each final outcome also removes the url from
                // downloadingMap.
                GetFileLengthUseCase getFileLengthUseCase = new GetFileLengthUseCase(new GetFileLengthGateway(), new GetFileLengthCallback() {
                    @Override
                    public void start() {
                        downloadEntity.setStatus(DownloadStatus.RUNNING);
                        if(repository != null){
                            repository.insert(downloadEntity);
                        }
                    }

                    @Override
                    public void success(long contentLength) {
                        try {
                            File file = new File(downloadEntity.getTempPath());
                            boolean create = true;
                            // An existing temporary file is kept as it is, so its length becomes
                            // the starting offset for a resumed download.
                            if(!file.exists()){
                                create = file.createNewFile();
                            }
                            if(create){
                                //获取文件长度成功 拿到了新的文件长度
                                long fileLength = file.length();
                                // A temp file that is at least as long as the remote length counts
                                // as done. It is moved to its final path and the record is marked
                                // SUCCESS before completion is reported.
                                if(fileLength >= contentLength){
                                    //如果本地文件已经大于或等于此次文件 说明本地已下好了
                                    file.renameTo(new File(downloadEntity.getPath()));
                                    downloadEntity.setContentLength(contentLength);
                                    downloadEntity.setDownloadLength(fileLength);
                                    downloadEntity.setCompleteTime(System.currentTimeMillis());
                                    downloadEntity.setStatus(DownloadStatus.SUCCESS);
                                    if(repository != null){
                                        repository.insert(downloadEntity);
                                    }
                                    complete(downloadEntity);
                                    deleteDownloadingValue(downloadEntity.getUrl());
                                }else {
                                    // The current temp length is saved as the download length, so
                                    // progress continues from the bytes already on disk.
                                    downloadEntity.setContentLength(contentLength);
                                    downloadEntity.setDownloadLength(fileLength);
                                    if(repository != null){
                                        repository.insert(downloadEntity);
                                    }
                                    // The pool's start event comes before the transfer begins, so
                                    // callbacks see the initial progress before any downloading
                                    // event.
                                    DownloadFileManager.this.start(downloadEntity);
                                    Logs.get().i(TAG + " start 开始下载 初始进度 " + downloadEntity.getUrl());
                                    startDownload(downloadEntity);
                                }
                            }else {
                                DownloadFileManager.this.failed(downloadEntity, "创建本地文件失败");
                                deleteDownloadingValue(downloadEntity.getUrl());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            DownloadFileManager.this.failed(downloadEntity, "异常" + e.getMessage());
                            deleteDownloadingValue(downloadEntity.getUrl());
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        //先查看网络
                        if(getContext() != null && Networks.getInstance().isOnline()){
                            downloadEntity.setStatus(DownloadStatus.PAUSE);
                        }else {
                            downloadEntity.setStatus(DownloadStatus.FAILED);
                        }
                        if(repository != null){
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.failed(downloadEntity, msg);
                        deleteDownloadingValue(downloadEntity.getUrl());
                    }

                    @Override
                    public void stop(String msg) {
                        downloadEntity.setStatus(DownloadStatus.STOP);
                        if(repository != null){
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.stop(downloadEntity, msg);
                        deleteDownloadingValue(downloadEntity.getUrl());
                    }
                });
                // The use case is registered before the request starts, so callbacks that run
                // during the request can remove the entry and the busy check sees the url right
                // away.
                downloadingMap.put(downloadEntity.getUrl(), getFileLengthUseCase);
                getFileLengthUseCase.getFileLength(downloadEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 临时文件存在时开始下载
     */
    private void startDownload(final DownloadEntity downloadEntity){
        if(downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getTempPath())){
            File file = new File(downloadEntity.getTempPath());
            // If the temporary file is missing, no transfer starts and no callback fires, so the
            // record stays as last saved.
            if(file.exists() && file.isFile()){
                DownloadFileUseCase downloadFileUseCase = new DownloadFileUseCase(new DownloadFileGateway(), new DownloadFileCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void downloading(byte[] buffer, long millTime, DownloadEntity downloadEntity) {
                        // The file is reopened for each chunk, and each write seeks to the current
                        // end, so every buffer is appended after the bytes already written.
                        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");) {
                            // 跳到文件的末尾
                            randomAccessFile.seek(file.length());
                            // 继续写出数据
                            randomAccessFile.write(buffer, 0, buffer.length);
                            // 下载进度
                            if(repository != null){
                                // The record is saved after each chunk, so a download interrupted
                                // partway can resume from the stored progress.
                                repository.insert(downloadEntity);
                            }
                            // The speed is derived from this chunk alone: 8192 bytes in 200 ms
                            // gives 40960 bytes per second. A millTime of 0 throws
                            // ArithmeticException after the chunk is written, and the catch only
                            // logs it.
                            long bytePerSecond = buffer.length * 1000L / millTime;
                            DownloadFileManager.this.downloading(downloadEntity, bytePerSecond);
                        } catch (Exception e){
                            Logs.get().e(TAG + " failed 文件读写异常 " + downloadEntity.getUrl());
                        }
                    }

                    @Override
                    public void complete(){
                        // The file is renamed to its final path before the record is marked
                        // SUCCESS, matching the finished-file check in CONTINUE mode.
                        file.renameTo(new File(downloadEntity.getPath()));
                        downloadEntity.setCompleteTime(System.currentTimeMillis());
                        downloadEntity.setStatus(DownloadStatus.SUCCESS);
                        if(repository != null){
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.complete(downloadEntity);
                        deleteDownloadingValue(downloadEntity.getUrl());
                    }

                    @Override
                    public void failed(String msg) {
                        // A failed transfer is always stored as PAUSE so it can be continued,
                        // unlike the network check used for a failed length request.
                        downloadEntity.setStatus(DownloadStatus.PAUSE);
                        if(repository != null){
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.failed(downloadEntity, msg);
                    }
                    @Override
                    public void stop(boolean removeCallback, String msg) {
                        downloadEntity.setStatus(DownloadStatus.STOP);
                        // With removeCallback true, the STOP status is not saved, because
                        // deleteDownloadEntity is about to remove the record anyway.
                        if(repository != null && !removeCallback){
                            // 手动关闭 且不删除记录，支持继续下载
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.stop(downloadEntity, msg);
                        deleteDownloadingValue(downloadEntity.getUrl());
                    }
                });
                // The url is registered so stopDownload can find this transfer. A second transfer
                // for the same url replaces the first entry.
                downloadUsecaseMap.put(downloadEntity.getUrl(), downloadFileUseCase);
                downloadFileUseCase.downLoadFile(downloadEntity);
            }
        }
    }

    private void complete(DownloadEntity downloadEntity){
        // The private helpers below only forward events to the shared CallbackPool, which sends
        // them to the wrappers added by addCallback.
        CallbackPool.getInstance().complete(downloadEntity);
    }

    private void start(DownloadEntity downloadEntity){
        CallbackPool.getInstance().start(downloadEntity);
    }

    private void failed(DownloadEntity downloadEntity, String msg){
        CallbackPool.getInstance().failed(downloadEntity, msg);
    }

    private void stop(DownloadEntity downloadEntity, String msg){
        CallbackPool.getInstance().stop(downloadEntity, msg);
    }

    private void downloading(DownloadEntity downloadEntity, long downloadSpeed){
        CallbackPool.getInstance().downloading(downloadEntity, downloadSpeed);
    }

    public void showRecords(Box box){
        if(ui == null){
            HttpUi httpUi = HttpTools.getInstance().getUi();
            if(httpUi != null){
                ui = httpUi.getDownloadUi(box);
            }
        }
        if(ui != null){
            // Showing the UI is posted to the UI executor, so these methods can be called from any
            // thread.
            Executors.getInstance().ui(ui::showUi);
        }
    }

    public void showDownloadingTask(Box box){
        if(ui == null){
            HttpUi httpUi = HttpTools.getInstance().getUi();
            if(httpUi != null){
                ui = httpUi.getDownloadUi(box);
            }
        }
        if(ui != null){
            Executors.getInstance().ui(ui::showDownloadingUi);
        }
    }

    public List<DownloadEntity> getRecords(int page){
        List<DownloadEntity> downloadEntityList = new ArrayList<>();
        if(repository != null){
            // Records come in pages of 10; which page number counts as first is decided by the
            // repository.
            downloadEntityList.addAll(repository.getNumbersRecords(10, page));
        }
        return downloadEntityList;
    }

    public List<DownloadEntity> getDownloadingRecords(){
        List<DownloadEntity> downloadEntityList = new ArrayList<>();
        if(repository != null){
            downloadEntityList.addAll(repository.getDownloadingRecords());
        }
        return downloadEntityList;
    }

    public void requestStopDownloadUi(){
        // The null check runs on the UI thread, so a UI created by a show call posted earlier is
        // still removed.
        Executors.getInstance().ui(() -> {
            if(ui != null){
                ui.removeUi();
            }
        });
    }

    /**
     * 下载文件时的通知设置
     * @param showNotification 开关 true显示 false不显示
     */
    public void setShowNotification(boolean showNotification) {
       DownloadNotificationManager.getInstance().setShowNotification(showNotification);
    }

    /**
     * Removes only the length-request entry; the transfer entry in downloadUsecaseMap is removed
     * by stopDownload.
     */
    private void deleteDownloadingValue(String url){
        try {
            if(!TextUtils.isEmpty(url)){
                    downloadingMap.remove(url);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads only the length-fetch map, so a url whose length request has finished no longer counts
     * as busy here, even while its transfer is running.
     */
    private boolean isDownloading(String url){
        try {
            if(!TextUtils.isEmpty(url)){
                return downloadingMap.containsKey(url);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public String getLibraryName() {
        // doInitialWork sends this name to LifeCycleManager once setup is done, and other
        // libraries wait on this name before using the manager.
        return "HttpDownloadManager";
    }

}
