/*
 * Exposes company data to JavaScript in a mini app: onJsCall matches the method name against
 * changeCompany, getInfo, deleteInfo and stop, passes each to the Company singleton, and answers
 * through the CallNativeCallback with a JsonObject whose success flag tells the script whether
 * company data came back. Only changeCompany replies asynchronously, once the search callback
 * fires; the other three reply before onJsCall returns. The version constant is also read by this
 * package's activity and service observers.
 */
package com.brinorix.android.js_plugin_company;

import android.content.Context;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.company.Company;
import com.brinorix.android.company.CompanyInfo;
import com.brinorix.android.company.search_company.interactor.SearchCompanyCallback;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.Json;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

public class JsPluginCompany extends JsPlugin implements IAutoArrow<JsPlugin> {

    /**
     * Package-private so the observers in this package can register the same version string that
     * getVersion reports.
     */
    static final String version = "1.0.8";

    public JsPluginCompany(){

    }

    @Override
    public void onInit(Context appContext){
        super.onInit(appContext);

    }

    @Override
    public boolean onJsCall(final MiniApp miniApp, final WebView webView, String method, JsonObject data, final CallNativeCallback callback) {

        // contentEquals compares the whole text, so a method name must match exactly, including
        // case; a null method name would throw here.
        if(method.contentEquals("changeCompany")){
            // The result arrives later in onSearchFinished: on success the CompanyInfo is turned
            // into a JSON tree under "company", otherwise the search's own message is passed
            // through unchanged.
            Company.getInstance().searchCompany(new SearchCompanyCallback() {
                @Override
                public void onSearchFinished(boolean result, String message, CompanyInfo companyInfo) {
                    if(result){
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("success",true);
                        jsonObject.add("company", Json.getInstance().toJsonTree(companyInfo));
                        callback.onResult(jsonObject);
                    }else{
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("success",false);
                        jsonObject.addProperty("message",message);
                        callback.onResult(jsonObject);
                    }
                }
            });
            // Returns true at once to mark the call handled, although the reply is still pending.
            return  true;
        }else if(method.contentEquals("getInfo")){
            CompanyInfo companyInfo = Company.getInstance().getCompanyInfo();
            // A null CompanyInfo means nothing is stored, so the script gets success false with a
            // fixed message instead of a company object.
            if(companyInfo != null){

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("success",true);
                jsonObject.add("company", Json.getInstance().toJsonTree(companyInfo));
                callback.onResult(jsonObject);
            }else{
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("success",false);
                jsonObject.addProperty("message","不存在企业信息");
                callback.onResult(jsonObject);
            }
            return true;
        }
        else if(method.contentEquals("deleteInfo")){
            Company.getInstance().deleteCompanyInfo();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("success",true);
            callback.onResult(jsonObject);
            return true;
        }
        else if( method.contentEquals("stop")){
            Company.getInstance().stopSearch();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("success",true);
            callback.onResult(jsonObject);
            return true;
        }

        // Any other method name is left unhandled by returning false.
        return false;
    }


    @Override
    public String getJsName() {
        return "JsPluginCompany";
    }

    @Override
    public String getName() {
        return "企业码插件";
    }

    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Hands back this same instance for the IAutoArrow<JsPlugin> contract.
     */
    @Override
    public JsPlugin get() {
        return this;
    }
}
