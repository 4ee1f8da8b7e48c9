package com.brinorix.android.ashmem_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.ashmem_entity.object.BitmapObject;
import com.brinorix.android.ashmem_entity.object.BoolObject;
import com.brinorix.android.ashmem_entity.object.ByteObject;
import com.brinorix.android.ashmem_entity.object.DoubleObject;
import com.brinorix.android.ashmem_entity.object.FloatObject;
import com.brinorix.android.ashmem_entity.object.IntObject;
import com.brinorix.android.ashmem_entity.object.LongObject;
import com.brinorix.android.ashmem_entity.object.ParcelObject;
import com.brinorix.android.ashmem_entity.object.StringObject;
import com.brinorix.android.ashmem_service.AshmemServices;
import com.brinorix.android.boilerplate.ServiceStart;
import com.brinorix.android.service.ServiceManager;
import com.brinorix.android.service.ServicePiece;
import com.brinorix.android.service_client.ServiceClient;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A layout of typed objects in shared memory between BoilerplateService and a client: what one
 * side writes the other reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedMemoryTest {
    private ServiceStart program;
    private ServiceClient client;
    private final Layout serviceLayout = new Layout();

    static class Layout extends AshmemObject<Layout> {
        final IntObject count = new IntObject("count");
        final LongObject time = new LongObject("time");
        final FloatObject ratio = new FloatObject("ratio");
        final DoubleObject precise = new DoubleObject("precise");
        final BoolObject on = new BoolObject("on");
        final StringObject name = new StringObject("name");
        final ByteObject bytes = new ByteObject("bytes", 16);
        final BitmapObject bitmap = new BitmapObject("bitmap", 4, 4);
        // the class of the parcel's value comes from a value given at construction
        final ParcelObject<ComponentName> component = new ParcelObject<>("component", 256, new ComponentName("", ""));

        Layout() {
            super("layout", "test");
            addChild(count);
            addChild(time);
            addChild(ratio);
            addChild(precise);
            addChild(on);
            addChild(name);
            addChild(bytes);
            addChild(bitmap);
            addChild(component);
        }

        void fill(int seed) {
            count.update(seed);
            time.update(seed * 1_000_000_000_000L);
            ratio.update(seed / 4f);
            precise.update(seed / 3d);
            on.update(seed % 2 == 1);
            name.update("名字 " + seed);
            bytes.update(new byte[]{(byte) seed, 2, 3});
            Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.rgb(seed, 20, 30));
            bitmap.update(image);
            // short names: under Robolectric their marshalled bytes outnumber dataSize()
            component.update(new ComponentName("p" + seed, "C" + seed));
        }

        void assertSame(Layout other) {
            assertEquals(other.count.getData(), count.getData());
            assertEquals(other.time.getData(), time.getData());
            assertEquals(other.ratio.getData(), ratio.getData(), 0);
            assertEquals(other.precise.getData(), precise.getData(), 0);
            assertEquals(other.on.getData(), on.getData());
            assertEquals(other.name.getData(), name.getData());
            assertArrayEquals(other.bytes.getData(), bytes.getData());
            assertEquals(other.bitmap.getData().getPixel(1, 1), bitmap.getData().getPixel(1, 1));
            assertEquals(other.component.getData(), component.getData());
        }
    }

    static class LayoutPiece extends ServicePiece {
        private final Layout layout;

        LayoutPiece(Layout layout) {
            this.layout = layout;
        }

        @Override
        public AshmemObject<?> onCalledAshmem(String callingAppKey, String key) {
            return "layout".equals(key) ? layout : null;
        }
    }

    @Before
    public void setUp() {
        program = ServiceStart.start();
        ServiceManager.getInstance().addPiece(new LayoutPiece(serviceLayout));
        client = program.client("LayoutPiece");
        assertNotNull(client);
    }

    @After
    public void tearDown() {
        // the registry lives as long as the process
        for (AshmemFile<?> file : AshmemServices.getInstance().getFiles()) {
            AshmemServices.getInstance().release(file);
        }
        for (Map.Entry<String, List<AshmemFile<?>>> owner : AshmemClients.getInstance().getFiles().entrySet()) {
            for (AshmemFile<?> file : owner.getValue()) {
                AshmemClients.getInstance().release(owner.getKey(), file);
            }
        }
        program.stop();
    }

    @Test
    public void whatOneSideWritesTheOtherReads() {
        AshmemFile<Layout> clientFile = client.getAshmem(new Layout());
        assertNotNull(clientFile);
        AshmemFile<?> serviceFile = AshmemServices.getInstance().getAshmemFile("layout");
        assertSame(serviceLayout, serviceFile.getData());

        serviceLayout.fill(5);
        serviceFile.write();
        clientFile.read();
        clientFile.getData().assertSame(serviceLayout);

        clientFile.getData().fill(8);
        clientFile.write();
        serviceFile.read();
        serviceLayout.assertSame(clientFile.getData());
        assertEquals("名字 8", serviceLayout.name.getData());
    }

    @Test
    public void aLayoutTheServiceDoesNotHaveGivesNoFile() {
        assertNull(client.getAshmem(new AshmemObject<>("unknown", "test")));
        assertNull(AshmemServices.getInstance().getAshmemFile("unknown"));
    }

    private static IntObject nestThreeDeep(Layout layout) {
        AshmemObject<?> outer = new AshmemObject<>("outer", "group"), inner = new AshmemObject<>("inner", "group");
        layout.addChild(outer);
        outer.addChild(inner);
        IntObject deep = new IntObject("deep");
        inner.addChild(deep);
        return deep;
    }

    @Test
    public void aFieldThreeLevelsDownIsShared() {
        IntObject serviceDeep = nestThreeDeep(serviceLayout);
        Layout clientLayout = new Layout();
        IntObject clientDeep = nestThreeDeep(clientLayout);
        AshmemFile<Layout> clientFile = client.getAshmem(clientLayout);
        assertNotNull(clientFile);
        serviceDeep.update(42);
        AshmemServices.getInstance().getAshmemFile("layout").write();
        clientFile.read();
        assertEquals(42, clientDeep.getData());
    }

    @Test
    public void aStringLongerThanItsSlotIsCutAndSparesTheNextField() {
        AshmemFile<Layout> clientFile = client.getAshmem(new Layout());
        AshmemFile<?> serviceFile = AshmemServices.getInstance().getAshmemFile("layout");
        serviceLayout.fill(5);
        serviceLayout.name.update("a".repeat(300));
        serviceFile.write();
        clientFile.read();
        assertEquals("a".repeat(256), clientFile.getData().name.getData());
        assertArrayEquals(serviceLayout.bytes.getData(), clientFile.getData().bytes.getData());

        // a bitmap larger than its 4x4 slot is not shared; the client keeps the last one it read
        Bitmap shown = clientFile.getData().bitmap.getData();
        serviceLayout.bitmap.update(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        serviceFile.write();
        clientFile.read();
        assertSame(shown, clientFile.getData().bitmap.getData());
        assertEquals(serviceLayout.component.getData(), clientFile.getData().component.getData());
    }

    @Test
    public void aBitmapWithFewerBytesPerPixelIsSkippedAndTheRestIsRead() {
        AshmemFile<Layout> clientFile = client.getAshmem(new Layout());
        AshmemFile<?> serviceFile = AshmemServices.getInstance().getAshmemFile("layout");
        serviceLayout.fill(5);
        serviceLayout.bitmap.update(Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565));
        serviceFile.write();
        clientFile.read();
        assertEquals(serviceLayout.component.getData(), clientFile.getData().component.getData());
    }
}
