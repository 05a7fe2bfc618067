/*
 * Holds one purchase from the game. ChituSDK.pay keeps it as the pending order and hands it to the
 * channel, and on a paid result its price is added to a stored running total. Most fields have no
 * getter, and toString writes all of them as JSON.
 */
package com.lorsadex.game.sdk;

import com.lorsadex.mobile.utils.json.GsonUtil;

/**
 * One purchase as the game describes it.
 */
public class ChituPayParams {
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text because ChituSDK.onResult parses it with BigDecimal on a paid result, so it has
     * to be a plain decimal such as "6.00". That value is then added to pay_amount.
     */
    private String price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String payNotifyUrl;
    /**
     * Carried as free text; only toString and the channel that gets this object see it.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Gson names each JSON key after its field, so renaming a field changes this output; for
        // example orderID is written under the key "orderID".
        return GsonUtil.getInstance().toJson(this);
    }
}
