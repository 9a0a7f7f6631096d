package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * One payment of a booking: the payment page links, the reference, the amount and the card.
 */
public class PaymentInfo implements Serializable {
    private String payUrl;
    private String repayUrl;
    private String refNo;
    private double amount;
    private CardInfo cardInfo;

    /**
     * Every value is set only here. Only payUrl and cardInfo can be read back; repayUrl, refNo and
     * amount have no getter.
     */
    public PaymentInfo(String payUrl, String repayUrl, String refNo, double amount, CardInfo cardInfo) {
        this.payUrl = payUrl;
        this.repayUrl = repayUrl;
        this.refNo = refNo;
        this.amount = amount;
        this.cardInfo = cardInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }
}
