package com.brinorix.android.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 裁剪入口：在盒子中显示裁剪界面，把 inputUri 的图片裁剪后存到 outputUri
 */
public class Crop {
    private static final Crop instance = new Crop();

    public interface CropCallback {
        /**
         * 成功时 result 为 Result.OK，image 是裁剪后的图片；否则 error 是出错原因(取消时为 null)
         */
        void onCropResult(Result result, Bitmap image, Uri uri, Throwable error);
    }

    private Crop() {
    }

    public static Crop getInstance() {
        return instance;
    }

    /**
     * options 为 null 时至多 640x640，宽高比 1:1；box 为 null 时用第一个盒子
     */
    public void crop(Box box, Uri inputUri, Uri outputUri, CropOptions options, CropCallback callback) {
        (box != null ? box : Boxes.getInstance().getFirstBox()).add(new CropGuiPiece(inputUri, outputUri, options), (result, piece) ->
                callback.onCropResult(result, piece.getResultImage(), piece.getResultUri(), piece.getError()));
    }
}
