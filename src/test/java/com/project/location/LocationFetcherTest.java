/*
 * Builds a LocationFetcher over the app's API client and a bare Activity, starts its updates, then
 * feeds fixes straight into its callback. It then reads what reached ApiStandIn and LocationPrefs.
 * Fine-location permission is granted before startLocationUpdates, and the callback is taken from
 * the private mLocationCallback field, so the fused provider never has to produce a fix. Each test
 * records the request count first and looks only at upd_loc calls logged after it.
 */
package com.project.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.project.MyApplication;
import com.project.prefers.LocationPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reporting my location: the fix the fused provider hands to LocationFetcher's callback is stored
 * and sent to the server (upd_loc) with the logged-in user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {
    private ApiStandIn api;
    private ApiStandIn.Account me;
    private LocationFetcher fetcher;

    @Before
    public void setUp() throws Exception {
        api = App.api();
        me = App.newUser("Walker");
        App.login(me);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity through create, start and resume before it is given to the
        // fetcher.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fetcher = new LocationFetcher(((MyApplication) app).getApi(), activity);
        fetcher.startLocationUpdates();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    /** Delivers a batch of fixes the way the fused provider does: to the registered callback. */
    private void deliver(List<Location> fixes) throws Exception {
        // The private field is found by name; renaming it makes this throw NoSuchFieldException.
        Field field = LocationFetcher.class.getDeclaredField("mLocationCallback");
        field.setAccessible(true);
        ((LocationCallback) field.get(fetcher)).onLocationResult(LocationResult.create(fixes));
    }

    private static Location fix(double latitude, double longitude) {
        // Only latitude and longitude are set, the fields the checks compare.
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Keeps overwriting last, so it returns the newest upd_loc call logged at or after from, or
     * null if there is none.
     */
    private JsonObject lastUpdate(int from) {
        List<JsonObject> all = api.received();
        JsonObject last = null;
        for (int i = from; i < all.size(); i++) {
            if ("upd_loc".equals(all.get(i).get("api").getAsString())) {
                last = all.get(i);
            }
        }
        return last;
    }

    @Test
    public void theNewestFixReachesTheServer() throws Exception {
        int before = api.received().size();

        // A batch of two, with the older (1.0, 2.0) first; only the last fix's coordinates are
        // expected at the server and in prefs.
        deliver(java.util.Arrays.asList(fix(1.0, 2.0), fix(35.6812, 139.7671)));

        assertTrue(Await.until(10000, () -> lastUpdate(before) != null));
        JsonObject body = lastUpdate(before);
        // The body keys are lat and long; the 1e-9 delta allows for double conversion through
        // JSON.
        assertEquals(35.6812, body.get("lat").getAsDouble(), 1e-9);
        assertEquals(139.7671, body.get("long").getAsDouble(), 1e-9);
        assertEquals(me.token, body.get("token").getAsString());
        assertEquals(35.6812, LocationPrefs.get().getLatitude(), 1e-9);
        assertEquals(139.7671, LocationPrefs.get().getLongitude(), 1e-9);
    }

    @Test
    public void anEmptyBatchLeavesTheStoredPlaceAndSendsNothing() throws Exception {
        int first = api.received().size();
        // A first fix sets the stored place and makes its upd_loc call, so the empty batch has
        // something to leave untouched.
        deliver(Collections.singletonList(fix(34.6937, 135.5023)));
        assertTrue(Await.until(10000, () -> lastUpdate(first) != null));
        // Counted after the first update is logged, so only calls caused by the empty batch are
        // examined.
        int before = api.received().size();

        deliver(Collections.emptyList());

        // The condition never holds, so this only waits 1000 ms for any upd_loc the empty batch
        // might cause.
        Await.until(1000, () -> false);
        assertNull(lastUpdate(before));
        // Still the first fix's latitude.
        assertEquals(34.6937, LocationPrefs.get().getLatitude(), 1e-9);
    }
}
