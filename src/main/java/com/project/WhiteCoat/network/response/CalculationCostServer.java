package com.project.WhiteCoat.network.response;

/**
 * Payload of Member/CalculationCost on the Retrofit path. No screen reads it yet, so it has no
 * fields.
 */
public class CalculationCostServer {
}
