/*
 * Screen where the user types a six-character company code and picks the matching company. Once
 * the code is six characters long and passes isInteger, a search starts through
 * SearchCompanyUseCase. Its callback stores the CompanyInfo and redraws the result panel. The
 * select button closes the piece with Result.OK only when the result has an address. A dev-mode
 * switch, shown only when Company allows it, flips Company's dev mode, but a non-null
 * requestConfig.isDevelopment() overrides that flag in every check. A supplier lookup is also
 * wired up: its success closes the piece and its failure shows a toast.
 */
package com.brinorix.android.company.search_company;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.company.Company;
import com.brinorix.android.company.CompanyInfo;
import com.brinorix.android.company.R;
import com.brinorix.android.company.RequestConfig;
import com.brinorix.android.company.get_supplier.GetSupplierOutputPort;
import com.brinorix.android.company.get_supplier.GetSupplierUseCase;
import com.brinorix.android.company.get_supplier.SupplierInfo;
import com.brinorix.android.company.get_supplier.gateway.HttpGetSupplierGateway;
import com.brinorix.android.company.search_company.gateway.HttpSearchCompanyGateway;
import com.brinorix.android.company.search_company.interactor.SearchCompanyCallback;
import com.brinorix.android.company.search_company.interactor.SearchCompanyUseCase;
import com.brinorix.android.company.search_company.widget.ClearEditText;
import com.brinorix.android.keyboard_util.KeyboardUtil;
import com.brinorix.android.loading_dialog.LoadingDialog;
import com.brinorix.android.ui.switch_view.SwitchChangeListener;
import com.brinorix.android.ui.switch_view.SwitchView;

import java.util.regex.Pattern;

public class SearchCompanyPiece extends GuiPiece {
    private final RequestConfig requestConfig;

    private ImageView iv_logo;
    private View dev_mode_switch_layout;
    private View dev_switch_on_label;
    private View dev_switch_off_label;

    private ClearEditText et_company_code;
    private TextView tv_search;

    private View mCompanyBgView;
    private View mCompanyInfoView;
    private TextView mCompanyNameTextView;
    private TextView mCompanyCodeTextView;
    private TextView mSelectBtn;
    private TextView tv_search_tip;

    private SwitchView switchView;

    private SearchCompanyUseCase mUseCase;
    /**
     * Latest search result, or null. It is cleared when the code length is not six and when a new
     * search starts, and both the select button and getCompanyInfo read it.
     */
    private CompanyInfo companyInfo;

    private LoadingDialog loadingDialog;
    private final GetSupplierUseCase supplierUseCase;

    /**
     * requestConfig may be null, and every use of it below checks for that.
     */
    public SearchCompanyPiece(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
        supplierUseCase = new GetSupplierUseCase(new HttpGetSupplierGateway(), new GetSupplierOutputPort() {
            @Override
            public void getSupplierSuccess(SupplierInfo supplierInfo) {
                if (loadingDialog != null) {
                    loadingDialog.stop();
                }
                remove(Result.OK);
            }

            @Override
            public void getSupplierFailed() {
                if (loadingDialog != null) {
                    loadingDialog.stop();
                }
                getBox().showToast("未找到该企业");
            }
        });
    }


    @Override
    public int layout() {
        return R.layout.company_search_piece;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        super.onCreateView(root, context);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        dev_mode_switch_layout = findViewById(R.id.dev_mode_switch_layout);
        dev_switch_on_label = findViewById(R.id.dev_switch_on_label);
        dev_switch_off_label = findViewById(R.id.dev_switch_off_label);

        // The logo is replaced only when the config supplies an icon id; otherwise the layout's
        // own image stays.
        if (requestConfig != null && requestConfig.getIconResourceId() != null) {
            iv_logo.setImageResource(requestConfig.getIconResourceId());
        }

        et_company_code = (ClearEditText) findViewById(R.id.et_company_code);
        tv_search = (TextView) findViewById(R.id.tv_search);
        mCompanyBgView = findViewById(R.id.cl_search_result);
        mCompanyInfoView = findViewById(R.id.cl_company_info);
        mCompanyNameTextView = (TextView) findViewById(R.id.company_name);
        mCompanyCodeTextView = (TextView) findViewById(R.id.company_code);
        mSelectBtn = (TextView) findViewById(R.id.select_btn);
        tv_search_tip = (TextView) findViewById(R.id.tv_search_tip);
        switchView = (SwitchView) findViewById(R.id.dev_switch);
        switchView.setOnSwitchChangeListener(new SwitchChangeListener() {
            @Override
            public void switchChanged(boolean isOn) {
                // The switch being on means production mode
                Company.getInstance().setDevMode(!isOn);
                // Because getDevMode prefers requestConfig.isDevelopment(), the labels follow the
                // config rather than the switch whenever the config sets that value.
                updateSwitchView();
            }
        });
        initListener();

        // The callback ignores res and msg: a null companyInfo alone makes setupCompanyInfo show
        // the not-found text.
        mUseCase = new SearchCompanyUseCase(new HttpSearchCompanyGateway(), new SearchCompanyCallback() {
            @Override
            public void onSearchFinished(boolean res, String msg, CompanyInfo companyInfo) {
                SearchCompanyPiece.this.companyInfo = companyInfo;
                setupCompanyInfo();
            }
        });

        // Sets the initial visibility of the switch area and its labels before the piece is shown.
        updateSwitchView();
    }

    /**
     * Hides the whole switch area unless Company enables it; otherwise shows the "on" label in dev
     * mode and the "off" label in production.
     */
    private void updateSwitchView() {
        if (Company.getInstance().isShowDevSwitch()) {
            dev_mode_switch_layout.setVisibility(View.VISIBLE);
            if (getDevMode()) {
                dev_switch_on_label.setVisibility(View.VISIBLE);
                dev_switch_off_label.setVisibility(View.GONE);
            } else {
                dev_switch_on_label.setVisibility(View.GONE);
                dev_switch_off_label.setVisibility(View.VISIBLE);
            }
        } else {
            dev_mode_switch_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // The switch uses the inverted sense set by the listener: it is turned off for dev mode
        // and on for production.
        KeyboardUtil.getInstance().showKeyboard(et_company_code);
        if (getDevMode()) {
            switchView.setOn(false);
        } else {
            switchView.setOn(true);
        }
    }

    /**
     * A non-null Boolean from the config wins; only when it is absent does Company's global flag
     * decide.
     */
    private boolean getDevMode() {
        if (requestConfig != null && requestConfig.isDevelopment() != null) {
            return requestConfig.isDevelopment();
        }
        return Company.getInstance().isDevMode();
    }

    private void initListener() {
        et_company_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text is used without trimming, so a space counts toward the length and
                // makes isInteger fail.
                String trim = s.toString();
                int length = trim.length();
                // The button is enabled only for exactly six characters that match isInteger.
                // "123456" and "+12345" enable it, while "12345" and "12a456" do not.
                tv_search.setEnabled(length == 6 && isInteger(trim));

                // Any length other than six drops the old result and hides the panel, so a stale
                // company cannot be selected.
                if (length != 6) {
                    companyInfo = null;
                    mCompanyBgView.setVisibility(View.GONE);
                }
                // Searching starts automatically on the sixth valid character, so the button only
                // serves to repeat a search.
                if (length == 6 && isInteger(trim)) {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_search.setOnClickListener(view -> search());
        // Selection requires a result that carries an address; otherwise the not-found toast is
        // shown and the piece stays open.
        mSelectBtn.setOnClickListener(v -> {
            KeyboardUtil.getInstance().hideKeyboard();
            if (companyInfo != null && companyInfo.getAddress() != null) {
                remove(Result.OK);
            } else {
                getBox().showToast("未找到该企业");
            }
        });
    }

    /**
     * Disables the button until setupCompanyInfo re-enables it, clears the previous result, and
     * shows the panel with the searching tip while the request runs.
     */
    private void search() {
        KeyboardUtil.getInstance().hideKeyboard();
        tv_search.setEnabled(false);
        companyInfo = null;
        mCompanyBgView.setVisibility(View.VISIBLE);
        mCompanyInfoView.setVisibility(View.GONE);
        tv_search_tip.setVisibility(View.VISIBLE);
        tv_search_tip.setText("正在搜索，请稍后");
        // The code is read again from the field, and the effective mode from getDevMode, at the
        // moment of the call.
        mUseCase.searchCompany(getDevMode(), et_company_code.getText().toString());
    }

    /**
     * Allows an optional sign followed by any number of digits, including none, so the
     * six-character check elsewhere is what rules out empty input.
     */
    private boolean isInteger(String value) {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(value).matches();
    }

    /**
     * On a null result the info view stays hidden from search() and only the tip text changes to
     * not found.
     */
    private void setupCompanyInfo() {
        if (companyInfo != null) {
            mCompanyInfoView.setVisibility(View.VISIBLE);
            tv_search_tip.setVisibility(View.GONE);
            mCompanyNameTextView.setText(companyInfo.getName());
            mCompanyCodeTextView.setText(companyInfo.getSupplierCode());
        } else {
            tv_search_tip.setText("未找到该企业");
        }
        // The button state is recomputed from the current text, which the user may have changed
        // while the search ran.
        String trim = et_company_code.getText().toString();
        tv_search.setEnabled(trim.length() == 6 && isInteger(trim));
    }

    /**
     * Returns null until a search has succeeded, and again after the code is edited to another
     * length.
     */
    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    @Override
    public boolean back() {
        return true;
    }
}
