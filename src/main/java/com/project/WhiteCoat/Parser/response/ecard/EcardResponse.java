package com.project.WhiteCoat.Parser.response.ecard;

/**
 * Gson model of a member e-card; the app reads no field of it yet.
 */
public class EcardResponse {
}
