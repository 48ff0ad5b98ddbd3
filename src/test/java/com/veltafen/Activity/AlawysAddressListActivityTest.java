/*
 * Drives the saved-address list screen against Host's stub server. The signed-in test waits for
 * the city with code 0591 to be stored and switches the app to it. It then opens the list, adds an
 * address through the location picker's result, deletes a row and reopens the screen to confirm
 * the deletion held. Last, it taps a row and reads the result handed back. The second test opens
 * the list signed out and expects the login screen; each test ends signed out, so no session
 * carries over.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.PullRefresh.PullToRefreshListViewRemove;
import com.veltafen.application.MyApplication;
import com.veltafen.citydb.CityDao;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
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
public class AlawysAddressListActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    private static AlawysAddressListActivity open() {
        // Opened with isFromYuYue set to true; the wait until addressAdapter is set means callers
        // read addressList only after its first load.
        AlawysAddressListActivity list = Host.start(new Intent(Host.app(), AlawysAddressListActivity.class)
                .putExtra("isFromYuYue", true));
        Host.waitFor(() -> list.addressAdapter != null);
        return list;
    }

    @Test
    public void addsDeletesAndHandsThePickedAddressBack() {
        Host.signIn("demo");
        // the city switched to 福州 as the program switches it, once the city list is fetched
        Host.waitFor(() -> {
            // The test goes on only once the local city table holds code 0591 with 2 in its first
            // column; that 2 is the city id the added address must carry below.
            try (Cursor city = new CityDao(Host.app()).findByCode("0591")) {
                return city.moveToFirst() && city.getInt(0) == 2;
            }
        });
        AppSettings.getInstance().setCityCode("0591");
        Host.app().sendBroadcast(new Intent(MyApplication.ACTION_CITY_CHANGED));
        AlawysAddressListActivity list = open();
        // The demo account must start with at least one address: after one add and one delete the
        // added address is expected at index before - 1, which would be -1 for an empty list.
        int before = list.addressList.size();

        // add: the header button asks CheckLocationActivity, whose address is saved
        list.findViewById(R.id.header_right).performClick();
        Intent asked = Host.nextStarted();
        assertEquals(CheckLocationActivity.class.getName(), asked.getComponent().getClassName());
        AddressEntity typed = new AddressEntity();
        typed.setTitle("西湖公园");
        typed.setAddress("福建省福州市鼓楼区湖滨路70号");
        typed.setMemo("北门");
        typed.setLatitude(26.0928);
        typed.setLongitude(119.2940);
        // Result code 0 with the entity under addressEntity; Robolectric delivers it under the
        // request code the screen used when it started the picker.
        shadowOf(list).receiveResult(asked, 0, new Intent().putExtra("addressEntity", typed));
        Host.waitFor(() -> list.addressList.size() == before + 1);
        assertEquals("北门", list.addressList.get(before).getMemo());
        assertEquals(2, list.addressList.get(before).getCityId());

        // delete the first one with its row's button; the server forgets it too
        ListView rows = ((PullToRefreshListViewRemove) list.findViewById(R.id.comment_plv)).getRefreshableView();
        String deleted = list.addressList.get(0).getTitle();
        list.addressAdapter.getView(0, null, rows).findViewById(R.id.address_delete).performClick();
        Host.waitFor(() -> list.addressList.size() == before);
        // A fresh screen loads from the server again, so its count shows the deletion was not only
        // local.
        AlawysAddressListActivity again = open();
        assertEquals(before, again.addressList.size());
        assertTrue(again.addressList.stream().noneMatch(a -> a.getTitle().equals(deleted)));

        // a tapped row goes back to the booking screen
        again.addressAdapter.getView(before - 1, null, rows).findViewById(R.id.address_row).performClick();
        assertTrue(again.isFinishing());
        assertEquals(AlawysAddressListActivity.RESULT_CODE, shadowOf(again).getResultCode());
        AddressEntity back = (AddressEntity) shadowOf(again).getResultIntent().getSerializableExtra("addressEntity");
        assertEquals("西湖公园", back.getTitle());
        // The first screen never set a result, so it keeps the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void signedOutTheListAsksForSignIn() {
        Host.signOut();
        Host.start(new Intent(Host.app(), AlawysAddressListActivity.class));
        // Waiting for any toast first makes sure the screen has reacted to the missing session
        // before the started intents are read.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RegisterAndLoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
