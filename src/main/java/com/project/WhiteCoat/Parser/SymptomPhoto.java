package com.project.WhiteCoat.Parser;

/**
 * Gson model of the answer to a symptom photo upload; the app reads no field of it yet.
 */
public class SymptomPhoto {
}
