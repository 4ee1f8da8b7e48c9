package com.brinorix.android.behavior;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.brinorix.android.behavior.database.BehaviorEntity;
import com.brinorix.android.room.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviorsTest {

    @Test
    public void recordsAreKeptAndListedNewestFirst() throws Exception {
        AppStart.restart();
        // Made before the database opens, as Files may do during start-up.
        Behaviors.getInstance().insert("删除", "/a.txt");
        AppStart.start("room");
        AppStart.await(() -> !Behaviors.getInstance().getBehaviors(10).isEmpty());

        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setId(android.R.id.button1);
        Behaviors.getInstance().insert(button, "点击", "保存");

        List<BehaviorEntity> list = Behaviors.getInstance().getBehaviors(10);
        assertEquals(2, list.size());
        assertEquals("点击", list.get(0).getAction());
        assertEquals("Button#button1", list.get(0).getView());
        assertEquals("/a.txt", list.get(1).getDetail());
    }
}
