package com.project.api;

import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.api.errors.BaseError;
import com.project.BuildConfig;
import com.project.MyApplication;
import com.project.stubs.ApiStandIn;
import com.project.ui.screens.first.model.LoginResponse;
import com.project.ui.screens.loginemail.model.request.LoginByEmailVer2Request;
import com.project.ui.screens.splash.models.request.GetUserStatusRequest;
import com.project.ui.screens.splash.models.request.InstallCountRequest;
import com.project.ui.screens.splash.models.response.GetUserStatus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiResponse;
import unnamed.ApiService;

/**
 * The app's own RetrofitApi, as MyApplication makes it, against the API stand-in: answers reach
 * the success callback with data the stand-in computed from the request, and an error code takes
 * the path RetrofitCallback gives it (its broadcast, then the body to the success callback).
 * Needs -Dchatapp.host=127.0.0.1 so that BuildConfig points the app at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitApiStandInTest {
    private ApiStandIn server;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        assertTrue("run the tests with -D" + BuildConfig.HOST_PROPERTY + "=127.0.0.1, server is " + BuildConfig.SERVER_URL,
                BuildConfig.SERVER_URL.contains(ApiStandIn.host()));
        server = new ApiStandIn().start(URI.create(BuildConfig.SERVER_URL).getPort());
        api = ((MyApplication) RuntimeEnvironment.getApplication()).getApi();
    }

    @After
    public void tearDown() {
        // server stays null when the assertion in setUp failed before start.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void successCallbackGetsDataComputedFromTheRequest() throws Exception {
        // Counts are kept per model and grow with each call: Model-A gets "1" and then "2", and
        // Model-B starts again at "1".
        assertEquals("1", installCount("Model-A"));
        assertEquals("2", installCount("Model-A"));
        assertEquals("1", installCount("Model-B"));

        ApiStandIn.Account account = server.createAccount();
        account.email = "someone@example.org";
        assertEquals(1, userStatus("someone@example.org"));
        account.status = 0;
        assertEquals(0, userStatus("someone@example.org"));
        assertEquals(-1, userStatus("nobody@example.org"));
    }

    @Test
    public void errorCodeTakesTheRetrofitCallbackErrorPath() throws Exception {
        ApiStandIn.Account account = server.createAccount();
        account.email = "member@example.org";
        // The request's password must equal this stored value for the login to succeed.
        account.password = "5f933566e6a228758725650790720349";

        Context context = RuntimeEnvironment.getApplication();
        List<String> broadcasts = new ArrayList<>();
        // The filter holds only the invalid-password action, so no other local broadcast is
        // recorded.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action_invalid_password"));

        ApiResponse<LoginResponse> wrong = login("member@example.org", "not-the-password");
        // A wrong password still reaches the success callback, carrying code 20.
        assertEquals(20, wrong.getCode());
        // The broadcast can arrive after the callback, so the test waits up to 2 seconds for it.
        assertTrue(until(2000, () -> broadcasts.contains("action_invalid_password")));

        ApiResponse<LoginResponse> right = login("member@example.org", account.password);
        assertEquals(0, right.getCode());
        assertNotNull(right.getData());
        // The count is still one after the right login, so the code-0 answer sent no such
        // broadcast.
        assertEquals(1, broadcasts.size());
        // The last request the stand-in saw is the app's own JSON body.
        assertEquals("login_version_2", server.received().get(server.received().size() - 1).get("api").getAsString());
    }

    private String installCount(String model) throws Exception {
        AtomicReference<ApiResponse<String>> result = new AtomicReference<>();
        AtomicReference<BaseError> failure = new AtomicReference<>();
        // The error callback also ends the wait, so a failure is reported by the next assertion
        // instead of a timeout.
        api.loadInstallCount("install", new InstallCountRequest(model),
                (id, error) -> { failure.set(error); return Unit.INSTANCE; },
                (id, response) -> { result.set(response); return Unit.INSTANCE; });
        assertTrue(until(10000, () -> result.get() != null || failure.get() != null));
        // This fails with the BaseError whenever the error callback ran.
        assertEquals(null, failure.get());
        assertEquals(0, result.get().getCode());
        return result.get().getData();
    }

    private int userStatus(String email) throws Exception {
        AtomicReference<ApiResponse<GetUserStatus>> result = new AtomicReference<>();
        // The error callback is ignored here, so a failure leaves result null and the 10-second
        // wait fails the test.
        api.getUserStatus("status", new GetUserStatusRequest(GetUserStatusRequest.TYPE_EMAIL, email),
                (id, error) -> Unit.INSTANCE,
                (id, response) -> { result.set(response); return Unit.INSTANCE; });
        assertTrue(until(10000, () -> result.get() != null));
        assertEquals(0, result.get().getCode());
        return result.get().getData().getUserStatus();
    }

    private ApiResponse<LoginResponse> login(String email, String password) throws Exception {
        AtomicReference<ApiResponse<LoginResponse>> result = new AtomicReference<>();
        // The response is returned whatever its code, so callers check the code themselves.
        api.loginWithEmail("login", new LoginByEmailVer2Request(email, password, "1.8"),
                (id, error) -> Unit.INSTANCE,
                (id, response) -> { result.set(response); return Unit.INSTANCE; });
        assertTrue(until(10000, () -> result.get() != null));
        return result.get();
    }
}
