/*
 * Bounces back at once: on resume it starts a fresh instance of the activity class the Activities
 * singleton reports, then finishes itself.
 */
package com.brinorix.android.js_plugin_miniapp_pay.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.brinorix.android.activity.singleton.Activities;

public class WXEntryActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, Activities.getInstance().getActivity().getClass());
        startActivity(intent);
        finish();
    }
}
