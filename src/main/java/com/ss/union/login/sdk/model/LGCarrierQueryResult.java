/*
 * Holds the phone number and carrier details shown by the one-key screens. parse sets the phone,
 * then fills the title, terms text, terms URL and carrier id from the first of "mobile", "unicom"
 * or "telecom" found in the carrier string. The class is Serializable and marked @Keep so it
 * survives code shrinking by name.
 */
package com.ss.union.login.sdk.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import sdk.union.core.common.util.ResourceHelper;

import java.io.Serializable;

@Keep
public class LGCarrierQueryResult implements Serializable {
    public String mPhone;
    public String mCarrierTitle;
    public String mCarrierProtocol;
    public String mCarrierProtocolUrl;
    public String mCarrier;

    public LGCarrierQueryResult() {
    }

    /**
     * A null or empty carrier returns a result with only the phone set and all carrier fields
     * null. A carrier string matching none of the three keywords ends the same way.
     */
    public static LGCarrierQueryResult parse(String mobile, String carrier) {
        LGCarrierQueryResult result = new LGCarrierQueryResult();
        result.setPhone(mobile);

        if (TextUtils.isEmpty(carrier)) {
            return result;
        }

        // The substring checks run in this order, so a string containing both "mobile" and
        // "unicom" is classed as "mobile".
        if (carrier.contains("mobile")) {

            // Title and terms text come from string resources by key, the terms URL is a fixed
            // constant, and mCarrier is reduced to the matched keyword. For example, "x_mobile_y"
            // is stored as "mobile".
            result.mCarrierTitle = ResourceHelper.getInstance().getString("lg_login_mobile_carrier");
            result.mCarrierProtocol = ResourceHelper.getInstance().getString("lg_login_mobile_carrier_terms_of_service");
            result.mCarrierProtocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            result.mCarrier = "mobile";
        } else if (carrier.contains("unicom")) {

            result.mCarrierTitle = ResourceHelper.getInstance().getString("lg_login_unicom_carrier");
            result.mCarrierProtocol = ResourceHelper.getInstance().getString("lg_login_unicom_carrier_terms_of_service");
            result.mCarrierProtocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            result.mCarrier = "unicom";
        } else if (carrier.contains("telecom")) {

            result.mCarrierTitle = ResourceHelper.getInstance().getString("lg_login_telecom_carrier");
            result.mCarrierProtocol = ResourceHelper.getInstance().getString("lg_login_telecom_carrier_terms_of_service");
            result.mCarrierProtocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            result.mCarrier = "telecom";
        }

        return result;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getCarrierTitle() {
        return mCarrierTitle;
    }

    public String getCarrierProtocol() {
        return mCarrierProtocol;
    }

    public String getCarrierProtocolUrl() {
        return mCarrierProtocolUrl;
    }

    public String getCarrier() {
        return mCarrier;
    }

    /**
     * The setters allow building a result without parse. Nothing links the fields, so a caller can
     * set a carrier without a matching title or URL.
     */
    public void setCarrier(String mCarrier) {
        this.mCarrier = mCarrier;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setCarrierTitle(String carrierTitle) {
        this.mCarrierTitle = carrierTitle;
    }

    public void setCarrierProtocol(String carrierProtocol) {
        this.mCarrierProtocol = carrierProtocol;
    }

    public void setCarrierProtocolUrl(String carrierProtocolUrl) {
        this.mCarrierProtocolUrl = carrierProtocolUrl;
    }
}
