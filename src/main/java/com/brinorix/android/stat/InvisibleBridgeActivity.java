/*
 * Forwards to the app's own launch activity. On creation it looks up the package's launch intent,
 * copies any extras from the intent that started it, starts that activity, and finishes itself in
 * every case, even when no launch intent exists.
 */
package com.brinorix.android.stat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InvisibleBridgeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        System.out.println("Stat InvisibleBridgeActivity onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());
                if (launchIntent != null) {
                    Bundle bundle = intent.getExtras();
                    // Empty bundles are skipped, which leaves the launch intent's extras
                    // untouched.
                    if (bundle != null && bundle.size() > 0) {
                        launchIntent.putExtras(bundle);
                    }
                    startActivity(launchIntent);
                }
            }
        }
        finish();
    }
}
