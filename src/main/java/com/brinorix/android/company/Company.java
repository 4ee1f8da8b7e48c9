/*
 * Process-wide singleton that runs a company search dialog on the UI thread and keeps the chosen
 * result in a module store. init registers a callback that creates the store only when
 * LifeCycleManager completes the wait for Save's library name. Until then save is null, so save,
 * deleteCompanyInfo and getCompanyInfo do nothing or return null. searchCompany replaces any open
 * dialog and adds a new SearchCompanyPiece to box 0, and on OK it stores and reports the company
 * info; stopSearch cancels the open dialog. The server address and the two dev flags are plain
 * settable fields.
 */
package com.brinorix.android.company;

import android.content.Context;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.company.search_company.SearchCompanyPiece;
import com.brinorix.android.company.search_company.interactor.SearchCompanyCallback;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.save.ModuleSave;
import com.brinorix.android.save.Save;

/**
 * 功能：公司名字的查询。
 */
public class Company {

    private boolean devMode = false;
    private boolean showDevSwitch = false;

    private Company() {
    }

    /**
     * Store creation is deferred to onComplete, so save stays null until then; each init call
     * registers another callback that reassigns save.
     */
    public void init(Context context) {
        LifeCycleManager.getInstance().wait(Save.getInstance().getLibraryName()).then(new LifeCycleCallback() {
            @Override
            public void onComplete() {
                save = Save.getInstance().create("Company");
            }
        });
    }

    private static Company instance;

    /**
     * Creates the single instance on the first call, under a lock on Company.class.
     */
    public static Company getInstance() {
        synchronized (Company.class) {
            if (instance == null) {
                instance = new Company();
            }
        }
        return instance;
    }

    /**
     * The search dialog currently shown, or null; it is only read or changed inside tryUi
     * runnables.
     */
    private SearchCompanyPiece searchCompanyPiece;

    /**
     * 取消搜索对话框
     */
    public void stopSearch() {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                if (searchCompanyPiece != null) {
                    searchCompanyPiece.remove(Result.CANCEL);
                    searchCompanyPiece = null;
                }
            }
        });
    }

    /**
     * Searches with a null RequestConfig, which is passed straight to SearchCompanyPiece.
     */
    public void searchCompany(SearchCompanyCallback callback) {
        searchCompany(null, callback);
    }

    /**
     * 功能：搜索公司。
     */
    public void searchCompany(RequestConfig requestConfig, SearchCompanyCallback callback) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // A dialog that is still open is cancelled first, so at most one piece is held at
                // a time.
                if (searchCompanyPiece != null) {
                    searchCompanyPiece.remove(Result.CANCEL);
                    searchCompanyPiece = null;
                }
                searchCompanyPiece = new SearchCompanyPiece(requestConfig);
                // On OK the info is stored before the callback sees it; any other result reports
                // false with a fixed message and null info.
                Boxes.getInstance().getBox(0).add(searchCompanyPiece, (result, piece) -> {
                    if (result == Result.OK) {
                        save(piece.getCompanyInfo());
                        callback.onSearchFinished(true, null, piece.getCompanyInfo());
                    } else {
                        callback.onSearchFinished(false, "取消", null);
                    }
                });
            }
        });
    }

    private ModuleSave save;

    /**
     * Does nothing until init has created the store, or when info is null. The six keys written
     * here are the ones getCompanyInfo reads and deleteCompanyInfo removes.
     */
    private void save(CompanyInfo info) {
        if (save != null && info != null) {
            save.set("supplierId", info.getSupplierId());
            save.set("supplierCode", info.getSupplierCode());
            save.set("name", info.getName());
            save.set("address", info.getAddress());
            save.set("deploy", info.getDeploy());
            save.set("extranet", info.isExtranet());
        }
    }

    public void deleteCompanyInfo() {
        if (save != null) {
            save.delete("supplierId");
            save.delete("supplierCode");
            save.delete("name");
            save.delete("address");
            save.delete("deploy");
            save.delete("extranet");

        }
    }

    public CompanyInfo getCompanyInfo() {
        // A stored but empty supplierId counts as no record, so null is returned; the other keys
        // are read without a has() check.
        if (save != null && save.has("supplierId") && !save.getString("supplierId").isEmpty()) {
            return CompanyInfo.create()
                    .supplierId(save.getString("supplierId"))
                    .supplierCode(save.getString("supplierCode"))
                    .address(save.getString("address"))
                    .name(save.getString("name"))
                    .extranet(save.getBool("extranet"))
                    .deploy(save.getInt("deploy"))
                    .build();
        } else {
            return null;
        }
    }

    private String server;

    /**
     * 企业查询服务器地址, 如 "http://10.0.0.2:8080". Once set it is used in place of the built-in
     * development and production addresses.
     */
    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public boolean isDevMode() {
        return devMode;
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    public boolean isShowDevSwitch() {
        return showDevSwitch;
    }

    public void setShowDevSwitch(boolean showDevSwitch) {
        this.showDevSwitch = showDevSwitch;
    }
}
