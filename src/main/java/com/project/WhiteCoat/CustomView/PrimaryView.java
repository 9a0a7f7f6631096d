/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.project.WhiteCoat.CustomView;

public class PrimaryView {
}
