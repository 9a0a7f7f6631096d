/*
 * Checks the network and session layer beneath the screens. It covers logout clearing the token
 * while leaving the stored project info, and ConnectionAsyncTask sending a reply to callbackJson
 * and a failed request to jsonError. It also checks that an error code from a backend route
 * surfaces as a dialog.
 */
package com.project.WhiteCoat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.SharedManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class FrameTest extends AppTest {

    @Test
    public void logOutForgetsTheSessionButKeepsTheAppSettings() {
        // PROJECT_INFO is written before sign-in so the test can show that logout leaves it in
        // place.
        SharePreferenceData.putResultData(RuntimeEnvironment.getApplication(), "PROJECT_INFO", "{\"data\":{}}");
        signIn(newAccount("secret1"));
        assertTrue(SharedManager.getInstance().tokenNotEmpty());

        SharedManager.getInstance().logout();

        assertFalse(SharedManager.getInstance().tokenNotEmpty());
        assertEquals("{\"data\":{}}", SharePreferenceData.getResultData(RuntimeEnvironment.getApplication(), "PROJECT_INFO"));
    }

    @Test
    public void anAnswerReachesItsCallbackAndAFailureItsErrorPath() {
        signIn(newAccount("secret1"));
        // Slot 0 receives a successful result and slot 1 an error message; the array lets the
        // anonymous callback hand values to the wait conditions below.
        Object[] answer = new Object[2];
        JsonCallback callback = new JsonCallback() {
            @Override
            public void callbackJson(Object result, int processId, int index, View view) {
                answer[0] = result;
            }

            @Override
            public void jsonError(String error, int processId) {
                answer[1] = error;
            }
        };
        // No method is called on the task; the test relies on constructing it to send the profile
        // request, then waits for callbackJson.
        new ConnectionAsyncTask(RuntimeEnvironment.getApplication(), 0, APIConstants.API_GET_PROFILE, null, callback,
                APIConstants.ID_GET_PROFILE, false, 2);
        waitFor(() -> answer[0] != null);

        // This local address is expected to refuse the connection, so the request fails and
        // jsonError fills slot 1.
        new ConnectionAsyncTask(RuntimeEnvironment.getApplication(), 0, "http://127.0.0.1:1/none", null, callback,
                APIConstants.ID_GET_PROFILE, false, 2);
        waitFor(() -> answer[1] != null);
    }

    @Test
    public void aServerErrorCodeReachesTheUserAsAMessage() {
        signIn(newAccount("secret1"));
        // Replaces the route with a failure carrying code 449 and a message; the app's request to
        // it must end in a dialog that shows the message alongside the sorry string.
        backend.route("Member/GetActiveAction", request -> BackendServer.fail(449, "Please try again in a moment"));
        startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please try again in a moment"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, RuntimeEnvironment.getApplication().getString(com.project.WhiteCoat.R.string.sorry)));
    }
}
