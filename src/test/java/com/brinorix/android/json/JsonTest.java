package com.brinorix.android.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {
    private static final String TEXT = "{\"a\":1,\"s\":\"x\\\"y\\n\",\"arr\":[true,null,2.5,\"t\"],\"o\":{}}";

    public static class Point {
        int x;
        String name;
        JsonObject extra;
    }

    public static class Box<T> {
        T item;
    }

    @Test
    public void parsesReadsAndPrintsBackTheSameText() {
        JsonObject object = new JsonObject(TEXT);

        assertEquals(1, object.getInt("a"));
        assertEquals("x\"y\n", object.getString("s"));
        assertTrue(object.getArray("arr").getBool(0));
        assertEquals(2.5, object.getArray("arr").getDouble(2), 0);
        assertEquals(TEXT, object.toString());
        assertEquals("t", object.getArray("arr").get(3).getAsString());
    }

    @Test
    public void numbersInStringsConvertAndOtherTextGivesTheEmptyNumber() {
        JsonObject object = new JsonObject("{\"n\":\"12\",\"w\":\"abc\"}");

        assertEquals(12, object.getInt("n"));
        assertEquals(0, object.getInt("w", 5));
    }

    @Test
    public void buildsAndPrintsPretty() {
        JsonObject object = JsonObject.create().add("k", "v").add("list", new JsonArray().add(1).add("b"));

        assertEquals("{\"k\":\"v\",\"list\":[1,\"b\"]}", object.toString());
        assertEquals("{\n    \"k\":\"v\",\n    \"list\":[\n        1,\n        \"b\"\n    ]\n}", object.toString(true));

        // addAll keeps each value's type, as the map constructor does
        object.addAll(Map.of("n", 5, "m", Map.of("on", true)));
        assertEquals("5", object.get("n").toString());
        assertEquals("{\"on\":true}", object.get("m").toString());
    }

    @Test
    public void mapsObjectsToAndFromJson() {
        Point point = new Point();
        point.x = 3;
        point.name = "p";
        point.extra = new JsonObject().add("deep", true);

        String text = Json.getInstance().toJson(point);
        assertEquals("{\"x\":3,\"name\":\"p\",\"extra\":{\"deep\":true}}", text);

        Point back = Json.getInstance().parse(text, Point.class);
        assertEquals(3, back.x);
        assertTrue(back.extra.getBool("deep"));

        List<Point> list = Json.getInstance().parseList("[" + text + "," + text + "]", Point.class);
        assertEquals(2, list.size());
        assertEquals("p", list.get(1).name);

        Box<Point> box = Json.getInstance().parse("{\"item\":" + text + "}", Box.class, Point.class);
        assertEquals(3, box.item.x);

        assertNull(Json.getInstance().parse("{not json", Point.class));
        assertTrue(Json.getInstance().parseList("", Point.class).isEmpty());
    }

    @Test
    public void crossesAParcelIntact() {
        JsonObject object = new JsonObject(TEXT);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(object, 0);
        parcel.setDataPosition(0);
        JsonObject back = parcel.readParcelable(JsonElement.class.getClassLoader());
        parcel.recycle();

        assertEquals(object, back);
        assertEquals(TEXT, back.toString());
    }
}
