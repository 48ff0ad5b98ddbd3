/*
 * Checks the address form of CheckLocationActivity for a signed-out user who must give a service
 * address. Confirming with the field empty shows a toast and keeps the screen open, and the
 * header's right button leads to sign-in. Tapping the address field asks ChoseLocationActivity for
 * a place. The place handed back fills the field as its title and address joined by a space.
 * Confirming with a detail typed in finishes the screen with an AddressEntity that holds that
 * title and the detail as memo.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.widget.EditText;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckLocationActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void pickedAddressWithDetailIsReturnedAndAnEmptyOneIsRefused() {
        // The user is signed out first, because the header-button check below expects the login
        // screen.
        Host.signOut();
        CheckLocationActivity check = Host.start(new Intent(Host.app(), CheckLocationActivity.class)
                .putExtra(CheckLocationActivity.needAddrKey, true));

        // With nothing picked yet, confirming must be refused: a toast is shown and the screen is
        // not finishing.
        check.findViewById(R.id.btnChoAddr).performClick();
        assertEquals("服务地址不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());

        // "my address" asks for sign-in first
        check.findViewById(R.id.header_right).performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        check.findViewById(R.id.check_edit).performClick();
        Intent asked = Host.nextStarted();
        assertEquals(ChoseLocationActivity.class.getName(), asked.getComponent().getClassName());
        AddressEntity place = new AddressEntity();
        place.setTitle("三坊七巷");
        place.setAddress("福建省福州市鼓楼区南后街");
        // receiveResult replays the picker's reply into the form's onActivityResult, using
        // ChoseLocationActivity.RESULT_CODE as the code the form receives.
        shadowOf(check).receiveResult(asked, ChoseLocationActivity.RESULT_CODE, new Intent().putExtra("addressEntity", place));
        assertEquals("三坊七巷 福建省福州市鼓楼区南后街", ((EditText) check.findViewById(R.id.check_edit)).getText().toString());

        ((EditText) check.findViewById(R.id.edtAddrDetail)).setText("2号楼301");
        check.findViewById(R.id.btnChoAddr).performClick();
        assertTrue(check.isFinishing());
        // The form finishes with result code 0, the value of RESULT_CANCELED rather than
        // RESULT_OK, so the address is carried only by the intent extra.
        assertEquals(0, shadowOf(check).getResultCode());
        AddressEntity back = (AddressEntity) shadowOf(check).getResultIntent().getSerializableExtra("addressEntity");
        assertEquals("三坊七巷", back.getTitle());
        assertEquals("2号楼301", back.getMemo());
        // An address typed in by hand has no station, so its siteId is -1, whereas the station
        // picker returns the station's real id.
        assertEquals(-1, back.getSiteId());
    }
}
