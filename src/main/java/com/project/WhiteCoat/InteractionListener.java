package com.project.WhiteCoat;

import android.view.View;

/**
 * Lets a fragment tell its activity that something happened; id says what (1 = asks to close).
 */
public interface InteractionListener {
    /**
     * The host activity implements this; the sending fragment picks the id.
     */
    void onFragmentInteraction(View view, int id);
}
