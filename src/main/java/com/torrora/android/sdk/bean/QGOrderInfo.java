/*
 * A mutable bean the game fills in before QuickGameManager.pay. productOrderId comes back in every
 * payment callback. goodsId is sent to the server and is also queried as the Play product id.
 * amount and suggestCurrency go into the server order and into tracking. orderSubject is used only
 * for tracking, and extrasParams is only returned in onPaySuccess.
 */
package com.torrora.android.sdk.bean;

/**
 * What the game sells in one payment: its own order number, the product and the price.
 */
public class QGOrderInfo {
    private String productOrderId;
    private String orderSubject;
    private String goodsId;
    /**
     * A double that is sent to the server as a JSON number; 0 if never set.
     */
    private double amount;
    private String suggestCurrency;
    private String extrasParams;

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
