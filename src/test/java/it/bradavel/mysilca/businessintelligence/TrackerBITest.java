/*
 * Drives TrackerBI through its tracking calls and reads back what it stored: the sessions, screens
 * and events in Realm, and the JSON that getJsonData builds. sessionStarted seeds an open session
 * that was last active a chosen number of seconds ago. A test then makes one tracking call and
 * checks whether the tracker kept that session or closed it and opened a new one; 590 and 601
 * seconds bracket the idle limit these tests expect. The JSON and deletion tests call
 * closeLastSession and then track again, which leaves one closed session next to one open session.
 */
package it.bradavel.mysilca.businessintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import it.bradavel.mysilca.activities.BarcodeNotAvailable;
import it.bradavel.mysilca.businessintelligence.models.Event;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.businessintelligence.models.Session;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Sessions, screens and events in the Realm stand-in, as the tracked screens and the app's start
 * write them, and the JSON the upload sends. The tracker reads the wall clock in seconds, and a
 * session's id is its start second, so a session from earlier is stored as the tracker left it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerBITest {

    /** An open session as the tracker stored it, started and last active this many seconds ago. */
    private static Session sessionStarted(long secondsAgo) {
        // The current wall-clock second minus the idle time. For example, a clock at 1,000,000 s
        // and secondsAgo 601 gives 999,399, so the id is "_999399".
        long start = System.currentTimeMillis() / 1000 - secondsAgo;
        Session session = Session.getNewSession();
        session.setId("_" + start);
        session.setStartTime(start);
        // The end time equals the start time, so the session's last activity is exactly secondsAgo
        // in the past, and its idle time is that same value.
        session.setEndTime(start);
        Realm realm = Realm.getDefaultInstance();
        // copyToRealmOrUpdate replaces any stored session that has the same id instead of adding a
        // second one.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(session));
        // Returns the managed Realm copy rather than the built object, so later reads such as
        // isClosed or getEvents see what the tracker writes afterwards. first(null) yields null if
        // nothing matches.
        return realm.where(Session.class).equalTo("id", session.getId()).findAll().first(null);
    }

    @Test
    public void screenOpenedAndLeftIsRecordedInTheOpenSession() {
        // setup() takes the activity through create, start and resume. At that point the screen is
        // entered but not yet left, which an exit time of 0 marks.
        ActivityController<BarcodeNotAvailable> controller = Robolectric.buildActivity(BarcodeNotAvailable.class).setup();
        assertEquals(0, TrackerBI.getInstance().getAllScreens().get(0).getExitTime());
        // Pausing is what the test expects to record the exit time.
        controller.pause();

        List<Session> sessions = TrackerBI.getInstance().getAllSessions();
        assertEquals(1, sessions.size());
        Session session = sessions.get(0);
        assertFalse(session.isClosed());
        assertEquals(1, session.getScreens().size());
        Screen screen = session.getScreens().get(0);
        assertEquals("Barcode Not Available", screen.getName());
        assertTrue(screen.getEnterTime() > 0);
        assertTrue(screen.getExitTime() >= screen.getEnterTime());
        // The session's end time follows the screen's enter time.
        assertEquals(screen.getEnterTime(), session.getEndTime());
        assertEquals(1, TrackerBI.getInstance().getAllScreens().size());
    }

    @Test
    public void sessionIdleLongerThanTheLimitIsClosedAndANewOneOpened() {
        // 601 seconds idle is past the limit, so the next tracking call must close this session.
        Session old = sessionStarted(601);

        TrackerBI.getInstance().trackBarcodeScan();

        List<Session> sessions = TrackerBI.getInstance().getAllSessions();
        assertEquals(2, sessions.size());
        // old is a managed object, so it reflects the closure that the tracker wrote.
        assertTrue(old.isClosed());
        // The barcode event goes to the new session, and the closed one gets none.
        assertEquals(0, old.getEvents().size());
        // The list comes back in creation order: the old session first, the new one second.
        Session current = sessions.get(1);
        // Ids are "_" plus the start second, and the new session starts now rather than 601 s ago,
        // so the two ids differ.
        assertNotEquals(old.getId(), current.getId());
        assertFalse(current.isClosed());
        assertEquals(1, current.getEvents().size());
        assertEquals("Barcode", current.getEvents().get(0).getCategory());
        assertEquals(0, current.getScreens().size());
    }

    @Test
    public void sessionIdleWithinTheLimitIsKept() {
        // 590 seconds idle is within the limit, so the session stays open.
        Session session = sessionStarted(590);

        TrackerBI.getInstance().trackSearch("silca");

        assertEquals(1, TrackerBI.getInstance().getAllSessions().size());
        assertFalse(session.isClosed());
        assertEquals(1, session.getEvents().size());
        // The search event moves the end time to the current second, which is about 590 s after
        // the start.
        assertTrue(session.getEndTime() > session.getStartTime());
    }

    @Test
    public void jsonDataHoldsTheClosedSessionsOnly() {
        // A session started 60 s ago is still open, so the tracking calls that follow join it.
        sessionStarted(60);
        Screen screen = TrackerBI.getInstance().trackScreenEnter("News", "42");
        TrackerBI.getInstance().trackScreenExit(screen);
        TrackerBI.getInstance().trackAddItemToCart("ART-7", 3);
        TrackerBI.getInstance().closeLastSession();
        // Entering a screen after the close opens a second, open session; the JSON must leave it
        // out.
        TrackerBI.getInstance().trackScreenEnter("Home", null);
        Session closed = TrackerBI.getInstance().getAllClosedSessions().get(0);

        JsonArray sessions = JsonParser.parseString(TrackerBI.getInstance().getJsonData()).getAsJsonArray();

        assertEquals(1, sessions.size());
        JsonObject json = sessions.get(0).getAsJsonObject();
        assertEquals(closed.getId(), json.get("id").getAsString());
        assertEquals(closed.getStartTime(), json.get("startTime").getAsLong());
        assertEquals(closed.getEndTime(), json.get("endTime").getAsLong());
        JsonObject device = json.getAsJsonObject("device");
        assertEquals("Android", device.get("os").getAsString());
        assertTrue(device.has("version"));
        assertTrue(device.has("model"));
        // No user signs in during this test, so both user fields come out as empty strings.
        assertEquals("", json.getAsJsonObject("user").get("idEkc").getAsString());
        assertEquals("", json.getAsJsonObject("user").get("nation").getAsString());

        JsonArray screens = json.getAsJsonArray("screens");
        assertEquals(1, screens.size());
        JsonObject s = screens.get(0).getAsJsonObject();
        assertEquals(screen.getId(), s.get("id").getAsString());
        assertEquals("News", s.get("name").getAsString());
        assertEquals("42", s.get("extra").getAsString());
        assertEquals(screen.getEnterTime(), s.get("enterTime").getAsLong());
        assertEquals(screen.getExitTime(), s.get("exitTime").getAsLong());

        JsonArray events = json.getAsJsonArray("events");
        assertEquals(1, events.size());
        JsonObject e = events.get(0).getAsJsonObject();
        assertEquals("Add_Item_To_Cart", e.get("category").getAsString());
        assertEquals("ART-7", e.get("name").getAsString());
        // The quantity 3 is serialized as the string "3", not as a number.
        assertEquals("3", e.get("extra").getAsString());
        assertTrue(e.get("timestamp").getAsLong() > 0);
    }

    @Test
    public void deleteClosedSessionsRemovesTheirScreensAndEventsAndKeepsTheOpenSession() {
        sessionStarted(60);
        TrackerBI.getInstance().trackScreenEnter("News", null);
        // The logout event is recorded in the session that is about to be closed.
        TrackerBI.getInstance().trackLogout();
        TrackerBI.getInstance().closeLastSession();
        TrackerBI.getInstance().trackScreenEnter("Home", null);

        // Only the closed session goes, together with its News screen and logout event; the open
        // session keeps its Home screen.
        TrackerBI.getInstance().deleteClosedSessions();

        List<Session> sessions = TrackerBI.getInstance().getAllSessions();
        assertEquals(1, sessions.size());
        assertFalse(sessions.get(0).isClosed());
        assertEquals(1, TrackerBI.getInstance().getAllScreens().size());
        assertEquals("Home", TrackerBI.getInstance().getAllScreens().get(0).getName());
        // No events remain at all, because the only one belonged to the closed session.
        assertEquals(0, Realm.getDefaultInstance().where(Event.class).findAll().size());
        // With no closed sessions left, the upload JSON is an empty array.
        assertEquals("[]", TrackerBI.getInstance().getJsonData());
    }
}
