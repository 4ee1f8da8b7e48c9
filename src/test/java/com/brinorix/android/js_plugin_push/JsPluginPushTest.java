package com.brinorix.android.js_plugin_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.push.PushMessageReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import cn.jpush.android.api.NotificationMessage;

/**
 * Plays the page: calls the plugin's onJsCall as the bridge does, with the page's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginPushTest {
    private ProgramStart program;
    private final JsPluginPush plugin = new JsPluginPush();

    @Before
    public void setUp() {
        program = ProgramStart.start();
        plugin.onWebViewReady(null, null);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private List<String> call(String method, String params, int answers) {
        PageAnswers page = new PageAnswers();
        plugin.onJsCall(null, null, method, new JsonObject(params), page);
        return page.await(answers);
    }

    /**
     * One answer holds each part; the two push services answer in either order.
     */
    private static void assertAnswers(List<String> answers, String... parts) {
        assertEquals(answers.toString(), parts.length, answers.size());
        for (String part : parts) {
            assertTrue(answers + " " + part, answers.stream().anyMatch(answer -> answer.contains(part)));
        }
    }

    @Test
    public void aliasAndTagCallsAnswerForBothPushServices() {
        String jiGuang = "{\"push\":\"JiGuang\",\"success\":true";
        String umeng = "{\"push\":\"Umeng\",\"success\":true";
        assertAnswers(call("setAlias", "{\"alias\":\"tester\"}", 2), jiGuang, umeng);
        assertAnswers(call("deleteAlias", "{}", 2), jiGuang, umeng);
        assertAnswers(call("addTag", "{\"tag\":\"a\"}", 2), jiGuang, umeng);
        assertAnswers(call("addTags", "{\"tags\":[\"b\",\"c\"]}", 2), jiGuang, umeng);
        assertAnswers(call("setTags", "{\"tags\":[\"d\"]}", 2), jiGuang, umeng);
        assertAnswers(call("deleteTag", "{\"tag\":\"d\"}", 2), jiGuang, umeng);
        assertAnswers(call("deleteTags", "{\"tags\":[\"b\"]}", 2), jiGuang, umeng);
        assertAnswers(call("clearTags", "{}", 2), jiGuang, umeng);
        assertAnswers(call("setTags", "{\"tags\":[]}", 1), "{\"push\":\"\",\"success\":false,\"message\":\"请提供tags参数\"}");
    }

    @Test
    public void messagesReachThePageListenersAndTheOpenedOneIsKept() {
        PageAnswers received = new PageAnswers();
        PageAnswers opened = new PageAnswers();
        plugin.onJsCall(null, null, "addOnMessageReceiveListener", new JsonObject("{\"key\":\"r\"}"), received);
        plugin.onJsCall(null, null, "addOnMessageOpenListener", new JsonObject("{\"key\":\"o\"}"), opened);
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "通知";
        message.notificationContent = "内容";
        message.notificationExtras = "{\"id\":\"7\",\"vip\":true}";
        Activity activity = program.activity();
        new PushMessageReceiver().onNotifyMessageArrived(activity, message);
        assertAnswers(received.await(1), "{\"title\":\"通知\",\"content\":\"内容\",\"extras\":{\"id\":\"7\",\"vip\":true}}");
        new PushMessageReceiver().onNotifyMessageOpened(activity, message);
        assertAnswers(opened.await(1), "{\"title\":\"通知\"");

        plugin.onJsCall(null, null, "removeOnMessageReceiveListener", new JsonObject("{\"key\":\"r\"}"), new PageAnswers());
        new PushMessageReceiver().onNotifyMessageArrived(activity, message);
        assertEquals(1, received.await(1).size());

        UMessage umessage = new UMessage();
        umessage.title = "友盟";
        umessage.text = "打开";
        umessage.extra.put("page", "home");
        PushAgent.getInstance(activity).getNotificationClickHandler().handleMessage(activity, umessage);
        assertAnswers(call("getOpenMessage", "{}", 2),
                "{\"push\":\"JiGuang\",\"success\":true,\"message\":{\"title\":\"通知\"",
                "{\"push\":\"Umeng\",\"success\":true,\"message\":{\"title\":\"友盟\",\"content\":\"打开\",\"extras\":{\"page\":\"home\"}}}");
    }

    @Test
    public void notificationSettingsAndBadgeAnswerThePage() {
        NotificationManager manager = (NotificationManager) program.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(3, new Notification());
        assertAnswers(call("clearNotification", "{\"id\":3}", 1), "{\"success\":true}");
        assertEquals(0, Shadows.shadowOf(manager).size());
        assertAnswers(call("setBadgeNumber", "{\"number\":5}", 1), "{\"success\":true}");
        assertAnswers(call("clear", "{}", 1), "{\"success\":true}");
        assertAnswers(call("isNotificationEnabled", "{}", 1), "{\"enabled\":true}");

        PageAnswers settings = new PageAnswers();
        plugin.onJsCall(null, null, "goToNotificationSettings", new JsonObject(), settings);
        Shadows.shadowOf(program.activity()).receiveResult(
                Shadows.shadowOf(program.activity()).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertAnswers(settings.await(1), "{\"enabled\":true}");
    }
}
