package zzclassesscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.BarcodeNotAvailable;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaNews;
import it.bradavel.mysilca.revamp.features.profile.EditProfile;
import it.bradavel.mysilca.revamp.features.profile.ProfileActivity;
import it.bradavel.mysilca.revamp.features.tutorials.TutorialDetail;
import it.bradavel.mysilca.revamp.model.CustomNotification;
import it.bradavel.mysilca.revamp.notifications.NotificationDetail;
import it.bradavel.mysilca.utilities.GetAddressesFlowIndirect;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClassesScratchTest {

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try { StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.urlServer)).getPort()); } catch (Exception e) { System.out.println("server " + e); }
    }

    @After
    public void tearDown() {
        StubServer.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void login() {
        String json = "{\"id\":\"101\",\"name\":\"Mario\",\"surname\":\"Rossi\",\"country\":\"IT\",\"sap_id\":\"0000123456\",\"sap_vat\":\"IT1\",\"privacyAccepted\":true}";
        Bundle b = new Bundle();
        b.putString("extra_data", json);
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(new Account("mario.rossi@example.com", "it.bradavel.mysilca"), "Password1", b);
        MyBradavelApplication.get().updateAccount();
    }

    @Test
    public void barcodeNotAvailable() {
        BarcodeNotAvailable a = Robolectric.buildActivity(BarcodeNotAvailable.class).setup().get();
        assertEquals(a.getString(R.string.barcode_not_available), ((TextView) a.findViewById(R.id.message)).getText().toString());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void video() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoDaSchedaProdotto.class)
                .putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, "abc").putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, "T1");
        VideoDaSchedaProdotto a = Robolectric.buildActivity(VideoDaSchedaProdotto.class, i).setup().get();
        assertEquals("T1", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void notification() {
        login();
        CustomNotification n = new Gson().fromJson("{\"id\":1,\"title\":\"New catalogue\",\"short\":\"s\",\"text\":\"Browse\",\"sent\":1,\"read\":0,\"delete\":0,\"type\":1,\"extra\":{\"id_item\":12,\"type\":1}}", CustomNotification.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationDetail.class).putExtra("NOTIFICATION_DATA", n);
        NotificationDetail a = Robolectric.buildActivity(NotificationDetail.class, i).setup().get();
        assertEquals("Browse", ((TextView) a.findViewById(R.id.txt_notification_text)).getText().toString());
        a.findViewById(R.id.btn_open_notification).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchedaNews.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("id_news", -1));
        assertEquals("New catalogue", a.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void notificationPlain() {
        CustomNotification n = new Gson().fromJson("{\"id\":1,\"title\":\"x\",\"text\":\"y\",\"type\":0}", CustomNotification.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationDetail.class).putExtra("NOTIFICATION_DATA", n);
        NotificationDetail a = Robolectric.buildActivity(NotificationDetail.class, i).setup().get();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btn_open_notification).getVisibility());
    }

    @Test
    public void profile() throws Exception {
        login();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Mario Rossi", ((TextView) a.findViewById(R.id.text_name_surname)).getText().toString());
        assertEquals("IT", ((TextView) a.findViewById(R.id.text_country)).getText().toString());

        a.findViewById(R.id.btn_edit_profile).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), edit.getComponent().getClassName());
        System.out.println("POST_DATA " + edit.getStringExtra("POST_DATA"));

        // change picture: camera permission granted, pick a gallery file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(R.id.btn_change_picture).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        System.out.println("chooser " + chooser);
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream o = new FileOutputStream(src)) { o.write(new byte[]{(byte)0x89, 'P', 'N', 'G', 1, 2, 3}); }
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        File pic = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/profile_picture.jpg");
        assertTrue(pic.exists());
        assertEquals(7, pic.length());

        a.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, AccountManager.get(a).getAccountsByType("it.bradavel.mysilca").length);
        assertFalse(MyBradavelApplication.get().isLogged());
        assertTrue(a.isFinishing());
        assertFalse(pic.exists());
    }

    @Test
    public void editProfile() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditProfile.class).putExtra("POST_DATA", "login=a&password=b&app=yes");
        EditProfile a = Robolectric.buildActivity(EditProfile.class, i).setup().get();
        System.out.println("edit url " + shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(a.getString(R.string.profiloUtente), a.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tutorialDetail() {
        Thread t = new Thread(() -> MyBradavelApplication.get().getDatabase().mTutorialDao().insertTutorial(new Tutorial(5, 1, "Tut", "Desc", "yt5", "th", -1)));
        t.start(); try { t.join(); } catch (InterruptedException e) { }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TutorialDetail.class).putExtra("INTENT_ID", 5);
        TutorialDetail a = Robolectric.buildActivity(TutorialDetail.class, i).setup().get();
        assertEquals("Desc", ((TextView) a.findViewById(R.id.description)).getText().toString());
        assertEquals("Tut", a.getSupportActionBar().getTitle().toString());
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void distributor() throws Exception {
        CountDownLatch l = new CountDownLatch(1);
        final boolean[] ok = {false};
        new GetAddressesFlowIndirect(new GetAddressesFlowIndirect.GetAddressesInterface() {
            public void onTaskSuccess() { ok[0] = true; l.countDown(); }
            public void onTaskError() { l.countDown(); }
        }, RuntimeEnvironment.getApplication()).callWs("IT");
        assertTrue(l.await(10, TimeUnit.SECONDS));
        assertTrue(ok[0]);
        assertEquals("Distribuzione Chiavi SPA", BarcodeManager.getInstance().getAddressDistributor().getName());
    }
}
