package com.brinorix.android.camera_client;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.brinorix.android.ashmem_client.AshmemClients;
import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera_client.surface_holder.SurfaceHolder;
import com.brinorix.android.camera_client.take_picture.CameraApp;
import com.brinorix.android.camera_client.take_picture.TakePictureCallback;
import com.brinorix.android.camera_entity.PreviewObject;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.option_dialog.DefaultOptionUi;
import com.brinorix.android.option_dialog.OptionDialog;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.option_dialog.OptionRequest;
import com.brinorix.android.service_client.Callback;
import com.brinorix.android.service_client.ServiceClient;
import com.brinorix.android.service_client.ServiceClientCallback;
import com.brinorix.android.service_client.Services;
import com.brinorix.android.success_dialog.SuccessDialog;
import com.brinorix.android.toast.Toast;
import com.brinorix.android.yuv_utils.BitmapData;
import com.brinorix.android.yuv_utils.YuvRequest;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 摄像头调用客户端
 */
public class CameraClient extends InitializableObject {
    public static final String TAG = "CameraClient";
    /**
     * 摄像头服务名称
     */
    public static final String CAMERA_SERVICE = "com.brinorix.android.camera_service.app";
    /**
     * 摄像头托管名称
     */
    public static final String CAMERA_SERVICE_NAME = "CameraServicePiece";
    /*首次延迟1秒后第一次进行刷新*/
    private static final long FIRST_DELAY = 1000;
    /*每隔10秒进行一次数据刷新*/
    private static final long AFTER_DELAY = 10 * 1000;
    /*默认帧率*/
    private static final int DEFAULT_FPS = 20;
    /*最大帧率30*/
    private static final int MAX_FPS = 30;

    /**
     * Set by getInstance on its first call and returned unchanged afterwards.
     */
    private static CameraClient instance;
    public static boolean skipDrawing;
    /**
     * Guards previewFiles and processingFrame. Creating, releasing and reading preview files all
     * hold it, so a file is not released in the middle of a frame read.
     */
    private final Object READ_LOCK = new Object();
    /**
     * Makes the check and set of serviceClient and isConnecting in connectService one step, so two
     * concurrent callers cannot both start a connection attempt.
     */
    private final Object CONNECT_LOCK = new Object();

    /**
     * Handle of the repeating connection poll; start cancels it through stopFuture before
     * scheduling a new one, so repeated start calls do not stack pollers.
     */
    private Future<?> connectServiceFuture;
    /**
     * Null whenever there is no live connection; nearly every public method checks it and, when it
     * is null, only triggers connectService instead of doing its work.
     */
    private ServiceClient serviceClient;
    /**
     * True from the moment a connection attempt begins until its callback arrives; while it is
     * set, connectService will not issue another getClient request.
     */
    private boolean isConnecting;
    //是否处理帧数据的标志位，判断正在处理而不读取数据
    private boolean processingFrame = false;
    //当前使用场景对应的帧率
    private int fps = DEFAULT_FPS;
    //使用场景对应的摄像头已选择id列表
    private final Map<String, String> cameraIds = new HashMap<>();
    /**
     * One repeating read task per use-case; startRead consults this map so a second successful
     * start for the same use-case does not schedule a duplicate reader. Only stopPreview removes
     * and cancels entries.
     */
    private final Map<String, Future<?>> readTasks = new HashMap<>();
    /**
     * Shared-memory preview file per use-case; resetFlag empties it on every disconnect, so after
     * a reconnect __startPreview has to create the files again.
     */
    private final Map<String, AshmemFile<PreviewObject>> previewFiles = new HashMap<>();
    /**
     * Frame listener per use-case; the read task looks it up on every frame, so replacing it takes
     * effect on the next frame.
     */
    private final Map<String, CameraPreviewListener> listeners = new HashMap<>();
    /**
     * Holders for previews started with usePreview false, where this client converts frames and
     * draws them itself instead of passing a surface to the service.
     */
    private final Map<String, SurfaceHolder> surfaceHolderMap = new HashMap<>();

    /**
     * Private so instances come only from getInstance.
     */
    private CameraClient() {
    }

    public static CameraClient getInstance() {
        if (instance == null) {
            instance = new CameraClient();
        }
        return instance;
    }

    /**
     * 初始化工作
     *
     * @param context 上下文
     */
    @Override
    protected void doInitialWork(Context context) {
        //等待服务托管启动成功后，再执行start操作
        LifeCycleManager.getInstance().wait(Services.getInstance().getLibraryName()).then(this::start);
    }

    /**
     * 进程销毁工作
     *
     * @param context 上下文
     */
    @Override
    protected void doDestroyWork(Context context) {
        // stopFuture also calls resetFlag, so process teardown drops the client and releases every
        // shared-memory file.
        try {
            //停止轮询任务
            stopFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止查询摄像头服务的定时任务
     */
    private void stopFuture() {
        try {
            // Cancelling with interruption stops the poll; nulling the handle lets a later start
            // tell that nothing is scheduled.
            if (connectServiceFuture != null) {
                connectServiceFuture.cancel(true);
                connectServiceFuture = null;
            }
            // Runs even when no poll existed, so every call to start drops the current connection
            // and preview files before polling again.
            resetFlag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每隔10秒去询查一次摄像头服务是否连接上
     */
    private void start() {
        // Clears any earlier poll and connection state so only one poller is active.
        stopFuture();
        // First tick after FIRST_DELAY (1 s), then one every AFTER_DELAY (10 s); each tick decides
        // whether to reset and then calls connectService.
        connectServiceFuture = Executors.getInstance().repeatWithDelay(() -> {
            try {
                //检测摄像头服务是否启动了
                if (!Services.getInstance().hasService(CAMERA_SERVICE)) {
                    // Service not present: drop the client and preview files and wait for the next
                    // tick instead of attempting a connection.
                    resetFlag();
                    return;
                }
                //客户端为空却仍处于连接中时，重置连接状态
                if (serviceClient == null && isConnecting) {
                    // A leftover isConnecting flag with no client would block connectService for
                    // good, since it only connects when both are clear.
                    resetFlag();
                }
                //检测摄像头服务连接是否异常了，进行重连操作
                if (serviceClient != null && !serviceClient.callBool("isBinderAlive")) {
                    // Heartbeat failure: resetFlag nulls the client, so the connectService call
                    // just below starts a fresh attempt within the same tick.
                    Log.e(TAG, "摄像头服务心跳检测失败，尝试重新连接服务");
                    resetFlag();
                }
                //连接微服务，如果没有则不尝试连接了，等下一次轮询再说(10s)
                connectService();
            } catch (Exception e) {
                // Any failure in the tick, including the remote isBinderAlive call, drops the
                // connection so the next tick reconnects from scratch.
                e.printStackTrace();
                resetFlag();
            }
        }, FIRST_DELAY, AFTER_DELAY);
    }

    /**
     * 连接分布式摄像头微服务
     */
    private void connectService() {
        // Safe to call at any time as "reconnect if needed": it does nothing while a client exists
        // or an attempt is already running.
        try {
            synchronized (CONNECT_LOCK) {
                if (serviceClient == null && !isConnecting) {
                    // Set before getClient so the attempt counts as running until onCreate or
                    // onFailed clears it.
                    isConnecting = true;
                    //开始连接微服务
                    Services.getInstance().getClient(CAMERA_SERVICE, CAMERA_SERVICE_NAME, new ServiceClientCallback() {
                        @Override
                        public void onCreate(ServiceClient client) {
                            // A null client counts as a failure and goes through resetFlag,
                            // leaving the next poll tick to try again.
                            if (client != null) {
                                //服务连接成功后将直接使用该对象进行交互
                                serviceClient = client;
                                //关闭连接标识
                                isConnecting = false;
                                //服务断开后的回调处理
                                serviceClient.setDisconnectCallback(client1 -> {
                                    // On disconnect the preview files are released and a retry is
                                    // scheduled in 3000 ms, independent of the 10-second poll;
                                    // whichever comes first connects, and the other sees a client
                                    // or a running attempt and does nothing.
                                    Log.e(TAG, "已断开摄像头服务，三秒后尝试重新连接");
                                    resetFlag();
                                    //等待三秒后进行重新连接
                                    Executors.getInstance().delay(() -> connectService(), 3000);
                                });
                            } else {
                                resetFlag();
                                Log.e(TAG, "连接摄像头服务失败，Client对象为空");
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            // Clearing isConnecting here is what lets a later poll tick or public
                            // call retry.
                            resetFlag();
                            Log.e(TAG, "连接摄像头服务失败，错误详情：" + error);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetFlag();
        }
    }

    /**
     * Releases the preview files while serviceClient is still set, so the service is told to drop
     * its side before the reference is cleared. cameraIds, listeners, surface holders and read
     * tasks are kept; a reader that keeps running finds no file and skips its work until one is
     * created again.
     */
    private void resetFlag() {
        releaseAllAshmemFile();
        serviceClient = null;
        isConnecting = false;
    }

    /**
     * Asks the service for a shared-memory file describing the given camera id and stores it only
     * when one comes back. __startPreview later checks the map, so a failure here simply means the
     * preview is not started.
     */
    private void createAshmemFile(String useCaseName, String cameraId) {
        try {
            if (!TextUtils.isEmpty(useCaseName) && !TextUtils.isEmpty(cameraId)) {
                AshmemFile<PreviewObject> ashmemFile = serviceClient.getAshmem(new PreviewObject(cameraId));
                if (ashmemFile != null) {
                    // Inserted under READ_LOCK because the UI-thread reader looks files up under
                    // the same lock.
                    synchronized (READ_LOCK) {
                        previewFiles.put(useCaseName, ashmemFile);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the service to release its file for this use-case, then releases the local mapping and
     * removes the map entry under READ_LOCK so no frame read is in progress.
     */
    private void releaseUseCaseNameAshmemFile(String useCaseName) {
        try {
            if (!TextUtils.isEmpty(useCaseName)) {
                //通知摄像头服务，释放共享内存文件
                if (serviceClient != null) {
                    serviceClient.callString("releaseCameraAshmemFile", useCaseName);
                }
                synchronized (READ_LOCK) {
                    if (previewFiles.containsKey(useCaseName)) {
                        AshmemFile<PreviewObject> ashmemFile = previewFiles.get(useCaseName);
                        if (ashmemFile != null) {
                            //释放共享内存
                            AshmemClients.getInstance().release(CAMERA_SERVICE, ashmemFile);
                        }
                        previewFiles.remove(useCaseName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseAllAshmemFile() {
        try {
            // Separate inner try so a failed remote call still lets the local files below be
            // released.
            try {
                if (serviceClient != null) {
                    serviceClient.callString("releaseCameraAllAshmemFile");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (READ_LOCK) {
                // Removal goes through the iterator so entries can be dropped while iterating
                // without a ConcurrentModificationException.
                Iterator<Map.Entry<String, AshmemFile<PreviewObject>>> iterator = previewFiles.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AshmemFile<PreviewObject>> entry = iterator.next();
                    AshmemFile<PreviewObject> ashmemFile = entry.getValue();
                    if (ashmemFile != null) {
                        AshmemClients.getInstance().release(CAMERA_SERVICE, ashmemFile);
                    }
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置帧率(支持fps 1 - 30范围的值)
     *
     * @param fps 帧率(最大只支持30fps)
     */
    public void setFps(int fps) {
        // Values outside 1 to 30 fall back to DEFAULT_FPS: setFps(0) gives 20, setFps(45) gives 20
        // and setFps(25) gives 25. Only new readers read fps, so running readers keep their
        // period.
        this.fps = fps;
        if (this.fps <= 0) {
            this.fps = DEFAULT_FPS;
        }
        if (this.fps > MAX_FPS) {
            this.fps = DEFAULT_FPS;
        }
    }

    /**
     * 选择调用摄像头的方式，根据弹框选择
     */
    public void selectCameraMode() {
        // While disconnected this only starts a reconnect; the dialog needs another call once
        // connected.
        if (serviceClient == null) {
            connectService();
        } else {
            //获取所有可用的摄像头方式
            try {
                // The service answers with mode names separated by '$', and getCameraMode returns
                // the selected mode as an index string. For example, "A$B$C" with "1" pre-checks
                // B, and choosing C saves "2".
                String allMode = serviceClient.callString("selectCameraMode");
                if (!TextUtils.isEmpty(allMode)) {
                    List<String> modes = split(allMode);
                    if (modes.size() > 0) {
                        String selectedMode = serviceClient.callString("getCameraMode");
                        List<OptionItem> items = new ArrayList<>();
                        for (int index = 0; index < modes.size(); index++) {
                            String mode = modes.get(index);
                            items.add(new OptionItem(mode, String.valueOf(index).equals(selectedMode)));
                        }
                        new OptionDialog().start(OptionRequest.create().title("请选择调用摄像头方式").items(items).build(), (v, position) -> {
                            serviceClient.call("saveCameraMode", String.valueOf(position));
                            // The dialog stays up for 3000 ms after the choice is saved.
                            SuccessDialog.show("配置成功，重启设备，即可生效", 3000);
                        }, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用摄像头(不指定摄像头默认选择使用场景对应的，没有则请用户手动选择，并持久化记录当前使用场景对应的摄像头)
     *
     * @param useCaseName 摄像头使用场景
     */
    public void openCamera(String useCaseName) {
        // Same as the two-argument form with the default callback.
        openCamera(useCaseName, new DefaultOpenCameraCallback());
    }

    /**
     * 调用摄像头(不指定摄像头默认选择使用场景对应的，没有则请用户手动选择，并持久化记录当前使用场景对应的摄像头)
     *
     * @param useCaseName 摄像头使用场景
     */
    public void openCamera(String useCaseName, OpenCameraCallback callback) {
        // Every failure path reports through the callback when one is given and does nothing
        // otherwise.
        if (TextUtils.isEmpty(useCaseName)) {
            if (callback != null) {
                callback.onFailed("请提供摄像头应用场景");
            }
        } else {
            if (serviceClient == null) {
                //重连
                connectService();
                if (callback != null) {
                    // The reconnect has only been started, so the caller hears a failure and must
                    // call again once connected.
                    callback.onFailed("未连接摄像头服务");
                }
            } else {
                //检测
                checkCameraId(useCaseName, callback);
            }
        }
    }

    /**
     * 手动保存摄像头ID(保存当前使用场景对应的摄像头)
     *
     * @param useCaseName 摄像头使用场景
     * @param cameraId    摄像头id
     */
    public void saveCameraId(String useCaseName, String cameraId) {
        // A save while disconnected is dropped and only a reconnect begins. The local cameraIds
        // cache is not updated here, so a preview still needs openCamera or a selection to cache
        // the id.
        if (serviceClient == null) {
            //重连
            connectService();
        } else {
            //调用保存
            JsonObject jsonObject = new JsonObject();
            // Same payload shape that selectCameraId sends after a dialog choice.
            jsonObject.put("useCaseName", useCaseName);
            jsonObject.put("cameraId", cameraId);
            serviceClient.call("saveCameraId", jsonObject.toString());
        }
    }

    /**
     * 检测摄像头ID是否存在，不存在则从摄像头弹框让用户选择
     *
     * @param useCaseName 摄像头使用场景
     */
    private void checkCameraId(String useCaseName, OpenCameraCallback callback) {
        if (serviceClient == null) {
            //重连
            connectService();
            if (callback != null) {
                callback.onFailed("未连接摄像头服务");
            }
        } else {
            // The service holds the persisted id for the use-case; an empty answer opens the
            // selection dialog on the first box, and otherwise the id is cached for
            // __startPreview, stopPreview, setting and setCameraPreview.
            String cameraId = serviceClient.callString("getCameraId", useCaseName);
            if (cameraId == null || cameraId.length() == 0) {
                //弹框选择，并持久化记录
                selectCameraId(useCaseName, Boxes.getInstance().getFirstBox(), callback);
            } else {
                cameraIds.put(useCaseName, cameraId);
                //成功回调
                if (callback != null) {
                    callback.onSucceed(cameraId);
                }
            }
        }
    }

    /**
     * 从摄像头中选择摄像头ID，弹框，并持久化记录你选择的摄像头ID
     *
     * @param useCaseName 摄像头使用场景
     * @param box         block平台
     * @param callback    回调
     */
    private void selectCameraId(String useCaseName, Box box, OpenCameraCallback callback) {
        // Always shows a dialog, even when an id is already persisted; the persisted id is only
        // used to pre-check its item.
        if (serviceClient == null) {
            //重连
            connectService();
            if (callback != null) {
                callback.onFailed("未连接摄像头服务");
            }
        } else {
            // The camera list arrives '$'-separated; "0$1$2" yields three items. This local list
            // shadows the field, which is why the field is written as this.cameraIds below.
            String allCameraId = serviceClient.callString("selectCamera");
            List<String> cameraIds = split(allCameraId);
            if (cameraIds.size() > 0) {
                //获取该场景已使用的摄像头
                String selectedCameraId = serviceClient.callString("getCameraId", useCaseName);
                List<OptionItem> items = new ArrayList<>();
                for (String id : cameraIds) {
                    items.add(new OptionItem(id, id.equals(selectedCameraId)));
                }
                new OptionDialog().start(OptionRequest.create().title("请选择" + useCaseName).items(items).build(), (v, position) -> {
                    //持久化摄像头Id，并保存到摄像头 map 缓存中
                    String cameraId = cameraIds.get(position);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.put("useCaseName", useCaseName);
                    jsonObject.put("cameraId", cameraId);
                    serviceClient.call("saveCameraId", jsonObject.toString());
                    this.cameraIds.put(useCaseName, cameraId);
                    if (callback != null) {
                        callback.onSucceed(cameraId);
                    }
                }, new DefaultOptionUi(box));
            } else {
                // Reached when the service returns no ids, including a null or empty string, since
                // split then yields an empty list.
                if (callback != null) {
                    callback.onFailed("找不到摄像头");
                }
            }
        }
    }

    /**
     * 重新选择摄像头
     *
     * @param useCaseName 摄像头使用场景
     */
    public void reselectCameraId(String useCaseName) {
        // Uses the default callback and, through the next overload, the first box.
        reselectCameraId(useCaseName, new DefaultOpenCameraCallback());
    }

    /**
     * 重新选择摄像头
     *
     * @param useCaseName 摄像头使用场景
     */
    public void reselectCameraId(String useCaseName, OpenCameraCallback callback) {
        reselectCameraId(useCaseName, Boxes.getInstance().getFirstBox(), callback);
    }

    /**
     * 重新选择摄像头
     *
     * @param useCaseName 摄像头使用场景
     */
    public void reselectCameraId(String useCaseName, Box box, OpenCameraCallback callback) {
        // Unlike openCamera, this always goes to the dialog and never skips it because an id is
        // already persisted.
        if (TextUtils.isEmpty(useCaseName)) {
            if (callback != null) {
                callback.onFailed("请提供摄像头应用场景");
            }
        } else {
            if (serviceClient == null) {
                connectService();
                if (callback != null) {
                    callback.onFailed("摄像头服务已断开");
                }
            } else {
                selectCameraId(useCaseName, box, callback);
            }
        }
    }

    /**
     * 判断摄像头是否可用
     *
     * @param useCaseName 摄像头使用场景
     */
    public boolean hasCamera(String useCaseName) {
        // Checks the id persisted on the service, not the local cache; it answers false while
        // disconnected, even though a reconnect has begun.
        if (serviceClient == null) {
            connectService();
            return false;
        }
        // Any non-empty id counts as available.
        String cameraId = serviceClient.callString("getCameraId", useCaseName);
        return cameraId != null && cameraId.length() > 0;
    }


    /**
     * 开启摄像头回调数据
     *
     * @param useCaseName 摄像头使用场景
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, String previewId, CameraPreviewListener listener) {
        // Surface-free form: the service gets the camera and preview id without a surface, and
        // frames reach the listener only through shared memory.
        __startPreview(useCaseName, previewId, null, null, null, false, true, listener);
    }

    /**
     * 开启摄像头回调数据
     *
     * @param useCaseName 摄像头使用场景
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, CameraPreviewListener listener) {
        // Same as above with the preview id "default".
        __startPreview(useCaseName, "default", null, null, null, false, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     */
    public void startPreview(String useCaseName, Surface surface) {
        // Surface forms set usePreview true, so the surface travels to the service in a Bundle.
        __startPreview(useCaseName, "default", surface, null, null, true, true, null);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, Surface surface, CameraPreviewListener listener) {
        __startPreview(useCaseName, "default", surface, null, null, true, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param autoCrop    是否自动裁剪
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, Surface surface, boolean autoCrop, CameraPreviewListener listener) {
        __startPreview(useCaseName, "default", surface, null, null, true, autoCrop, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param scale       预览比例
     */
    public void startPreview(String useCaseName, Surface surface, CameraScale scale) {
        // With usePreview true, scale is not put in the Bundle; scale only reaches a SurfaceHolder
        // when usePreview is false.
        __startPreview(useCaseName, "default", surface, null, scale, true, true, null);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param scale       预览比例
     * @param autoCrop    是否自动裁剪
     */
    public void startPreview(String useCaseName, Surface surface, CameraScale scale, boolean autoCrop) {
        __startPreview(useCaseName, "default", surface, null, scale, true, autoCrop, null);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param scale       预览比例
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, Surface surface, CameraScale scale, CameraPreviewListener listener) {
        __startPreview(useCaseName, "default", surface, null, scale, true, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param scale       预览比例
     * @param usePreview  是否使用默认预览回调方式
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, Surface surface, CameraScale scale, boolean usePreview, CameraPreviewListener listener) {
        // Passing usePreview false makes this client draw frames into a local SurfaceHolder built
        // from the surface and scale.
        __startPreview(useCaseName, "default", surface, null, scale, usePreview, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName  摄像头使用场景
     * @param previewId 视图ID
     * @param surface   预览区域
     * @param usePreview 是否使用默认预览回调方式
     * @param listener     回调监听器
     */
    public void startPreview(String useCaseName, String previewId, Surface surface, Rect cropRegion, CameraScale scale, boolean usePreview, CameraPreviewListener listener) {
        __startPreview(useCaseName, previewId, surface, cropRegion, scale, usePreview, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName  摄像头使用场景
     * @param previewId 视图ID
     * @param surface   预览区域
     * @param usePreview 是否使用默认预览回调方式
     * @param autoCrop   是否自动裁剪(此项用于设置是否采用系统裁剪或指定区域进行裁剪)
     * @param listener     回调监听器
     */
    public void startPreview(String useCaseName, String previewId, Surface surface, Rect cropRegion, CameraScale scale, boolean usePreview, boolean autoCrop, CameraPreviewListener listener) {
        __startPreview(useCaseName, previewId, surface, cropRegion, scale, usePreview, autoCrop, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param scale       预览比例
     * @param cropRegion  裁剪区域
     * @param usePreview  是否使用默认预览回调方式
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, Surface surface, Rect cropRegion, CameraScale scale, boolean usePreview, CameraPreviewListener listener) {
        __startPreview(useCaseName, "default", surface, cropRegion, scale, usePreview, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域
     * @param scale       预览比例
     * @param cropRegion  裁剪区域
     * @param usePreview  是否使用默认预览回调方式
     * @param autoCrop    是否自动裁剪(此项用于设置是否采用系统裁剪或指定区域进行裁剪)
     * @param listener    回调监听器
     */
    public void startPreview(String useCaseName, Surface surface, Rect cropRegion, CameraScale scale, boolean usePreview, boolean autoCrop, CameraPreviewListener listener) {
        __startPreview(useCaseName, "default", surface, cropRegion, scale, usePreview, autoCrop, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param bundle      透传数据，传值键名：surface(Surface对象，摄像头预览区域)、scale(CameraScale实体类对象)
     */
    @Deprecated
    public void startPreview(String useCaseName, Bundle bundle) {
        // usePreview is true only when the bundle carries a surface; without one the SurfaceHolder
        // path runs with a null surface.
        Surface surface = null;
        CameraScale scale = null;
        if (bundle != null) {
            if (bundle.containsKey("surface")) {
                surface = bundle.getParcelable("surface");
            }
            if (bundle.containsKey("scale")) {
                scale = (CameraScale) bundle.getSerializable("scale");
            }
        }
        // A missing or null bundle leaves both values null.
        __startPreview(useCaseName, "default", surface, null, scale, surface != null, true, null);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param bundle      透传数据，传值键名：surface(Surface对象，摄像头预览区域)、scale(CameraScale实体类对象)
     */
    @Deprecated
    public void startPreview(String useCaseName, Bundle bundle, CameraPreviewListener listener) {
        Surface surface = null;
        CameraScale scale = null;
        if (bundle != null) {
            if (bundle.containsKey("surface")) {
                surface = bundle.getParcelable("surface");
            }
            if (bundle.containsKey("scale")) {
                scale = (CameraScale) bundle.getSerializable("scale");
            }
        }
        __startPreview(useCaseName, "default", surface, null, scale, surface != null, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     * @param bundle      透传数据，传值键名：surface(Surface对象，摄像头预览区域)、scale(CameraScale实体类对象)
     */
    @Deprecated
    private void startPreview(String useCaseName, Bundle bundle, int flag, CameraPreviewListener listener) {
        Surface surface = null;
        CameraScale scale = null;
        if (bundle != null) {
            if (bundle.containsKey("surface")) {
                surface = bundle.getParcelable("surface");
            }
            if (bundle.containsKey("scale")) {
                scale = (CameraScale) bundle.getSerializable("scale");
            }
        }
        __startPreview(useCaseName, "default", surface, null, scale, surface != null, true, listener);
    }

    /**
     * 开启摄像头预览
     *
     * @param useCaseName  摄像头使用场景
     * @param previewId 视图ID
     * @param surface   预览区域
     * @param scale     预览比例
     * @param usePreview 是否使用默认预览回调方式
     * @param listener   回调监听器
     */
    private void __startPreview(String useCaseName, String previewId, Surface surface, Rect cropRegion, CameraScale scale, boolean usePreview, boolean autoCrop, CameraPreviewListener listener) {
        // An empty use-case name only shows a toast; nothing is started.
        if (TextUtils.isEmpty(useCaseName)) {
            showToast("请提供摄像头应用场景");
        } else {
            if (serviceClient == null) {
                // While disconnected this only starts a reconnect and gives no feedback, so the
                // caller has to try again later.
                connectService();
            } else {
                //验证摄像头是否已经打开
                String currentCameraId = cameraIds.get(useCaseName);
                // The camera id must already be cached by openCamera or a selection dialog; the
                // toast is posted to the UI thread.
                if (TextUtils.isEmpty(currentCameraId)) {
                    Executors.getInstance().ui(() -> Toast.getInstance().show("请先选择要打开的摄像头"));
                    return;
                }
                //检测是否创建共享内存块
                if (!previewFiles.containsKey(useCaseName)) {
                    //创建共享内存
                    createAshmemFile(useCaseName, currentCameraId);
                } else {
                    //检测是否是同一个摄像头
                    AshmemFile<PreviewObject> ashmemFile = previewFiles.get(useCaseName);
                    // An existing file is compared with the current camera id through its node
                    // name. A file made for "0" while the cache now says "1" is released and
                    // recreated. A file with missing data or node is kept as it is.
                    if (ashmemFile != null && ashmemFile.getData() != null && ashmemFile.getData().getNode() != null) {
                        String selectedCameraId = ashmemFile.getData().getNode().getName();
                        if (currentCameraId != null && !currentCameraId.equals(selectedCameraId)) {
                            //清空退订
                            releaseUseCaseNameAshmemFile(useCaseName);
                            //创建共享内存
                            createAshmemFile(useCaseName, currentCameraId);
                        }
                    }
                }
                //有值才允许开启预览
                if (previewFiles.containsKey(useCaseName)) {
                    //添加回调监听
                    if (listener != null) {
                        // A null listener leaves any earlier listener for the use-case in place.
                        listeners.put(useCaseName, listener);
                    }
                    //调用服务
                    if (serviceClient != null) {
                        // Service-driven path: the Bundle carries the camera id, preview id and,
                        // when given, the surface and crop rect.
                        if (usePreview) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cameraId", currentCameraId);
                            bundle.putString("previewId", previewId);
                            if (surface != null) {
                                bundle.putParcelable("surface", surface);
                            }
                            if (cropRegion != null) {
                                bundle.putParcelable("rect", cropRegion);
                            }
                            if (!autoCrop) {
                                // autoCrop is sent only when false, so an absent key means the
                                // default.
                                bundle.putString("autoCrop", "false");
                            }
                            serviceClient.callBundle("startPreview", bundle, new Callback() {
                                @Override
                                public void onResult(int state, String msg, boolean result) {
                                    // State 0 means the service started the preview; only then is
                                    // the reader scheduled. Any other state shows the service's
                                    // message.
                                    if (state == 0) {
                                        //服务启动成功后，启动轮询读取线程
                                        startRead(useCaseName);
                                    } else {
                                        showToast(msg);
                                    }
                                }
                            });
                        } else {
                            // An existing holder gets the new surface and scale, but its crop
                            // region stays the one given when it was created.
                            SurfaceHolder surfaceHolder = surfaceHolderMap.get(useCaseName);
                            if (surfaceHolder != null) {
                                surfaceHolder.setSurface(surface);
                                surfaceHolder.setCameraScale(scale);
                            } else {
                                surfaceHolderMap.put(useCaseName, new SurfaceHolder(surface, scale, cropRegion));
                            }
                            // Client-drawn path: the service is told only which camera to start,
                            // and frames come back solely through shared memory.
                            serviceClient.call("startPreview", currentCameraId, new Callback() {
                                @Override
                                public void onResult(int state, String msg, boolean result) {
                                    if (state == 0) {
                                        //服务启动成功后，启动轮询读取线程
                                        startRead(useCaseName);
                                    } else {
                                        showToast(msg);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 循环读取回调
     *
     * @param useCaseName 摄像头使用场景
     */
    private void startRead(String useCaseName) {
        // Called from the service's success callbacks; an empty name schedules nothing.
        if (!TextUtils.isEmpty(useCaseName)) {
            //判断是否已经进行摄像头回调读取了
            if (!readTasks.containsKey(useCaseName)) {
                // Period is 1000 / fps ms in integer division: 20 fps gives 50 ms and 30 fps gives
                // 33 ms; the first run has no delay.
                Future<?> future = Executors.getInstance().repeatWithDelay(new Runnable() {
                    // Per-reader memory of the last delivered frame; since it starts at 0, a first
                    // frame numbered 0 is treated as already seen.
                    private int lastFrameNumber = 0;

                    @Override
                    public void run() {
                        // Each tick posts its work to the UI thread. If an earlier posted tick is
                        // still inside the locked section, processingFrame makes this one return
                        // at once. The flag is shared by all use-cases.
                        Executors.getInstance().ui(() -> {
                            synchronized (READ_LOCK) {
                                //是否在执行读取，防止堆积读取回调数据
                                if (processingFrame) {
                                    return;
                                }
                                //表示使用结束之前摄像头无法进行读取操作
                                processingFrame = true;
                                //开始读取
                                AshmemFile<PreviewObject> ashmemFile = previewFiles.get(useCaseName);
                                if (ashmemFile != null) {
                                    // read refreshes the mapped data from shared memory before the
                                    // fields below are taken.
                                    ashmemFile.read();
                                    PreviewObject previewObject = ashmemFile.getData();
                                    int frameNumber = previewObject.getFrame().getData();
                                    // Negative numbers and repeats are skipped: with 41 last
                                    // delivered, a read of 41 does nothing and a read of 42 is
                                    // delivered.
                                    if (frameNumber >= 0 && frameNumber != lastFrameNumber) {
                                        lastFrameNumber = frameNumber;
                                        byte[] yuvData = previewObject.getNv21().getData();
                                        int width = previewObject.getWidth().getData();
                                        int height = previewObject.getHeight().getData();
                                        //数据回调
                                        CameraPreviewListener listener = listeners.get(useCaseName);
                                        if (listener != null) {
                                            // Posted again so the listener runs after the locked
                                            // section has finished rather than while READ_LOCK is
                                            // held.
                                            Executors.getInstance().ui(() -> {
                                                listener.onPreview(new CameraFrame(frameNumber, yuvData, width, height));
                                            });
                                        }

                                        //转换成图形输出
                                        SurfaceHolder surfaceHolder = surfaceHolderMap.get(useCaseName);
                                        if (surfaceHolder != null) {
                                            // Conversion runs only for use-cases with a holder,
                                            // meaning previews started with usePreview false; a
                                            // null result or bitmap draws nothing.
                                            BitmapData bitmapData = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                                                    .yuvData(yuvData)
                                                    .width(width)
                                                    .height(height)
                                                    .build());
                                            if (bitmapData != null) {
                                                if (bitmapData.getBitmap() != null) {
                                                    surfaceHolder.drawBitmap(bitmapData.getBitmap());
                                                }
                                            }
                                        }
                                    }
                                }
                                //读取完毕，可以继续读取下一帧数据
                                processingFrame = false;
                            }
                        });
                    }
                }, 0, 1000 / fps);
                // Recorded so later calls for the same use-case see that a reader exists.
                readTasks.put(useCaseName, future);
            }
        }
    }

    /**
     * '$' is escaped because String.split takes a regex. "a$b$c" gives [a, b, c]; String.split
     * drops trailing empty parts, so "a$b$" gives [a, b]. Null or empty input gives an empty list.
     */
    private List<String> split(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The copy into a new ArrayList yields a resizable list rather than the fixed-size
            // view that Arrays.asList returns.
            String[] strings = msg.split("\\$");
            return new ArrayList<>(Arrays.asList(strings));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 停止摄像头预览
     *
     * @param useCaseName 摄像头使用场景
     */
    public void stopPreview(String useCaseName) {
        // Stops the "default" preview id, matching the overloads that start with that id.
        stopPreview(useCaseName, "default");
    }

    /**
     * 停止摄像头预览
     *
     * @param useCaseName  摄像头使用场景
     * @param previewId 视图ID
     */
    public void stopPreview(String useCaseName, String previewId) {
        if (TextUtils.isEmpty(useCaseName)) {
            showToast("请提供摄像头应用场景");
        } else {
            try {
                //关闭回调轮询工作
                if (readTasks.containsKey(useCaseName)) {
                    // Removing the entry lets a later successful start schedule a fresh reader.
                    Future<?> future = readTasks.remove(useCaseName);
                    if (future != null) {
                        // Cancelling with interruption stops the repeating read for this use-case.
                        future.cancel(true);
                    }
                }

                //删除回调监听
                listeners.remove(useCaseName);

                //删除指定surface
                surfaceHolderMap.remove(useCaseName);

                //暂停摄像头预览
                String cameraId = cameraIds.get(useCaseName);
                // The preview file and cached camera id are kept, so a later startPreview for the
                // same use-case reuses the existing shared memory.
                if (!TextUtils.isEmpty(cameraId)) {
                    //调用关闭摄像头
                    if (serviceClient != null) {
                        serviceClient.call("stopPreview", JsonObject.create()
                                .add("cameraId", cameraId)
                                .add("previewId", previewId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only asks the service to drop one preview id's surface; the local reader, listener and
     * holder stay as they are.
     */
    public void removeSurface(String useCaseName, String previewId) {
        if (TextUtils.isEmpty(useCaseName)) {
            showToast("请提供摄像头应用场景");
        } else {
            try {
                //移除摄像头预览区域
                String cameraId = cameraIds.get(useCaseName);
                // Needs a cached camera id; without one, or while disconnected, nothing is sent
                // and no reconnect starts.
                if (!TextUtils.isEmpty(cameraId)) {
                    if (serviceClient != null) {
                        serviceClient.call("removeSurface", JsonObject.create()
                                .add("cameraId", cameraId)
                                .add("previewId", previewId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复初始化默认配置
     *
     * @param useCaseName 摄像头使用场景
     */
    public void resetSetting(String useCaseName) {
        // Sends only the use-case name, so unlike setting it works without a cached camera id.
        if (TextUtils.isEmpty(useCaseName)) {
            showToast("请提供摄像头应用场景");
        } else {
            if (serviceClient == null) {
                connectService();
            } else {
                serviceClient.call("resetSetting", useCaseName);
            }
        }
    }

    /**
     * 摄像头设置
     *
     * @param useCaseName 摄像头使用场景
     */
    public void setting(String useCaseName, boolean isMain) {
        // Requires a cached camera id and tells the user to open the camera when none exists.
        if (TextUtils.isEmpty(useCaseName)) {
            showToast("请提供摄像头应用场景");
        } else {
            if (serviceClient == null) {
                connectService();
            } else {
                String cameraId = cameraIds.get(useCaseName);
                // Checked for null only; any cached id, even an empty one, is forwarded as it
                // stands.
                if (cameraId == null) {
                    showToast("请打开摄像头");
                    return;
                }
                serviceClient.call("cameraSetting", JsonObject.create().add("isMain", isMain).add("cameraId", cameraId).add("useCaseName", useCaseName));
            }
        }
    }

    /**
     * 获取RGB摄像头
     */
    public String getRgbCameraId() {
        // Answers the service's value when connected; while disconnected it starts a reconnect and
        // returns the fixed fallback "0".
        if (serviceClient == null) {
            connectService();
        } else {
            return serviceClient.callString("getRgbCameraId");
        }
        return "0";
    }

    /**
     * 获取IR摄像头
     */
    public String getIrCameraId() {
        // Same pattern as getRgbCameraId, with the fixed fallback "1".
        if (serviceClient == null) {
            connectService();
        } else {
            return serviceClient.callString("getIrCameraId");
        }
        return "1";
    }

    /**
     * Returns an empty string while disconnected, after starting a reconnect.
     */
    public String getCameraCurrentResolution(String cameraId) {
        if (serviceClient == null) {
            connectService();
        } else {
            return serviceClient.callString("getCameraCurrentResolution", cameraId);
        }
        return "";
    }


    /**
     * Sends "stopCameraSetting" when connected; while disconnected it only reconnects.
     */
    public void stop() {
        if (serviceClient == null) {
            connectService();
        } else {
            serviceClient.call("stopCameraSetting");
        }
    }

    /**
     * 拍照
     *
     * @param box      block平台
     * @param callback 回调
     */
    public void takePicture(Box box, TakePictureCallback callback) {
        // Independent of the service client; CameraApp does the work, and a null box or callback
        // means nothing happens and nothing is reported.
        if (box != null && callback != null) {
            CameraApp.getInstance().start(box, callback);
        }
    }

    /**
     * Null or empty messages are ignored; the toast is posted to the UI thread so this can be
     * called from the service and executor callbacks.
     */
    private void showToast(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Executors.getInstance().ui(() -> Toast.getInstance().show(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通知摄像头服务，更改预览区域
     *
     * @param useCaseName 摄像头使用场景
     * @param surface     预览区域（可为空）
     * @param cropRegion  裁剪区域（可为空）
     */
    public void setCameraPreview(String useCaseName, Surface surface, Rect cropRegion) {
        // Passing a null preview id means the previewId key is left out of the Bundle.
        setCameraPreview(useCaseName, null, surface, cropRegion);
    }

    /**
     * 通知摄像头服务，更改预览区域
     *
     * @param useCaseName 摄像头使用场景
     * @param previewId   预览ID
     * @param surface     预览区域（可为空）
     * @param cropRegion  裁剪区域
     */
    public void setCameraPreview(String useCaseName, String previewId, Surface surface, Rect cropRegion) {
        // An empty use-case name only shows a toast; a disconnected client only starts a
        // reconnect.
        if (TextUtils.isEmpty(useCaseName)) {
            showToast("请提供摄像头应用场景");
        } else {
            if (serviceClient == null) {
                connectService();
            } else {
                String cameraId = cameraIds.get(useCaseName);
                // Requires the camera id cached by openCamera or a selection dialog.
                if (cameraId == null) {
                    showToast("请打开摄像头");
                    return;
                }
                // Only values that are present are put in the Bundle, so the service can tell an
                // absent surface, rect or preview id from a supplied one.
                Bundle bundle = new Bundle();
                bundle.putString("cameraId", cameraId);
                if (surface != null) {
                    bundle.putParcelable("surface", surface);
                }
                if (null != cropRegion) {
                    bundle.putParcelable("rect", cropRegion);
                }
                if (!TextUtils.isEmpty(previewId)) {
                    bundle.putString("previewId", previewId);
                }
                // Sent without a result callback, so the caller gets no confirmation.
                serviceClient.callBundle("setCameraPreview", bundle);
            }
        }
    }
}
