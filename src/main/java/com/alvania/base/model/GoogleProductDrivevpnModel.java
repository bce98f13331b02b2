/*
 * Serves both as an item of the products reply and as a row of the google_product table, so a
 * fetched list can be stored as it is. ServerDao observes the table through faseProductList and
 * replaces it with deleteAllProduct then insertProduct. The price and money values are kept as
 * text, exactly as received, so any arithmetic on them needs parsing first.
 */
package com.alvania.base.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "google_product")
public class GoogleProductDrivevpnModel {
    /**
     * The key: it must not be null, and a product with an id already present replaces that row.
     */
    @PrimaryKey
    @NonNull
    private String thirdPartyId;
    private String name;
    private String costPrice;
    private String danwei;
    private String point;
    private String discount;
    private String realMoney;
    /**
     * A primitive int, so it reads 0 when the reply leaves it out.
     */
    private int productDivisor;
    /**
     * A primitive boolean, so it reads false unless it is set.
     */
    private boolean check;

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public int getProductDivisor() {
        return productDivisor;
    }

    public void setProductDivisor(int productDivisor) {
        this.productDivisor = productDivisor;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
