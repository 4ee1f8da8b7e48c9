/*
 * Static helpers that read other installed packages through PackageManager. One loads a package's
 * launcher icon from that package's own resources. The other finds services matching a name, taken
 * first as an intent action and then as a package name. Failures are printed and turned into a
 * null bitmap or an empty list rather than thrown.
 */
package com.brinorix.android.service_client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

class PackageUtil {

    /**
     * 获取应用图标
     */
    public static Bitmap getLauncherIcon(PackageManager pm, String packageName) {
        Bitmap bitmap = null;
        if (pm != null) {
            // Stays 0 if the package's resources cannot be loaded or it has no mipmap named
            // ic_launcher, and 0 skips the decoding below.
            int resourceId = 0;
            try {
                Resources resources = pm.getResourcesForApplication(packageName);
                resourceId = resources.getIdentifier("ic_launcher", "mipmap", packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resourceId > 0) {
                try {
                    Resources resources = pm.getResourcesForApplication(packageName);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Set only on API 26 (O) and higher, where this Options field exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        options.outConfig = Bitmap.Config.ARGB_8888;
                    }
                    bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 是否有某一个action，或者某一个包名的服务
     */
    public static boolean hasServiceOfPackageOrAction(Context context, String actionOrPackage) {
        return queryServiceOfPackageOrAction(context, actionOrPackage).size() > 0;
    }

    /**
     * 查询某一个action，或者某一个包名的服务
     */
    public static List<ResolveInfo> queryServiceOfPackageOrAction(Context context, String actionOrPackage) {
        List<ResolveInfo> relResolveInfos = new ArrayList<>();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent intent1 = new Intent();
                intent1.setAction("com.brinorix.android.service");
                // This second setAction replaces the first, so the query matches services that
                // declare actionOrPackage itself as an action.
                intent1.setAction(actionOrPackage);
                List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent1, 0);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    relResolveInfos.addAll(resolveInfos);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setAction("com.brinorix.android.service");
                    intent2.setPackage(actionOrPackage);
                    resolveInfos = pm.queryIntentServices(intent2, 0);
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        relResolveInfos.addAll(resolveInfos);
                    }
                }
            }
        }
        // Never null; it is empty when the context or PackageManager is null or both queries find
        // nothing.
        return relResolveInfos;
    }
}
