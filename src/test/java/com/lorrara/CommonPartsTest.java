/*
 * Checks three shared parts outside any screen flow. These are the custom progress dialog shown
 * over a started login screen, the permission controller's mapping from id to permission and its
 * grant checks, and the array request's handling of parameters passed after its listeners.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.lorrara.CustomProgressBar.CustomProgressDialog;
import com.lorrara.Volley.CustomJsonArrayRequest;
import com.lorrara.activity.LoginActivity;
import com.lorrara.controller.PermissionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    @Test
    public void progressDialogShowsItsMessageUntilDismissed() {
        LoginActivity activity = Ui.start(LoginActivity.class);
        // Built with a started login screen as its context.
        CustomProgressDialog progress = new CustomProgressDialog(activity);
        // show returns the dialog it displays, and that dialog is then checked for the message
        // text.
        CustomProgressDialog shown = progress.show("Placing bids");
        assertTrue(shown.isShowing());
        assertEquals("Placing bids", ((TextView) shown.findViewById(R.id.tv_loading_Text)).getText().toString());

        // dismiss returns the same dialog and leaves it hidden. The text passed to dismiss is not
        // checked.
        assertEquals(shown, progress.dismiss("done"));
        assertFalse(shown.isShowing());
    }

    @Test
    public void permissionIdsMapToPermissionsAndTheirGrant() {
        PermissionController permissions = PermissionController.getInstance();
        // Id 4 maps to READ_PHONE_STATE, while an unmapped id such as 9 gives an empty name.
        assertEquals(Manifest.permission.READ_PHONE_STATE, permissions.getPermissionName(4));
        assertEquals("", permissions.getPermissionName(9));
        // Robolectric grants no permission by default, so the check stays false until the grant
        // below.
        assertFalse(permissions.checkPermission(RuntimeEnvironment.getApplication(), 4));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(permissions.checkPermission(RuntimeEnvironment.getApplication(), 4));
        // The multiple check is false while any listed id, here 6, is not granted.
        assertFalse(permissions.checkMultiplePermission(RuntimeEnvironment.getApplication(), new int[]{4, 6}));
    }

    @Test
    public void arrayRequestKeepsTheParametersGivenAfterItsListeners() throws AuthFailureError {
        Map<String, String> params = Ui.form("page", "2");
        // The anonymous subclass exposes the protected getParams. Both listeners are passed as
        // null, and the map given as the last constructor argument must come back unchanged.
        assertEquals(params, new CustomJsonArrayRequest("https://api.service-a.example/api/bids", null, null, params) {
            Map<String, String> sent() throws AuthFailureError {
                return getParams();
            }
        }.sent());
    }
}
