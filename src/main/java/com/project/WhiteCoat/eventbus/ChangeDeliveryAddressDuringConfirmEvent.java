package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.PromoCode;

/**
 * The delivery address is changed from the order confirmation; carries the promo code applied there.
 */
public class ChangeDeliveryAddressDuringConfirmEvent {
    /**
     * Carried so the promo applied on the confirmation survives the address change.
     */
    public PromoCode promoCode;

    public ChangeDeliveryAddressDuringConfirmEvent(PromoCode promoCode) {
        this.promoCode = promoCode;
    }
}
