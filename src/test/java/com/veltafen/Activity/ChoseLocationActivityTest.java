/*
 * Checks the keyword search of ChoseLocationActivity. The city name and code written to
 * AppSettings limit the search to that city. An unknown keyword shows the no-result toast, and a
 * keyword with matches fills addressEntities with the current city's places only. Tapping a row
 * finishes the screen with RESULT_CODE and the chosen AddressEntity.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoseLocationActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void keywordFindsPlacesOfTheCityAndThePickedOneIsReturned() {
        // The settings are written before the screen starts, so the search already runs against
        // this city.
        AppSettings.getInstance().setCityName("福州市");
        AppSettings.getInstance().setCityCode("0591");
        ChoseLocationActivity chose = Host.start(new Intent(Host.app(), ChoseLocationActivity.class));
        EditText keyword = (EditText) chose.findViewById(R.id.check_edit);

        // Typing alone starts the search, with no button pressed, and the reply arrives
        // asynchronously, hence the wait for a toast.
        keyword.setText("无此地名");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(chose.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());

        // 厦门's 中山路美甲店 is not in the city
        keyword.setText("美甲");
        Host.waitFor(() -> chose.addressEntities.size() > 0);
        // Exactly two entries are listed, and index 1 must be the named shop whose address and
        // latitude are checked after the tap.
        assertEquals(2, chose.addressEntities.size());
        assertEquals("美邦美甲(南门兜店)", chose.addressEntities.get(1).getTitle());

        // The tapped position 1 is expected to return addressEntities.get(1), so list rows and
        // list indices line up one to one here.
        shadowOf((ListView) chose.findViewById(R.id.locationList)).performItemClick(1);
        assertTrue(chose.isFinishing());
        assertEquals(ChoseLocationActivity.RESULT_CODE, shadowOf(chose).getResultCode());
        AddressEntity back = (AddressEntity) shadowOf(chose).getResultIntent().getSerializableExtra("addressEntity");
        assertEquals("福建省福州市鼓楼区八一七北路36号", back.getAddress());
        // The latitude is a double, so it is compared within a tolerance of 1e-6.
        assertEquals(26.0811, back.getLatitude(), 1e-6);
    }
}
