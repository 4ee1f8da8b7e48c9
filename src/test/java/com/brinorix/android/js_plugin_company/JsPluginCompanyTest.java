package com.brinorix.android.js_plugin_company;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.company.Company;
import com.brinorix.android.company.R;
import com.brinorix.android.company.search_company.SearchCompanyPiece;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The page chooses, reads and forgets the company through JsPluginCompany; the company directory
 * is a server on this machine that knows code 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginCompanyTest {
    private ProgramStart program;
    private MockWebServer server;
    private MiniApp miniApp;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getBody().readUtf8().contains("supplierCode=123456")) {
                    return new MockResponse().setBody("{\"meSupplierId\":\"s1\",\"meSupplierCode\":\"123456\",\"meName\":\"示例企业\",\"implementAddress\":\"http://erp.example.test\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        program = MiniAppStart.start();
        Company.getInstance().setServer(server.url("/").toString().replaceAll("/$", ""));
        MiniAppManager.getInstance().startUrl("https://company.example.test/");
        miniApp = MiniAppStart.started("company.example.test");
    }

    @After
    public void tearDown() throws Exception {
        Company.getInstance().deleteCompanyInfo();
        MiniAppManager.getInstance().stop("company.example.test");
        program.stop();
        server.close();
    }

    private String call(String method, String id) {
        return MiniAppStart.callNative(miniApp, "JsPluginCompany", method, "{}", id);
    }

    private static SearchCompanyPiece search() {
        MiniAppStart.waitUntil(() -> Boxes.getInstance().getBox(0).getTopPiece() instanceof SearchCompanyPiece);
        return (SearchCompanyPiece) Boxes.getInstance().getBox(0).getTopPiece();
    }

    @Test
    public void changeCompanyAnswersTheChosenOneWhichGetInfoReadsUntilDeleted() {
        call("changeCompany", "c1");
        SearchCompanyPiece piece = search();
        ((TextView) piece.findViewById(R.id.et_company_code)).setText("123456");
        MiniAppStart.waitUntil(() -> piece.findViewById(R.id.cl_company_info).getVisibility() == View.VISIBLE);
        piece.findViewById(R.id.select_btn).performClick();
        MiniAppStart.waitUntil(() -> String.valueOf(MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript()).contains("'c1'"));
        String chosen = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        assertTrue(chosen, chosen.contains("\"success\":true") && chosen.contains("\"name\":\"示例企业\""));

        assertTrue(call("getInfo", "c2").contains("\"supplierCode\":\"123456\""));
        assertTrue(call("deleteInfo", "c3").contains("{\"success\":true}"));
        assertTrue(call("getInfo", "c4").contains("{\"success\":false,\"message\":\"不存在企业信息\"}"));
    }

    @Test
    public void stopClosesTheSearch() {
        call("changeCompany", "c1");
        search();

        String stopped = call("stop", "c2");
        assertTrue(stopped.contains("('c2', {\"result\":{\"success\":true}"));
        assertFalse(Boxes.getInstance().getBox(0).getTopPiece() instanceof SearchCompanyPiece);
    }
}
