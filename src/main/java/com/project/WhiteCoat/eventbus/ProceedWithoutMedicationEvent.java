package com.project.WhiteCoat.eventbus;

/**
 * The user goes on without having medicines delivered.
 */
public class ProceedWithoutMedicationEvent {
}
