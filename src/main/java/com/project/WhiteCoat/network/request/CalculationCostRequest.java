package com.project.WhiteCoat.network.request;

/**
 * Body of Member/CalculationCost on the Retrofit path. No screen builds it yet, so it has no
 * fields.
 */
public class CalculationCostRequest {
}
