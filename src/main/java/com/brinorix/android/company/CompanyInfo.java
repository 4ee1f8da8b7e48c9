package com.brinorix.android.company;

/**
 * The selected company. Its field names are the keys that JsPluginCompany hands to JavaScript.
 */
public class CompanyInfo {
    private String supplierId;
    private String supplierCode;
    private String name;
    private String address;
    private boolean extranet;
    private int deploy;

    public static Builder create() {
        return new Builder();
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 是否外网
     */
    public boolean isExtranet() {
        return extranet;
    }

    public int getDeploy() {
        return deploy;
    }

    public static class Builder {
        private final CompanyInfo info = new CompanyInfo();

        public Builder supplierId(String supplierId) {
            info.supplierId = supplierId;
            return this;
        }

        public Builder supplierCode(String supplierCode) {
            info.supplierCode = supplierCode;
            return this;
        }

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder address(String address) {
            info.address = address;
            return this;
        }

        public Builder extranet(boolean extranet) {
            info.extranet = extranet;
            return this;
        }

        public Builder deploy(int deploy) {
            info.deploy = deploy;
            return this;
        }

        public CompanyInfo build() {
            return info;
        }
    }
}
