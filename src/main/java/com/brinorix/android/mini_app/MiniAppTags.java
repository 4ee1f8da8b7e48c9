/*
 * Process-wide facade over the WebViewTags singleton that registers MiniAppTagListener objects
 * under a borrow name. Each listener is wrapped in a WebViewTagListenerProxy before it is
 * registered, and getListener unwraps it again. The remaining calls pass straight through to
 * WebViewTags.
 */
package com.brinorix.android.mini_app;

import com.brinorix.android.web_view.WebViewTagListener;
import com.brinorix.android.web_view.WebViewTags;

public class MiniAppTags
{
    /**
     * Created by the first getInstance call; the private constructor keeps this the only instance.
     */
    private static MiniAppTags instance;

    private MiniAppTags ()
    {

    }

    public static MiniAppTags getInstance ()
    {
        if (instance == null)
        {
            instance = new MiniAppTags();
        }
        return instance;
    }

    public void addTagAndUpdate (String borrowName, final MiniAppTagListener listener)
    {
        WebViewTags.getInstance().addTagAndUpdate(borrowName, new WebViewTagListenerProxy(listener));
    }

    public void addTag (String borrowName, final MiniAppTagListener listener)
    {
        WebViewTags.getInstance().addTag(borrowName, new WebViewTagListenerProxy(listener));
    }

    public void removeTag (String borrowName)
    {
        WebViewTags.getInstance().removeTag(borrowName);
    }

    public String[] getTags ()
    {
        return WebViewTags.getInstance().getTags();
    }

    public MiniAppTagListener getListener (String borrowName)
    {
        WebViewTagListener listener = WebViewTags.getInstance().getListener(borrowName);
        // Returns null when nothing is registered under the name, or when the listener was added
        // to WebViewTags directly rather than through this class, since only proxies can be
        // unwrapped.
        if (listener instanceof WebViewTagListenerProxy)
        {
            return ((WebViewTagListenerProxy) listener).getListener();
        }
        return null;
    }

    public boolean isSuccess ()
    {
        return WebViewTags.getInstance().isSuccess();
    }
}
