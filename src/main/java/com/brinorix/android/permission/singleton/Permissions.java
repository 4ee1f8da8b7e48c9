package com.brinorix.android.permission.singleton;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.permission.base.PermissionCallback;
import com.brinorix.android.permission.base.PermissionResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行时权限：检查，以及通过当前 Activity(Activities.getActivity()) 向用户申请。
 * 已持有的权限直接答复为已授予；没有可申请的 Activity 时缺少的权限答复为被拒绝；
 * 申请被打断或提示框被取消时缺少的权限既不算授予也不算拒绝。申请的答复在 UI 线程上
 */
public class Permissions extends InitializableObject {
    private static final Permissions instance = new Permissions();
    private static final String[] FILE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final AtomicInteger requestCount = new AtomicInteger();
    private final Queue<Runnable> queue = new ArrayDeque<>();
    private boolean asking;
    private PermissionResult current;
    private Runnable unwatch;

    private Permissions() {
    }

    public static Permissions getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        LifeCycleManager.getInstance().notify(getLibraryName(), LifeCycle.INITED);
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    public String getLibraryName() {
        return "permission";
    }

    public boolean checkPermission(String permission) {
        Context context = getContext();
        if (context == null) {
            context = Activities.getInstance().getContext();
        }
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 只检查不申请，立即答复
     */
    public void checkPermission(String permission, PermissionCallback callback) {
        String[] permissions = {permission};
        PermissionResult result = new PermissionResult(permissions);
        if (checkPermission(permission)) {
            result.addGrant(permissions);
        } else {
            result.addDeny(permissions);
        }
        callback.onPermissionResult(result);
    }

    public void requestPermission(String permission, PermissionCallback callback) {
        requestPermission(new String[]{permission}, callback);
    }

    public void requestPermission(String[] permissions, PermissionCallback callback) {
        request(null, permissions, callback);
    }

    /**
     * 先弹出 prompt 说明用途，确认后再申请
     */
    public void requestPermissionWithPrompt(String prompt, String[] permissions, PermissionCallback callback) {
        request(prompt, permissions, callback);
    }

    public void requestCameraPermission(PermissionCallback callback) {
        requestPermission(Manifest.permission.CAMERA, callback);
    }

    public void requestCameraPermissionWithPrompt(String prompt, PermissionCallback callback) {
        requestPermissionWithPrompt(prompt, new String[]{Manifest.permission.CAMERA}, callback);
    }

    public boolean hasFilePermission() {
        return checkPermissions(FILE_PERMISSIONS);
    }

    public void requestFilePermission(PermissionCallback callback) {
        requestPermission(FILE_PERMISSIONS, callback);
    }

    /**
     * 已有文件读写权限时立即答复，否则申请
     */
    public void checkFilePermission(PermissionCallback callback) {
        requestFilePermission(callback);
    }

    /**
     * 系统一次只允许一个申请：申请排队，前一个答复后才开始下一个，开始时再查一次哪些权限还缺
     */
    private void request(String prompt, String[] permissions, PermissionCallback callback) {
        synchronized (queue) {
            queue.add(() -> ask(prompt, permissions, callback));
        }
        Executors.getInstance().tryUi(this::next);
    }

    private void next() {
        Runnable step;
        synchronized (queue) {
            if (asking || queue.isEmpty()) {
                return;
            }
            asking = true;
            step = queue.poll();
        }
        step.run();
    }

    private void ask(String prompt, String[] permissions, PermissionCallback callback) {
        PermissionResult result = new PermissionResult(permissions);
        synchronized (queue) {
            current = result;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(permission)) {
                result.addGrant(new String[]{permission});
            } else {
                missing.add(permission);
            }
        }
        String[] asked = missing.toArray(new String[0]);
        Activity activity = Activities.getInstance().getActivity();
        if (asked.length == 0 || !(activity instanceof ComponentActivity)) {
            result.addDeny(asked);
            finish(callback, result);
        } else if (prompt == null) {
            watch((ComponentActivity) activity, callback, result);
            launch((ComponentActivity) activity, asked, result, callback);
        } else {
            watch((ComponentActivity) activity, callback, result);
            new AlertDialog.Builder(activity)
                    .setMessage(prompt)
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> launch((ComponentActivity) activity, asked, result, callback))
                    .setNegativeButton("取消", (dialog, which) -> finish(callback, result))
                    .show();
        }
    }

    /**
     * 借 Activity 的 ActivityResultRegistry 申请，结果由该 Activity 的 onRequestPermissionsResult 送回
     */
    private void launch(ComponentActivity activity, String[] asked, PermissionResult result, PermissionCallback callback) {
        List<ActivityResultLauncher<String[]>> holder = new ArrayList<>();
        holder.add(activity.getActivityResultRegistry().register(
                "Permissions#" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> grants) -> {
                    holder.get(0).unregister();
                    for (String permission : asked) {
                        Boolean granted = grants.get(permission);
                        if (granted != null) {
                            if (granted) {
                                result.addGrant(new String[]{permission});
                            } else {
                                result.addDeny(new String[]{permission});
                            }
                        }
                    }
                    finish(callback, result);
                }));
        holder.get(0).launch(asked);
    }

    private void watch(ComponentActivity activity, PermissionCallback callback, PermissionResult result) {
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                finish(callback, result);
            }
        };
        unwatch = () -> activity.getLifecycle().removeObserver(observer);
        activity.getLifecycle().addObserver(observer);
    }

    private void finish(PermissionCallback callback, PermissionResult result) {
        synchronized (queue) {
            if (current != result) {
                return;
            }
            current = null;
            asking = false;
        }
        if (unwatch != null) {
            unwatch.run();
            unwatch = null;
        }
        if (callback != null) {
            callback.onPermissionResult(result);
        }
        next();
    }
}
