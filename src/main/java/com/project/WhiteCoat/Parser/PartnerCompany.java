package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * Gson model of the partner company of a booking; the app reads no field of it yet.
 */
public class PartnerCompany implements Serializable {
}
