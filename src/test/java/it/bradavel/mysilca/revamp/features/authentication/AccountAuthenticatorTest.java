/*
 * Drives the add-account path that the system settings use, end to end under Robolectric. It
 * resolves the manifest's authenticator service, reads the account type from that service's
 * metadata XML, and binds the service. It then calls addAccount over the binder through the hidden
 * AIDL classes. Finally it runs the login activity named in the returned intent, and the test
 * passes when an account of the app's type appears. setUp restarts the stub server and resets the
 * database to the signed-out state, which is one device configuration row.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Configuration;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import stubserver.StubServer;

/**
 * Adding an account of type it.bradavel.mysilca as the system's account settings do: find the
 * manifest's authenticator service, bind it, ask it to add an account, start what it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(StubServer.DEFAULT_PORT);
        AppDatabase db = MyBradavelApplication.get().getDatabase();
        // Room work runs off the main thread. The get() blocks until the rows exist, and any
        // failure inside the task is rethrown here wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            db.clearAllTables();
            MyBradavelApplication.get().getRepository().createTimestampsTable();
            db.mAppConfigurationDao().insertConfiguration(new Configuration("token-of-this-phone", 7, "en"));
        }).get();
    }

    @After
    public void tearDown() {
        // Every test starts the server on the same fixed port, so it is stopped after each one.
        StubServer.stop();
    }

    @Test
    public void addAccountReturnsLoginIntentThatSignsIn() throws Exception {
        // setPackage limits resolution to this app's own services, so another installed
        // authenticator cannot be counted.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // Without GET_META_DATA, serviceInfo.metaData would be null and the account-type lookup
        // below would throw instead of asserting.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        assertEquals(AuthenticatorService.class.getName(), services.get(0).serviceInfo.name);
        // The metadata entry holds the resource id of the authenticator XML, which accountTypeOf
        // opens and reads.
        assertEquals("it.bradavel.mysilca", accountTypeOf(services.get(0).serviceInfo.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME)));

        // The service is created through its lifecycle first, so onBind answers just as it would
        // for the system.
        IBinder binder = Robolectric.buildService(AuthenticatorService.class, bind).create().get().onBind(bind);
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Bundle answer = addAccount(binder, "it.bradavel.mysilca");
        Intent intent = answer.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
        // The ADD_ACCOUNT extra marks the login screen as started for adding an account, not as a
        // plain sign-in.
        assertTrue(intent.getBooleanExtra(MyBradavelAccountAuthenticator.ADD_ACCOUNT, false));
        assertEquals("it.bradavel.mysilca", intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));

        // setup() runs create, start and resume, so the form's views exist before they are filled.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("hans.mueller@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("Password3");
        login.findViewById(R.id.ly_accedi).performClick();
        // The loop polls for up to 20 seconds. Each pass idles the main looper so posted results
        // run, then sleeps 20 ms to let background network work advance. On timeout the loop
        // simply ends and the assertion below fails.
        long end = System.currentTimeMillis() + 20000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Indexing [0] throws if no account was made, which also fails the test.
        assertEquals("hans.mueller@example.com", AccountManager.get(app).getAccountsByType("it.bradavel.mysilca")[0].name);
    }

    /** The account type the authenticator's metadata declares. */
    private String accountTypeOf(int xml) throws Exception {
        // The parser starts before the document, so the first start tag must be searched for.
        XmlResourceParser parser = app.getResources().getXml(xml);
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("account-authenticator", parser.getName());
        // The attribute is looked up in the Android namespace, and that URI must match exactly.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
    }

    /** Calls addAccount through the binder as AccountManager does, and returns the bundle it answers. */
    private static Bundle addAccount(IBinder binder, String type) throws Exception {
        // The response interface is hidden from the public SDK, so it is loaded by name.
        Class<?> responseType = Class.forName("android.accounts.IAccountAuthenticatorResponse");
        // The one-element array gives the lambda somewhere to store the bundle, since a local
        // variable captured by a lambda must be effectively final.
        Bundle[] answer = new Bundle[1];
        // The proxy stands in for AccountManager's callback. Only onResult is recorded, so an
        // onError or any other callback leaves the answer null.
        Object response = Proxy.newProxyInstance(responseType.getClassLoader(), new Class<?>[]{responseType}, (proxy, method, args) -> {
            if (method.getName().equals("onResult"))
                answer[0] = (Bundle) args[0];
            return null;
        });
        // Stub.asInterface returns the local implementation for an in-process binder, so the call
        // below runs synchronously. The answer is therefore only set if the authenticator replies
        // within the call.
        Object authenticator = Class.forName("android.accounts.IAccountAuthenticator$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        // The parameter list must match the AIDL signature exactly: response, account type, auth
        // token type, required features, options.
        Method add = authenticator.getClass().getMethod("addAccount", responseType, String.class, String.class, String[].class, Bundle.class);
        // The auth token type and the features are null and the options are empty, as for a plain
        // add from settings.
        add.invoke(authenticator, response, type, null, null, new Bundle());
        return answer[0];
    }
}
