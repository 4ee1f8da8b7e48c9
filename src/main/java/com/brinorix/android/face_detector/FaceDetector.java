package com.brinorix.android.face_detector;

import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.IInitCallback;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 人脸采集：初始化百度人脸识别（授权、提示音与提示语、活体动作），采集时打开活体检测界面
 */
public class FaceDetector extends InitializableObject {
    /**
     * 百度人脸识别的授权 id 与 assets 中的授权文件名，由使用者按自己的授权填写
     */
    public static final String LICENSE_ID = "YOUR_BAIDU_FACE_LICENSE_ID";
    public static final String LICENSE_FILE_NAME = "baidu_face.license";
    private static final FaceDetector instance = new FaceDetector();

    private FaceDetector() {
    }

    public static FaceDetector getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        ResourceUtils.init();
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(new ArrayList<>(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth)));
        config.setSound(true);
        FaceSDKManager.getInstance().initialize(context, LICENSE_ID, LICENSE_FILE_NAME, new IInitCallback() {
            @Override
            public void initSuccess() {
                Logs.get().i("人脸识别初始化成功");
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                Logs.get().e("人脸识别初始化失败：" + errCode + "，" + errMsg);
            }
        });
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * 在第一个盒子上打开活体检测界面；检测通过时回调最佳人脸图片，关闭或返回时回调失败
     */
    public void collect(FaceCollectCallback callback) {
        Executors.getInstance().ui(() -> Boxes.getInstance().getFirstBox().add(new FaceLivenessViewPiece(), (result, piece) -> {
            if (callback == null) {
                return;
            }
            if (result == Result.OK) {
                callback.onFinish(true, "检测完成", piece.getBestImage());
            } else {
                callback.onFinish(false, "未完成人脸采集", null);
            }
        }));
    }
}
