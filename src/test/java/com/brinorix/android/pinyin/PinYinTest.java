package com.brinorix.android.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.room.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinYinTest {

    @Test
    public void theDictionaryInAssetsAnswersPinyinPrefixesPageByPage() throws Exception {
        Field instance = PinYin.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        new LibraryActivityObserver().afterCreate(Robolectric.buildActivity(android.app.Activity.class).get());
        AppStart.await(() -> !PinYin.getInstance().getHanZi("a", 0, 1).isEmpty());

        List<String> zhong = PinYin.getInstance().getHanZi("zhong", 0, 9);
        assertEquals(9, zhong.size());
        assertEquals("中", zhong.get(0));
        // the next page goes on where this one ended, in the same order
        assertEquals(PinYin.getInstance().getHanZi("shi", 0, 18).subList(9, 18), PinYin.getInstance().getHanZi("shi", 9, 9));
        // a prefix takes in the longer syllables after its own: "zh" holds "zhong"'s characters too
        assertTrue(PinYin.getInstance().getHanZi("zh", 0, 2000).containsAll(zhong));
        assertTrue(PinYin.getInstance().getHanZi("zhongx", 0, 9).isEmpty());
    }
}
