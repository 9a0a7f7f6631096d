package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

/**
 * Gson model of one total line of a third-party order; the app reads no field of it yet.
 */
public class OrderTotal {
}
