/*
 * Checks the address form that follows a booking's identity check. addressAsked signs in, opens
 * the identity screen through the navigator, fills the identifier and both photos, and continues
 * until the address dialog has a view. Each test then works that form and checks the account's
 * location and address records, with the screen held in an ActivityController so it can be
 * recreated.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.CustomView.CountryPostalCode;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Fragment.preconsult_address.PreConsultAddressDialog;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.VerifyIdentificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

public class PreConsultAddressTest extends AppTest {

    /** After the identity check of a booking with no address known, the address is asked for and stored. */
    @Test
    public void asksForTheAddressAfterTheIdentityCheck() {
        Store.Account account = newAccount("secret1");
        Activity verify = addressAsked(account).get();

        android.view.View form = dialog(verify).getView();
        ((TextView) form.findViewById(R.id.tv_address)).setText("1 Harbour Road");
        ((TextView) form.findViewById(R.id.edt_unit_number)).setText("05-01");
        form.findViewById(R.id.btn_next).performClick();
        idle();
        CountryPostalCode place = form.findViewById(R.id.country_state);
        // With the address and unit filled but no postal code, Next must show the postal-code
        // error on the country field and store no address.
        assertEquals(verify.getString(R.string.please_fill_in_your_postal_code),
                String.valueOf(((CustomEditView) place.findViewById(R.id.view_country_field)).getEditText().getError()));
        assertTrue(account.records("addresses").isEmpty());

        place.selectCountryAtIndex(0);
        place.sedtPostalCode("098765");
        form.findViewById(R.id.btn_next).performClick();
        // Once complete, Next finishes the identity screen with RESULT_OK and stores one location
        // and one address. The unit typed as 05-01 is stored as #05-01.
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(1, account.records("location").size());
        assertEquals("098765", account.records("addresses").get(0).get("postal_code").getAsString());
        assertEquals("#05-01", account.records("addresses").get(0).get("floor_number").getAsString());
    }

    /** Turned while the address is asked for, the form comes back, and Next stores the place and closes it. */
    @Test
    public void theAddressFormTurnedStillCloses() {
        Store.Account account = newAccount("secret1");
        ActivityController<VerifyIdentificationActivity> verify = addressAsked(account);
        // The fragment manager restores the dialog under its tag after recreation, so the wait is
        // for it to have a view again.
        verify.recreate();
        waitFor(() -> dialog(verify.get()) != null && dialog(verify.get()).getView() != null);
        // Next is pressed on the restored form with no new input, and the dialog is expected to
        // close with one location stored.
        dialog(verify.get()).getView().findViewById(R.id.btn_next).performClick();
        waitFor(() -> dialog(verify.get()) == null);
        assertEquals(1, account.records("location").size());
    }

    /** Signs the member in and passes the identity check of a booking, up to the address form. */
    static ActivityController<VerifyIdentificationActivity> addressAsked(Store.Account account) {
        signIn(account);
        Activity main = startApp();
        Navigator.showVerifyIdentificationScreen(main, MasterDataUtils.getInstance().getProfileInfo(), true);
        ActivityController<VerifyIdentificationActivity> verify = Robolectric.buildActivity(VerifyIdentificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity screen = verify.get();
        waitFor(() -> screen.findViewById(R.id.btn_continue) != null);
        ((CustomEditView) screen.findViewById(R.id.edt_nric)).setText("s7654321b");
        FamilyTest.pickPhoto(screen, null, R.id.rl_front);
        FamilyTest.pickPhoto(screen, null, R.id.rl_back);
        click(screen, R.id.btn_continue);
        waitFor(() -> dialog(screen) != null && dialog(screen).getView() != null);
        return verify;
    }

    /**
     * Finds the address dialog by its class's simple name used as the tag, or null when none is
     * added. The activity must be a FragmentActivity.
     */
    static DialogFragment dialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(PreConsultAddressDialog.class.getSimpleName());
    }
}
