package com.brinorix.android.mini_app_manager;

import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;

/**
 * A factory that builds a MiniApp from its parsed Info.
 */
interface MiniAppCreator {

    MiniApp createMiniApp(Info info);
}
