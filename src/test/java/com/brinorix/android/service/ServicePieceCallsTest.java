package com.brinorix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.brinorix.android.boilerplate.ServiceStart;
import com.brinorix.android.service_client.ServiceClient;
import com.brinorix.android.service_client.ServiceClientCallback;
import com.brinorix.android.service_client.Services;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls between a client and a ServicePiece of BoilerplateService, both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePieceCallsTest {
    private ServiceStart program;
    private ServiceClient client;
    private final EchoPiece piece = new EchoPiece();
    private final ServiceStart.RecordingHandler handler = new ServiceStart.RecordingHandler();
    private final List<Object> results = new ArrayList<>();

    /**
     * Answers each call with its parameter, turned into the type the method names.
     */
    static class EchoPiece extends ServicePiece {
        @Override
        public void onCalled(String callingAppKey, String methodName, String parameter, Callback callback) {
            switch (methodName) {
                case "int": callback.onResult(Integer.parseInt(parameter)); break;
                case "long": callback.onResult(7, Long.parseLong(parameter)); break;
                case "float": callback.onResult(Float.parseFloat(parameter)); break;
                case "double": callback.onResult(Double.parseDouble(parameter)); break;
                case "bool": callback.onResult(Boolean.parseBoolean(parameter)); break;
                default: callback.onResult(parameter);
            }
        }

        @Override
        public void onCalledBundle(String callingAppKey, String methodName, Bundle parameters, Callback callback) {
            super.onCalledBundle(callingAppKey, methodName, parameters, callback);
            callback.onResult(methodName + " " + parameters.getString("value"));
        }

        @Override
        public String onCalledString(String callingAppKey, String methodName, String parameters) {
            return callingAppKey + " " + methodName + " " + parameters;
        }

        @Override
        public int onCalledInt(String callingAppKey, String methodName, String parameters) {
            return parameters.length();
        }

        @Override
        public long onCalledLong(String callingAppKey, String methodName, String parameters) {
            return Long.MAX_VALUE;
        }

        @Override
        public float onCalledFloat(String callingAppKey, String methodName, String parameters) {
            return 1.5f;
        }

        @Override
        public double onCalledDouble(String callingAppKey, String methodName, String parameters) {
            return 2.25;
        }

        @Override
        public boolean onCalledBool(String callingAppKey, String methodName, String parameters) {
            return "true".equals(parameters);
        }
    }

    /**
     * Records what each typed overload receives.
     */
    private final com.brinorix.android.service_client.Callback callback = new com.brinorix.android.service_client.Callback() {
        @Override
        protected void onResult(int viewId, String tag, String value) {
            results.add(value);
        }

        @Override
        protected void onResult(int viewId, String tag, int value) {
            results.add(value);
        }

        @Override
        protected void onResult(int viewId, String tag, float value) {
            results.add(value);
        }

        @Override
        protected void onResult(int viewId, String tag, long value) {
            results.add(viewId + ":" + value);
        }

        @Override
        protected void onResult(int viewId, String tag, boolean value) {
            results.add(value);
        }

        @Override
        protected void onResult(int viewId, String tag, double value) {
            results.add(value);
        }
    };

    @Before
    public void setUp() {
        program = ServiceStart.start();
        ServiceManager.getInstance().addPiece(piece);
        client = program.client("EchoPiece");
        assertNotNull(client);
        client.setServiceCallHandler(handler);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void asyncCallsAnswerThroughTheCallbackInTheirType() {
        client.call("echo", "text", callback);
        client.call("int", "42", callback);
        client.call("long", "9000000000", callback);
        client.call("float", "0.5", callback);
        client.call("double", "0.25", callback);
        client.call("bool", "true", callback);
        Bundle bundle = new Bundle();
        bundle.putString("value", "in a bundle");
        client.callBundle("bundle", bundle, callback);

        assertEquals(List.of("text", 42, "7:9000000000", 0.5f, 0.25, true, "bundle in a bundle"), results);
    }

    @Test
    public void syncCallsReturnTheirType() {
        String appKey = program.service().getPackageName();
        assertEquals(appKey + " name {}", client.callString("name", "{}"));
        assertEquals(4, client.callInt("size", "abcd"));
        assertEquals(Long.MAX_VALUE, client.callLong("max"));
        assertEquals(1.5f, client.callFloat("half"), 0);
        assertEquals(2.25, client.callDouble("quarter"), 0);
        assertTrue(client.callBool("flag", "true"));
    }

    @Test
    public void theServiceCallsItsClientsBack() {
        ClientProxy proxy = piece.getClient(client.getClientId());
        assertNotNull(proxy);
        assertEquals(client.getAppId(), proxy.getClientAppId());
        List<Object> answers = new ArrayList<>();

        proxy.call("ping", "x", new ClientCallback() {
            @Override
            protected void onResult(int code, String message, String mesType) {
                answers.add(mesType);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("value", "b");
        proxy.callBundle("bundle", bundle);

        assertEquals(List.of("ping:x", "bundle:b"), handler.calls);
        assertEquals(List.of("done ping"), answers);
        assertEquals("echo x", proxy.callString("echo", "x"));
        assertEquals(2, proxy.callInt("next", "1"));
        assertEquals(3L, proxy.callLong("next", "2"));
        assertEquals(1.5f, proxy.callFloat("half", "3"), 0);
        assertEquals(2.5, proxy.callDouble("half", "5"), 0);
        assertTrue(proxy.callBool("ask", "yes"));
        assertTrue(proxy.isAlive());
    }

    @Test
    public void twoMatchingServicesAndNoChooserFailTheRequest() {
        for (String packageName : new String[]{"a.service", "b.service"}) {
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = packageName;
            info.serviceInfo.name = packageName + ".Service";
            shadowOf(program.service().getPackageManager()).addResolveInfoForIntent(new Intent("shared.service"), info);
        }
        Services.getInstance().getClient("shared.service", "EchoPiece", new ServiceClientCallback() {
            @Override
            public void onCreate(ServiceClient created) {
                results.add(created);
            }

            @Override
            public void onFailed(String error) {
                results.add(error);
            }
        });
        ServiceStart.idle();

        assertEquals(List.of("连接超时"), results);
    }
}
