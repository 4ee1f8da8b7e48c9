package com.brinorix.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ProgramStart program;
    private final List<String> results = new ArrayList<>();
    private final List<PushMessage> received = new ArrayList<>();
    private final List<PushMessage> opened = new ArrayList<>();

    @Before
    public void setUp() {
        program = ProgramStart.start();
        Push.getInstance().addListener(new PushListener() {
            @Override
            public void onMessageReceived(PushMessage message) {
                received.add(message);
            }

            @Override
            public void onMessageOpened(PushMessage message) {
                opened.add(message);
            }
        });
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private PushCallback record(String name) {
        return (success, message) -> results.add(name + ":" + success);
    }

    @Test
    public void startsAfterPrivacyAndAnswersAliasAndTags() {
        assertFalse(Push.getInstance().getId().isEmpty());

        Push.getInstance().setAlias("tester", record("setAlias"));
        Push.getInstance().deleteAlias(record("deleteAlias"));
        Push.getInstance().addTag("a", record("addTag"));
        Push.getInstance().addTags(Arrays.asList("b", "c"), record("addTags"));
        Push.getInstance().setTags(Arrays.asList("d"), record("setTags"));
        Push.getInstance().deleteTag("d", record("deleteTag"));
        Push.getInstance().deleteTags(Arrays.asList("b"), record("deleteTags"));
        Push.getInstance().clearTags(record("clearTags"));
        ProgramStart.idle();

        assertEquals(Arrays.asList("setAlias:true", "deleteAlias:true", "addTag:true", "addTags:true",
                "setTags:true", "deleteTag:true", "deleteTags:true", "clearTags:true"), results);
    }

    @Test
    public void receivedAndOpenedMessagesReachTheListeners() {
        PushMessageReceiver receiver = new PushMessageReceiver();
        NotificationMessage notification = new NotificationMessage();
        notification.notificationTitle = "通知";
        notification.notificationContent = "内容";
        notification.notificationExtras = "{\"id\":\"7\",\"vip\":true}";
        receiver.onNotifyMessageArrived(program.activity(), notification);
        CustomMessage custom = new CustomMessage();
        custom.message = "透传";
        custom.extra = "{\"page\":\"home\",\"count\":3}";
        receiver.onMessage(program.activity(), custom);

        assertEquals("通知", received.get(0).getTitle());
        assertEquals("7", received.get(0).getExtras().getString("id"));
        assertTrue(received.get(0).getExtras().get("vip").isBool());
        assertEquals("透传", received.get(1).getContent());
        assertEquals("home", received.get(1).getExtras().getString("page"));
        assertFalse(received.get(1).getExtras().has("count"));

        receiver.onNotifyMessageOpened(program.activity(), notification);
        assertEquals("内容", opened.get(0).getContent());

        // A vendor channel opens the app with the message in the intent.
        Intent intent = new Intent(program.activity(), program.activity().getClass())
                .putExtra("JMessageExtra", "{\"n_title\":\"厂商\",\"n_content\":\"打开\",\"n_extras\":\"{\\\"id\\\":\\\"9\\\"}\"}");
        program.controller().newIntent(intent);
        ProgramStart.idle();
        PushMessage open = Push.getInstance().getOpenMessage();
        assertNotNull(open);
        assertEquals("厂商", open.getTitle());
        assertEquals("9", open.getExtras().getString("id"));
        assertEquals(2, opened.size());
    }
}
