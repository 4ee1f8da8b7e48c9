package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's notification message, as the SDK hands it to the app's receiver.
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /**
     * The extras as a JSON object text.
     */
    public String notificationExtras;
    public String deeplink;
}
