package com.brinorix.android.photo_picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.crop.Crop;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.option_dialog.OptionDialog;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.option_dialog.OptionProCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照(系统相机)或从相册选图，可再裁剪；图片文件放在应用的 Pictures 目录
 */
public class PhotoPicker {
    private static final int REQUEST_PICK_PHOTO = 100101;
    private static final PhotoPicker instance = new PhotoPicker();

    private PhotoPicker() {
    }

    public static PhotoPicker getInstance() {
        return instance;
    }

    /**
     * 先让用户选择拍照还是从相册选
     */
    public void getPictureOrPhoto(PhotoPickCallback callback, boolean crop, Box box) {
        List<OptionItem> items = new ArrayList<>();
        items.add(new OptionItem("拍照"));
        items.add(new OptionItem("从相册选择"));
        new OptionDialog().startPro("选择图片", items, new OptionProCallback() {
            @Override
            public void onConfirmOption(OptionItem item, int index) {
                if (index == 0) {
                    takePicture(callback, crop, box);
                } else {
                    pickPhoto(callback, crop, box);
                }
            }

            @Override
            public void onConfirmOption(List<OptionItem> items) {
            }

            @Override
            public void onCancel() {
                callback.onResult(PhotoPickResult.failure("已取消"));
            }
        }, box);
    }

    public void takePicture(PhotoPickCallback callback, boolean crop, Box box) {
        Files.getInstance().takePhoto((success, message, uri, file) -> {
            if (success) {
                picked(file, crop, box, callback);
            } else {
                callback.onResult(PhotoPickResult.failure(message));
            }
        });
    }

    public void pickPhoto(PhotoPickCallback callback, boolean crop, Box box) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Activities.getInstance().startForResult(intent, REQUEST_PICK_PHOTO, (requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_PICK_PHOTO) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                callback.onResult(PhotoPickResult.failure("未选择图片"));
                return;
            }
            // 相册给的是 content Uri，复制成应用自己的文件
            File file = newFile("IMG_");
            try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                callback.onResult(PhotoPickResult.failure("无法读取图片"));
                return;
            }
            picked(file, crop, box, callback);
        });
    }

    private void picked(File file, boolean crop, Box box, PhotoPickCallback callback) {
        Bitmap origin = BitmapFactory.decodeFile(file.getPath());
        if (origin == null) {
            callback.onResult(PhotoPickResult.failure("无法读取图片"));
            return;
        }
        if (!crop) {
            callback.onResult(PhotoPickResult.success(origin, file, null, null));
            return;
        }
        File cropFile = newFile("CROP_");
        Crop.getInstance().crop(box, Uri.fromFile(file), Uri.fromFile(cropFile), null, (result, image, uri, error) -> {
            if (result == Result.OK) {
                callback.onResult(PhotoPickResult.success(origin, file, image, cropFile));
            } else {
                callback.onResult(PhotoPickResult.failure(error != null ? "裁剪失败" : "已取消裁剪"));
            }
        });
    }

    private Context getContext() {
        return Activities.getInstance().getContext();
    }

    private File newFile(String prefix) {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
