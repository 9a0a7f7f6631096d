package com.project.WhiteCoat.Adapter;

/**
 * Declared by the travel advice pages for their medication lists, which they build as views of
 * their own; nothing is shown through it.
 */
public class MedicationListAdapter {
}
