package tv.accedo.one.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.fexy.gousatv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import app.storage.UserDataStore;
import stubs.one.OneBackend;
import tv.accedo.one.app.AccountSupport;
import tv.accedo.one.app.OneStartSupport;
import tv.accedo.one.app.bootstrap.BootstrapActivity;
import tv.accedo.one.core.datastore.AuthState;

/** Authentication as the More menu's account entry opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AuthenticationTest {

    private OneBackend backend;

    @Before
    public void startBackend() {
        backend = OneStartSupport.startBackend();
        OneStartSupport.connect();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    private AuthenticationActivity openLogin() throws InterruptedException {
        BootstrapActivity activity = AccountSupport.launchTab("More");
        AccountSupport.tap(activity, "Log in");
        return AccountSupport.next(activity, AuthenticationActivity.class);
    }

    @Test
    public void loginWithAStoredUserIsKeptAcrossAStart() throws Exception {
        AuthenticationActivity login = openLogin();
        AccountSupport.fill(login, "viewer@example.com", "watch-1234");
        login.findViewById(R.id.loginButton).performClick();
        OneStartSupport.waitFor(login::isFinishing);
        UserDataStore restarted = new UserDataStore(RuntimeEnvironment.getApplication());
        OneStartSupport.waitFor(() -> restarted.getAuthState() == AuthState.LOGGED_IN);
        assertEquals("user-1", restarted.getUserState().getUserId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        AuthenticationActivity login = openLogin();
        AccountSupport.fill(login, "viewer@example.com", "wrong-password");
        login.findViewById(R.id.loginButton).performClick();
        OneStartSupport.waitFor(() -> OneStartSupport.texts(login).contains("Wrong email or password."));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theFormRefusesAnEmptyPassword() throws Exception {
        AuthenticationActivity login = openLogin();
        AccountSupport.fill(login, "viewer@example.com", "");
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
    }

    @Test
    public void forgotPasswordSendsTheResetLink() throws Exception {
        AuthenticationActivity login = openLogin();
        login.findViewById(R.id.navigateToForgotPasswordButton).performClick();
        AccountSupport.fill(login, "viewer@example.com");
        OneStartSupport.waitFor(() -> login.findViewById(R.id.resetButton).isEnabled());
        login.findViewById(R.id.resetButton).performClick();
        OneStartSupport.waitFor(() -> backend.getAccounts().getResetRequests().contains("viewer@example.com"));
    }
}
