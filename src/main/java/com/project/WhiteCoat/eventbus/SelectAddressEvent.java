/*
 * Wraps one picked AddressInfo in a public field, which the constructor sets and any code may
 * later reassign.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.AddressInfo;

/**
 * An address was picked.
 */
public class SelectAddressEvent {
    public AddressInfo addressInfo;

    public SelectAddressEvent(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }
}
