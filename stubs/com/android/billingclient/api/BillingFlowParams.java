// Part of the Google Play Billing stand-in.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final String developerId;

    private BillingFlowParams(SkuDetails skuDetails, String developerId) {
        this.skuDetails = skuDetails;
        this.developerId = developerId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getDeveloperId() {
        return developerId;
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String developerId;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setDeveloperId(String developerId) {
            this.developerId = developerId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, developerId);
        }
    }
}
