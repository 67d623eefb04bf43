package com.teltavik.account.inner;

/**
 * One amount of the recharge catalogue.
 */
public class RechargePayItem {

    private String itemId = "";
    private String phoneId = "";
    private String itemName = "";
    private String payFeeStr = "";
    private String rewardPoint = "";

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPayFeeStr() {
        return payFeeStr;
    }

    public void setPayFeeStr(String payFeeStr) {
        this.payFeeStr = payFeeStr;
    }

    public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    /** The fee in fen; 0 when it is not a number. */
    public int getPayFee() {
        try {
            return Integer.parseInt(payFeeStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
