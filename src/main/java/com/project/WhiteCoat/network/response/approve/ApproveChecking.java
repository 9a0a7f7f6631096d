package com.project.WhiteCoat.network.response.approve;

/**
 * Payload of Member/CheckIsApprovedMedication. No screen reads it yet, so it has no fields.
 */
public class ApproveChecking {
}
