package com.brinorix.android.boilerplate;

import com.brinorix.android.application.Applications;

/**
 * 库观察者收集器：各个库的 LibraryActivityObserver 和 LibraryServiceObserver 按这里的顺序运行。
 * 被依赖的库排在使用它的库之前（例如 block 的 Boxes 在 app_helper、boilerplate 之前）；
 * 新加入构建的库在这里添加它的观察者。
 */
final class LibraryObserverCollector {

    /**
     * 由启动界面在创建时调用
     */
    public void gatherActivityObservers() {
        Applications applications = Applications.getInstance();
        // 文件、权限、数据库、日志
        applications.addActivityObserver(new com.brinorix.android.file.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.permission.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.room.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.log.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.system_log.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.file_log.LibraryActivityObserver().get());
        // 积木块：盒子 0、吐司、应用助手
        applications.addActivityObserver(new com.brinorix.android.block.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.toast.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.app_helper.LibraryActivityObserver().get());
        // 第二块屏幕：盒子 1
        applications.addActivityObserver(new com.brinorix.android.presentation_util.LibraryActivityObserver().get());
        // 进程间调用、共享内存
        applications.addActivityObserver(new com.brinorix.android.service.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.service_client.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.ashmem_entity.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.ashmem_service.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.ashmem_client.LibraryActivityObserver().get());
        // 对话框与控件
        applications.addActivityObserver(new com.brinorix.android.alert_dialog.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.confirm_dialog.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.loading_dialog.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.success_dialog.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.prompt_dialog.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.option_dialog.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.calendar.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.slide_control.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.loading_view.LibraryActivityObserver().get());
        // 应用框架、统计
        applications.addActivityObserver(new LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.stat.LibraryActivityObserver().get());
        // 推送（极光、友盟及其小米通道）、应用更新（商店以最后设置的为准）、支付
        applications.addActivityObserver(new com.brinorix.android.push.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.umeng_push.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.umeng_push.xiaomi.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.update_app.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.update_app_huawei.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.update_app_xiaomi.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.alipay.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.wechat.LibraryActivityObserver().get());
        // 按键、文本输入、沉浸式、控件，以及应用助手中的组件库、依赖与行为记录
        applications.addActivityObserver(new com.brinorix.android.keyevent.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.text_input.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.system_ui_util.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.ui.widget.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.ui.switch_view.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.ui.widget_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.library_viewer_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.behavior_ui.LibraryActivityObserver().get());
        // 网络：http 在 okhttp 之前，它的全局请求头先缓存，再交给 okhttp 建出的每个客户端
        applications.addActivityObserver(new com.brinorix.android.http.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.okhttp.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.http_ui.LibraryActivityObserver().get());
        // 企业码
        applications.addActivityObserver(new com.brinorix.android.company.LibraryActivityObserver().get());
        // 文件管理器与阅读器、日志等级、国密
        applications.addActivityObserver(new com.brinorix.android.file_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.text_reader.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.image_reader.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.sqlite_reader.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.log_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.gmsslv2.LibraryActivityObserver().get());
        // 轮询任务、拼音、屏幕键盘、NFC 读卡
        applications.addActivityObserver(new com.brinorix.android.work_manager.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.work_manager_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.pinyin.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.library.pinyin_input_client.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.keyboard_view.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.nfc_reader.LibraryActivityObserver().get());
        // 小程序：网页视图（系统 WebView 引擎）、小程序运行与管理、JS 插件桥、插件
        applications.addActivityObserver(new com.brinorix.android.web_view.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.web_view_webkit.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.mini_app.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.mini_app_manager.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_manager.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.mini_app_js_plugin_manager.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_manager_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_app_mobile.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_toast.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_download_blob.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_company.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_push.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_update_app.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_alipay.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_wechat.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_miniapp_pay.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_photo_picker.LibraryActivityObserver().get());
        // 摄像头：设备配置、YUV 转换、OpenGL 渲染、本地摄像头、摄像头服务客户端、两者之上的 CameraX
        applications.addActivityObserver(new com.brinorix.android.camera_device_config.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.yuv_utils.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.native_open_gl.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.camera.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.camera_client.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.camerax.LibraryActivityObserver().get());
        // 蓝牙、人脸
        applications.addActivityObserver(new com.brinorix.android.ble_bluetooth.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.baidu_face_sdk.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_bluetooth.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.face_detector.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.js_plugin_face_detector.LibraryActivityObserver().get());
        // 视频播放：播放器与它的网页组件、ExoPlayer 与海康播放器、原生播放界面；扫码与它的网页组件
        applications.addActivityObserver(new com.brinorix.android.media.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.media.exoplayer.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.media.hikvision_player.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.media_ui.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.scan_code.LibraryActivityObserver().get());
        applications.addActivityObserver(new com.brinorix.android.scan_code.jsplugin.LibraryActivityObserver().get());
    }

    /**
     * 由框架的 Service 在创建时调用
     */
    public void gatherServiceObservers() {
        Applications applications = Applications.getInstance();
        applications.addServiceObserver(new com.brinorix.android.file.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.permission.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.room.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.log.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.system_log.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.file_log.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.block.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.toast.LibraryServiceObserver().get());
        // 主屏和第二块屏幕的演示窗口：盒子 0 和 1
        applications.addServiceObserver(new com.brinorix.android.presentation_util.LibraryServiceObserver().get());
        // 进程间调用、共享内存
        applications.addServiceObserver(new com.brinorix.android.service.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.service_client.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ashmem_entity.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ashmem_service.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ashmem_client.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.alert_dialog.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.confirm_dialog.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.loading_dialog.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.success_dialog.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.prompt_dialog.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.option_dialog.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.calendar.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.slide_control.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.loading_view.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.stat.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.push.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.umeng_push.xiaomi.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.update_app.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.update_app_huawei.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.update_app_xiaomi.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.alipay.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.wechat.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.system_ui_util.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ui.widget.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ui.switch_view.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ui.widget_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.library_viewer_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.behavior_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.file_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.text_reader.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.image_reader.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.sqlite_reader.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.log_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.gmsslv2.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.work_manager.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.work_manager_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.pinyin.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.library.pinyin_input_client.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.keyboard_view.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.camera_device_config.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.yuv_utils.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.native_open_gl.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.camera.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.camera_client.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.camerax.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.boilerplate.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.http.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.okhttp.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.http_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.company.LibraryServiceObserver().get());
        // 小程序：网页视图（系统 WebView 引擎）、小程序运行与管理、JS 插件桥、插件
        applications.addServiceObserver(new com.brinorix.android.web_view.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.web_view_webkit.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.mini_app.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.mini_app_manager.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_manager.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.mini_app_js_plugin_manager.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_manager_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_app_mobile.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_toast.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_download_blob.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_company.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_push.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_update_app.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_alipay.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_wechat.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_miniapp_pay.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_photo_picker.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.media.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.media.exoplayer.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.media.hikvision_player.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.media_ui.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.scan_code.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.scan_code.jsplugin.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.ble_bluetooth.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.baidu_face_sdk.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_bluetooth.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.face_detector.LibraryServiceObserver().get());
        applications.addServiceObserver(new com.brinorix.android.js_plugin_face_detector.LibraryServiceObserver().get());
    }

    /**
     * 由框架的 Service 在各个库初始化之前调用：ServiceManager 初始化时创建这里注册的 ServicePiece
     */
    public void gatherServicePieces() {
        com.brinorix.android.service.ServiceManager.getInstance().addPiece(new BoilerplateServicePiece().get());
    }
}
