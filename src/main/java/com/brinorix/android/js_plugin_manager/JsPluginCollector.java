/*
 * Builds one new instance of each of fifteen JS plugins and hands each to a fresh
 * GatherJsPluginExecutor through shoot, in the fixed order listed, passing the value of each
 * plugin's get().
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.js_plugin_alipay.JsPluginAlipay;
import com.brinorix.android.js_plugin_app_mobile.JsPluginApp;
import com.brinorix.android.js_plugin_bluetooth.JsPluginBluetooth;
import com.brinorix.android.js_plugin_company.JsPluginCompany;
import com.brinorix.android.js_plugin_download_blob.JsPluginDownloadBlob;
import com.brinorix.android.js_plugin_face_detector.JsPluginFaceDetector;
import com.brinorix.android.js_plugin_miniapp_pay.JsPluginMiniAppPay;
import com.brinorix.android.js_plugin_photo_picker.JsPluginPhotoPicker;
import com.brinorix.android.js_plugin_push.JsPluginPush;
import com.brinorix.android.js_plugin_take_picture.JsPluginTakePicture;
import com.brinorix.android.js_plugin_toast.JsPluginToast;
import com.brinorix.android.js_plugin_update_app.JsPluginUpdateApp;
import com.brinorix.android.js_plugin_wechat.JsPluginWechat;
import com.brinorix.android.media.JsPluginMedia;
import com.brinorix.android.scan_code.jsplugin.JsPluginQrCode;

/**
 * js插件收集器
 */
final class JsPluginCollector {

	/**
	 * Adding a plugin means adding a shoot line here, and the order of the lines is the order the
	 * executor receives them. Each call creates new instances and a new executor.
	 */
	public void gatherJsPlugins() {
		GatherJsPluginExecutor executor = new GatherJsPluginExecutor();
		// 扫描并且记录所有的JS插件
		{

			// 注册yftechapp插件
			executor.shoot((new JsPluginCompany()).get());
			// 二维码扫描插件
			executor.shoot((new JsPluginQrCode()).get());
			// 人脸插件
			executor.shoot((new JsPluginFaceDetector()).get());
			// 弹窗提示插件
			executor.shoot((new JsPluginToast()).get());
			// 微信插件
			executor.shoot((new JsPluginWechat()).get());
			// 支付宝插件
			executor.shoot((new JsPluginAlipay()).get());
			// 选择照片插件
			executor.shoot((new JsPluginPhotoPicker()).get());
			// 拍照插件
			executor.shoot((new JsPluginTakePicture()).get());
			// 保存blob文件的插件
			executor.shoot((new JsPluginDownloadBlob()).get());
			// 支付插件
			executor.shoot((new JsPluginMiniAppPay()).get());
			// 声音插件
			executor.shoot((new JsPluginMedia()).get());
			// 推送插件
			executor.shoot((new JsPluginPush()).get());
			// 蓝牙插件
			executor.shoot((new JsPluginBluetooth()).get());
			// 检查更新
			executor.shoot((new JsPluginUpdateApp()).get());
			// 应用
			executor.shoot((new JsPluginApp()).get());

		}
	}

}
