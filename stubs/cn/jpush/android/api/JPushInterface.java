package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JiGuang (JPush) SDK's JPushInterface, which Maven Central does not serve.
 * There is no JPush server here: this keeps, for this device, the registration id, the alias and
 * the tags that the server would hold, and answers each alias or tag operation as the SDK does, by
 * a broadcast to the app's JPushMessageReceiver carrying the operation's sequence number.
 */
public class JPushInterface {
    /**
     * The broadcast action that the app's receiver declares in the manifest.
     */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";

    private static boolean debugMode;
    private static Context context;
    private static String registrationId = "";
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static int badgeNumber;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    /**
     * Empty until init has run.
     */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        answer(context, "alias", sequence, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        String deleted = alias;
        alias = null;
        answer(context, "alias", sequence, deleted, null);
    }

    public static void addTags(Context context, int sequence, Set<String> add) {
        tags.addAll(add);
        answer(context, "tags", sequence, null, add);
    }

    public static void deleteTags(Context context, int sequence, Set<String> delete) {
        tags.removeAll(delete);
        answer(context, "tags", sequence, null, delete);
    }

    public static void setTags(Context context, int sequence, Set<String> set) {
        tags.clear();
        tags.addAll(set);
        answer(context, "tags", sequence, null, set);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
        answer(context, "tags", sequence, null, tags);
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     * An operation before init fails with the SDK's "not initialised" code, 6022 being used here.
     */
    private static void answer(Context context, String operation, int sequence, String alias, Set<String> tags) {
        Intent intent = new Intent(ACTION_RECEIVER_MESSAGE)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra("operation", operation)
                .putExtra("sequence", sequence)
                .putExtra("errorCode", JPushInterface.context == null ? 6022 : 0)
                .putExtra("alias", alias);
        if (tags != null) {
            intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        }
        context.sendBroadcast(intent);
    }
}
