/*
 * Serializable carrier for one prize entry on the raffle board: id, name, small image link and
 * type.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import java.io.Serializable;

/**
 * A prize on the raffle board.
 */
public class AwardDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a missing id stays null rather than becoming 0.
     */
    private Long awardId;
    private String productName;
    private String productSmallImg;
    private Integer type; // 3: no prize (the "unlucky" tile)

    public Long getAwardId() {
        return awardId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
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

    /**
     * Returns null when the type was never set, so comparing with 3 needs a null check or equals
     * before unboxing.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
