package com.brinorix.android.js_plugin_face_detector;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.face_detector.FaceLivenessTest;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The page asks JsPluginFaceDetector to detect a face; behind the face SDK's refused licence the
 * liveness check times out and the person returns, so the page gets the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginFaceDetectorTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        MiniAppManager.getInstance().stop("face.example.test");
        program.stop();
    }

    @Test
    public void detectAnswersThePageWithTheFailureWhenNoFaceIsTaken() throws Exception {
        FaceLivenessTest.frontCamera();
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://face.example.test/");
        MiniApp miniApp = MiniAppStart.started("face.example.test");
        View screen = program.activity().getWindow().getDecorView();

        MiniAppStart.callNative(miniApp, "JsPluginFaceDetector", "detect", "{}", "detect_1");
        FaceLivenessTest.surfaceReady(screen);
        FaceLivenessTest.frameAfter(0);
        FaceLivenessTest.frameAfter(15);
        ProgramStart.find(screen, "返回").performClick();
        ProgramStart.idle();

        String answer = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("{\"success\":false,\"message\":\"未完成人脸采集\",\"faceImageBase64\":\"\"}"));
    }
}
