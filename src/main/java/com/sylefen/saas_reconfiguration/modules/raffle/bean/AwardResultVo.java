/*
 * Serializable carrier for the outcome of one draw: the prize id, an id for this result, the
 * product name, its image link, its price and its type.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import java.io.Serializable;

/**
 * The prize a draw gave.
 */
public class AwardResultVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * awardId and type are boxed and can stay null. awardResultId and productPrice are primitives
     * and read 0 when unset.
     */
    private Long awardId;
    private long awardResultId;
    private String productName;
    private String productSmallImg;
    private int productPrice;
    /**
     * Boxed, so it must be checked for null before it is compared as an int.
     */
    private Integer type;

    public Long getAwardId() {
        return awardId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public long getAwardResultId() {
        return awardResultId;
    }

    public void setAwardResultId(long awardResultId) {
        this.awardResultId = awardResultId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSmallImg() {
        return productSmallImg;
    }

    public void setProductSmallImg(String productSmallImg) {
        this.productSmallImg = productSmallImg;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
