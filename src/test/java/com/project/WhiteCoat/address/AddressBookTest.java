package com.project.WhiteCoat.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Fragment.AddressBookFragment;
import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.AddAddressActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import backend.Store;

public class AddressBookTest extends AppTest {

    @Test
    public void addressAddedOnTheAddAddressScreenIsStoredAndListed() {
        Store.Account account = newAccount("secret1");
        account.profile.addProperty("country_id", 106);
        Activity main = profileTab(account);
        Dialog book = addressBook(main);
        click(book.findViewById(R.id.rl_add_address));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        Activity add = open(next);
        TextView postalCode = add.findViewById(R.id.input_detail_post_code);
        // the map cannot load here: the address falls back to the default pin
        click(add.findViewById(R.id.text_save));
        assertEquals(add.getString(R.string.please_fill_in_your_postal_code), String.valueOf(postalCode.getError()));
        assertTrue(account.records("addresses").isEmpty());

        ((TextView) add.findViewById(R.id.text_detail_address)).setText("Tower B, unit 12");
        postalCode.setText("10310");
        click(add.findViewById(R.id.text_save));
        waitFor(add::isFinishing);
        List<JsonObject> stored = account.records("addresses");
        assertEquals(1, stored.size());
        assertEquals("10310", stored.get(0).get("postal_code").getAsString());
        assertEquals("Singapore", stored.get(0).get("address").getAsString());

        // the address book, opened again, lists it
        click(book.findViewById(R.id.backLayout));
        Dialog again = addressBook(main);
        waitFor(() -> shows(again.getWindow().getDecorView(), "10310"));
        System.out.println(texts(again.getWindow().getDecorView()));
    }

    /** Signs the member in, starts the app and opens the profile tab. */
    static Activity profileTab(Store.Account account) {
        signIn(account);
        Activity main = startApp();
        click(main.findViewById(R.id.tab4Layout));
        idle();
        return main;
    }

    /** Taps the address book row and returns the address book's window, with its list loaded. */
    static Dialog addressBook(Activity main) {
        click(main.findViewById(R.id.profile_rowAddressBook));
        ProfileFragment profile = (ProfileFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get();
        idle();
        DialogFragment book = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag(AddressBookFragment.class.getSimpleName());
        frame();
        return book.getDialog();
    }

    /** Taps a view and lets the main thread run what the tap posted. */
    static void click(android.view.View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Lets a frame pass, so lists lay out their rows. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
