/*
 * Exercises the profile tab's address book end to end: adding an address on a full screen or in a
 * dialog, editing, deleting, switching the default, a server refusal, and a screen rotation. Each
 * test builds a member in the backend store, signs in, opens the profile tab and then the address
 * book through the static helpers at the bottom, and checks both what the screen shows and what
 * the store's `addresses` records hold. Those helpers run the main looper after each tap, so the
 * order tap, idle, then read is what keeps the assertions from racing the UI.
 */
package com.project.WhiteCoat.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Fragment.AddressBookFragment;
import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.AddAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import backend.Store;

public class AddressBookTest extends AppTest {

    @Test
    public void addressAddedOnTheAddAddressScreenIsStoredAndListed() {
        Store.Account account = newAccount("secret1");
        // With this country id on the profile, the add-address tap starts AddAddressActivity; the
        // tests that leave it unset get an add dialog instead.
        account.profile.addProperty("country_id", 106);
        Activity main = profileTab(account);
        Dialog book = addressBook(main);
        click(book.findViewById(R.id.rl_add_address));
        // `getNextStartedActivity` removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        Activity add = open(next);
        TextView postalCode = add.findViewById(R.id.input_detail_post_code);
        // the map cannot load here: the address falls back to the default pin
        click(add.findViewById(R.id.text_save));
        // Saving with an empty postal code puts the error on the field and sends nothing, which is
        // why the store is still empty.
        assertEquals(add.getString(R.string.please_fill_in_your_postal_code), String.valueOf(postalCode.getError()));
        assertTrue(account.records("addresses").isEmpty());

        ((TextView) add.findViewById(R.id.text_detail_address)).setText("Tower B, unit 12");
        postalCode.setText("10310");
        click(add.findViewById(R.id.text_save));
        waitFor(add::isFinishing);
        List<JsonObject> stored = account.records("addresses");
        assertEquals(1, stored.size());
        assertEquals("10310", stored.get(0).get("postal_code").getAsString());
        // The address text comes from the default pin used when the map cannot load, not from
        // anything typed.
        assertEquals("Singapore", stored.get(0).get("address").getAsString());
        assertEquals("Tower B, unit 12", stored.get(0).get("detail_address").getAsString());

        // the address book, opened again, lists it
        click(book.findViewById(R.id.backLayout));
        Dialog again = addressBook(main);
        waitFor(() -> shows(again.getWindow().getDecorView(), "10310"));
    }

    @Test
    public void addressFoundBySearchIsAddedWithTheServerMessage() {
        Store.Account account = newAccount("secret1");
        // Without a country id on the profile, the add tap opens a dialog, read here as the latest
        // dialog shown.
        Dialog book = addressBook(profileTab(account));
        click(book.findViewById(R.id.rl_add_address));
        Dialog add = ShadowDialog.getLatestDialog();
        click(add.findViewById(R.id.addressLayout));
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.txtSearchAddress)).setText("orchard");
        RecyclerView found = search.findViewById(R.id.listView);
        // The search for this text returns exactly one match, so the wait pins down both the
        // search call and the list's layout.
        waitFor(() -> found.getChildCount() == 1);
        click(found.getChildAt(0));
        waitFor(() -> !search.isShowing());
        assertTrue(shows(add.getWindow().getDecorView(), "391 Orchard Road, Singapore 238801"));

        click(add.findViewById(R.id.lblAddAddress));
        // Tapping add with the postal code still empty gives this minimum-length error on the
        // postal field.
        assertEquals(add.getContext().getString(R.string.must_be_at_least_4_chracters),
                String.valueOf(((TextView) add.findViewById(R.id.tv_postal_code)).getError()));
        ((TextView) add.findViewById(R.id.txtUnitNo)).setText("05-01");
        ((TextView) add.findViewById(R.id.tv_postal_code)).setText("238801");
        click(add.findViewById(R.id.lblAddAddress));
        waitFor(() -> !add.isShowing());

        JsonObject stored = account.records("addresses").get(0);
        // The unit typed as "05-01" is stored with a leading "#", while the latitude comes from
        // the picked search result.
        assertEquals("#05-01", stored.get("floor_number").getAsString());
        assertEquals(1.3025, stored.get("latitude").getAsDouble(), 1e-9);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your address has been added."));
        // The book's row joins the address, the unit and the postal code, separated by commas.
        waitFor(() -> shows(book.getWindow().getDecorView(), "391 Orchard Road, Singapore 238801, #05-01, 238801"));
    }

    @Test
    public void editedAddressIsKept() {
        Store.Account account = newAccount("secret1");
        // `storedAddress` returns the same object the store holds, so the edit made through the
        // server can be read straight from `home`.
        JsonObject home = storedAddress(account, "1 Example Road", true);
        Dialog book = addressBook(profileTab(account));
        click(book.findViewById(R.id.lblEdit));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(shows(edit.getWindow().getDecorView(), "1 Example Road"));
        ((TextView) edit.findViewById(R.id.txtUnitNo)).setText("#09-09");
        click(edit.findViewById(R.id.lblEditAddress));
        waitFor(() -> !edit.isShowing());
        // A unit typed with its own "#" is stored unchanged, with no second "#" added.
        assertEquals("#09-09", home.get("floor_number").getAsString());
        // Editing leaves the default flag as it was.
        assertTrue(home.get("is_default").getAsBoolean());
        waitFor(() -> shows(book.getWindow().getDecorView(), "1 Example Road, #09-09"));
    }

    @Test
    public void deletedAddressIsGone() {
        Store.Account account = newAccount("secret1");
        storedAddress(account, "1 Example Road", true);
        Dialog book = addressBook(profileTab(account));
        // Delete asks for confirmation, and only the dialog's OK removes the record.
        click(book.findViewById(R.id.lblDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lblOK));
        waitFor(() -> account.records("addresses").isEmpty());
        waitFor(() -> book.findViewById(R.id.lblNoRecord).getVisibility() == android.view.View.VISIBLE);
        // The empty-list label appears and the adapter holds no rows.
        assertEquals(0, ((RecyclerView) book.findViewById(R.id.rcv_address)).getAdapter().getItemCount());
    }

    /** Turned with the address book open, the main screen is built again, on its booking tab. */
    @Test
    public void screenTurnedWithTheAddressBookOpenIsBuiltAgain() {
        signIn(newAccount("secret1"));
        // The intent from `startApp` is reused so the controller builds MainActivity the same way
        // the launcher does, and the controller then allows `recreate()`.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, startApp().getIntent()).setup();
        click(screen.get().findViewById(R.id.tab4Layout));
        addressBook(screen.get());
        // Recreation with the address book's dialog fragment open must not crash, and the screen
        // comes back on the booking tab, whose content shows the member's name.
        screen.recreate();
        idle();
        assertTrue(shows(screen.get().findViewById(R.id.mainFragment), "Alex Tan"));
    }

    @Test
    public void anotherAddressMadeDefaultIsTheOnlyDefault() {
        Store.Account account = newAccount("secret1");
        JsonObject home = storedAddress(account, "1 Example Road", true);
        JsonObject office = storedAddress(account, "2 Office Park", false);
        Dialog book = addressBook(profileTab(account));
        RecyclerView rows = book.findViewById(R.id.rcv_address);
        // Row 1 is the second address, `office`; its set-default link asks for confirmation first.
        click(rows.getChildAt(1).findViewById(R.id.lblSetDefault));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lblOK));
        waitFor(() -> office.get("is_default").getAsBoolean());
        // Only one address stays default: the server cleared the flag on `home` when `office` got
        // it.
        assertFalse(home.get("is_default").getAsBoolean());
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your address has been updated."));
    }

    @Test
    public void postalCodeRefusedByTheServerIsShownAndNothingIsStored() {
        Store.Account account = newAccount("secret1");
        Dialog book = addressBook(profileTab(account));
        click(book.findViewById(R.id.rl_add_address));
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.tv_postal_code)).setText("12AB");
        click(add.findViewById(R.id.lblAddAddress));
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please enter a valid postal code."));
        // On refusal, the add dialog stays open and nothing is added.
        assertTrue(add.isShowing());
        assertTrue(account.records("addresses").isEmpty());
    }

    /** An address kept by the stand-in for the member, in Singapore. */
    static JsonObject storedAddress(Store.Account account, String address, boolean isDefault) {
        // Writes the record straight into the member's store with a random id, so no server call
        // is involved and each address is distinct.
        JsonObject stored = new JsonObject();
        stored.addProperty("id", UUID.randomUUID().toString());
        stored.addProperty("address", address);
        stored.addProperty("postal_code", "123456");
        stored.addProperty("country_id", 203);
        stored.addProperty("is_default", isDefault);
        account.records("addresses").add(stored);
        return stored;
    }

    /** Signs the member in, starts the app and opens the profile tab. */
    static Activity profileTab(Store.Account account) {
        // Must run before `startApp`, so that the launcher finds a session and opens MainActivity.
        signIn(account);
        Activity main = startApp();
        click(main.findViewById(R.id.tab4Layout));
        idle();
        return main;
    }

    /** Taps the address book row and returns the address book's window, with its list loaded. */
    static Dialog addressBook(Activity main) {
        click(main.findViewById(R.id.profile_rowAddressBook));
        // The profile screen is looked up among the activity's fragments; `get()` throws if the
        // profile tab is not showing.
        ProfileFragment profile = (ProfileFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get();
        idle();
        // The address book is a dialog fragment added to the profile fragment's child manager
        // under its class's simple name.
        DialogFragment book = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag(AddressBookFragment.class.getSimpleName());
        // the list is in once the loading spinner is gone
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogProgressBar && d.isShowing()));
        // One frame more lets the list lay out its rows, so `getChildAt` and `findViewById` on
        // rows work.
        frame();
        return book.getDialog();
    }

    /** Taps a view and lets the main thread run what the tap posted. */
    static void click(android.view.View view) {
        // `performClick` returns false when the view has no click listener, so a tap that did
        // nothing fails here.
        assertTrue(view.performClick());
        idle();
    }

    /** Lets a frame pass, so lists lay out their rows. */
    static void frame() {
        // Runs the main looper 100 ms ahead, including posted and delayed work due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
