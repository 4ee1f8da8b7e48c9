package com.brinorix.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.company.search_company.SearchCompanyPiece;
import com.brinorix.android.http.HttpStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
    private HttpStart start;
    private final List<String> asked = new ArrayList<>();

    /**
     * The company directory on this machine knows one company, code 123456.
     */
    @Before
    public void setUp() throws Exception {
        start = HttpStart.start();
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String form = request.getBody().readUtf8();
                asked.add(request.getMethod() + " " + request.getPath() + " " + form);
                if (form.contains("supplierCode=123456")) {
                    return new MockResponse().setBody("{\"meSupplierId\":\"s1\",\"meSupplierCode\":\"123456\",\"meName\":\"示例企业\","
                            + "\"implementAddress\":\"http://erp.example\",\"ifOnRemote\":true,\"deploy\":2}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Company.getInstance().setServer(start.url("/").replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        start.stop();
    }

    private static String text(SearchCompanyPiece piece, int id) {
        return ((TextView) piece.findViewById(id)).getText().toString();
    }

    @Test
    public void searchFindsTheCompanyByItsCodeAndSelectingSavesIt() throws Exception {
        List<Object[]> results = new ArrayList<>();
        Company.getInstance().searchCompany((success, message, info) -> results.add(new Object[]{success, message, info}));
        HttpStart.await(() -> Boxes.getInstance().getBox(0).getTopPiece() instanceof SearchCompanyPiece);
        SearchCompanyPiece piece = (SearchCompanyPiece) Boxes.getInstance().getBox(0).getTopPiece();
        TextView code = piece.findViewById(R.id.et_company_code);
        View search = piece.findViewById(R.id.tv_search);

        code.setText("12345");
        assertFalse(search.isEnabled());
        code.setText("12345a");
        assertFalse(search.isEnabled());

        code.setText("654321");
        HttpStart.await(() -> text(piece, R.id.tv_search_tip).equals("未找到该企业") && search.isEnabled());
        assertEquals(View.GONE, piece.findViewById(R.id.cl_company_info).getVisibility());

        code.setText("123456");
        HttpStart.await(() -> piece.findViewById(R.id.cl_company_info).getVisibility() == View.VISIBLE);
        assertEquals("示例企业", text(piece, R.id.company_name));
        assertEquals("123456", text(piece, R.id.company_code));
        assertTrue(asked.get(1).startsWith("POST /base/api/v1/ImsOpenMerchant/getBySupplier "));
        assertTrue(asked.get(1).contains("softwareId=7"));

        piece.findViewById(R.id.select_btn).performClick();
        ProgramStart.idle();
        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        CompanyInfo saved = Company.getInstance().getCompanyInfo();
        assertEquals("s1", saved.getSupplierId());
        assertEquals("123456", saved.getSupplierCode());
        assertEquals("示例企业", saved.getName());
        assertEquals("http://erp.example", saved.getAddress());
        assertTrue(saved.isExtranet());
        assertEquals(2, saved.getDeploy());

        Company.getInstance().deleteCompanyInfo();
        assertNull(Company.getInstance().getCompanyInfo());
    }

    @Test
    public void stoppingTheSearchAnswersCancelled() throws Exception {
        List<String> messages = new ArrayList<>();
        Company.getInstance().searchCompany((success, message, info) -> messages.add(success + " " + message));
        HttpStart.await(() -> Boxes.getInstance().getBox(0).getTopPiece() instanceof SearchCompanyPiece);

        Company.getInstance().stopSearch();
        ProgramStart.idle();
        assertEquals(List.of("false 取消"), messages);
        assertFalse(Boxes.getInstance().getBox(0).getTopPiece() instanceof SearchCompanyPiece);
    }
}
