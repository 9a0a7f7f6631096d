package com.project.WhiteCoat.activities.citi_family_programme;

/**
 * What the subscription screens ask of their host activity.
 */
public interface CitiSubscriptionContact {
    /**
     * Host activities implement both methods, so renaming either one means changing every host.
     */
    void removeAllFagment();

    void onCheckSubscriptionProfile();
}
