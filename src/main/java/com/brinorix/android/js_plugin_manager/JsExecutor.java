package com.brinorix.android.js_plugin_manager;

/**
 * js执行器
 */
interface JsExecutor {

	/**
	 * 执行js命令
	 *
	 * @param command       命令文本
	 * @param resultHandler 执行结果处理监听
	 */
	void executeJs(String command, JsExecuteCallback resultHandler);

}
