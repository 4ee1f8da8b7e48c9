/*
 * Adds nothing to androidx FileProvider; it is a separately declarable provider class.
 */
package com.brinorix.android.update_app_xiaomi;

import androidx.core.content.FileProvider;

public class XiaoMiFileProvider extends FileProvider {
}
