package com.project.WhiteCoat.Parser;

/**
 * A symptom choice from the master data; the master data parser reads the list but keeps none.
 */
public class SymptomInfo {
}
