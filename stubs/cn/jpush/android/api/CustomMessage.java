package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's custom (pass-through) message, as the SDK hands it to the app's
 * receiver.
 */
public class CustomMessage {
    public String title;
    public String message;
    /**
     * The extras as a JSON object text.
     */
    public String extra;
}
