/*
 * Empty class with no members; it declares no view or presenter contract.
 */
package com.project.WhiteCoat.Fragment.confirm_profile_type;

public class ConfirmProfileTypeContact {

}
