/*
 * Records app analytics in the default Realm database as sessions that hold screen visits and
 * events, then exports or prunes them. A lazily created singleton is the entry point. Each track
 * method builds an Event or Screen, asks getCurrentSession for the open session and attaches the
 * item in a transaction that also moves the session's end time. Closed sessions are later
 * serialized to JSON and deleted.
 */
package it.bradavel.mysilca.businessintelligence;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmResults;

import it.bradavel.mysilca.businessintelligence.gson.SessionSerializer;
import it.bradavel.mysilca.businessintelligence.models.Event;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.businessintelligence.models.Session;

public class TrackerBI
{
	// Inactivity, in seconds, after which the open session is closed and a new one started
	private static long SECONDS_DELTA_NEW_SESSION = 60 * 10;

	private static TrackerBI sInstance;

	/**
	 * first(null) yields null when no session has closed == false, and a new session is started.
	 * Otherwise the gap is measured in whole seconds against the end time: with end time 1000 and
	 * now 1601 the gap is 601, which exceeds 600, so the old session is closed and a fresh one is
	 * returned, while a gap of exactly 600 keeps the old session.
	 */
	private Session getCurrentSession()
	{
		Realm realm = Realm.getDefaultInstance();
		Session lastSession = realm
				.where(Session.class)
				.equalTo("closed", false)
				.findAll()
				.first(null);

		if (lastSession == null) {
			lastSession = trackSession();
		} else if (System.currentTimeMillis() / 1000 - lastSession.getEndTime() > SECONDS_DELTA_NEW_SESSION) {
			closeSession(lastSession);
			lastSession = trackSession();
		}

		return lastSession;
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards; instances hold
	 * no fields, so all tracking state lives in Realm.
	 */
	public static TrackerBI getInstance()
	{
		if (sInstance == null) {
			sInstance = new TrackerBI();
		}

		return sInstance;
	}

	/**
	 * Deletes every Event and then every Screen row in two separate transactions, and leaves
	 * Session rows in place.
	 */
	public void clearData()
	{
		clearEvents();
		clearScreens();
	}

	public void clearEvents()
	{
		Realm.getDefaultInstance().executeTransaction(realm -> {
			realm.delete(Event.class);
		});
	}

	public void clearScreens()
	{
		Realm.getDefaultInstance().executeTransaction(realm -> {
			realm.delete(Screen.class);
		});
	}

	/**
	 * closeSession ignores null, so this does nothing when no session is open.
	 */
	public void closeLastSession()
	{
		Realm realm = Realm.getDefaultInstance();
		Session lastSession = realm
				.where(Session.class)
				.equalTo("closed", false)
				.findAll()
				.first(null);
		closeSession(lastSession);
	}

	public void closeSession(Session session)
	{
		if (session != null) {
			Realm.getDefaultInstance().executeTransaction(r -> session.setClosed(true));
		}
	}

	/**
	 * Deleting a Realm object does not delete the objects its lists point to, so each closed
	 * session's screens and events are removed first, then the sessions, all in one transaction.
	 * Any exception is caught and only its message is logged.
	 */
	public void deleteClosedSessions()
	{
		try {
			RealmResults<Session> closedSessions = getAllClosedSessions();
			if (closedSessions != null) {
				Realm.getDefaultInstance().beginTransaction();
				for (int i = 0; i < closedSessions.size(); i++) {
					closedSessions.get(i).getScreens().deleteAllFromRealm();
					closedSessions.get(i).getEvents().deleteAllFromRealm();
				}
				closedSessions.deleteAllFromRealm();
				Realm.getDefaultInstance().commitTransaction();
			}
		} catch (Exception e) {
			Log.e("DELETE_CLOSED_SESSIONS", String.valueOf(e.getMessage()));
		}
	}

	public void deleteEventsIn(Integer[] ids)
	{
		Realm.getDefaultInstance().executeTransaction(realm -> {
			RealmResults<Event> results = realm
					.where(Event.class)
					.in("id", ids)
					.findAll();
			results.deleteAllFromRealm();
		});
	}

	/**
	 * Keeps only the events whose id appears in ids and deletes all others; the Screen variants
	 * below follow the same in and not-in pattern.
	 */
	public void deleteEventsNotIn(Integer[] ids)
	{
		Realm.getDefaultInstance().executeTransaction(realm -> {
			RealmResults<Event> results = realm
					.where(Event.class)
					.not().in("id", ids)
					.findAll();
			results.deleteAllFromRealm();
		});
	}

	public void deleteScreensIn(Integer[] ids)
	{
		Realm.getDefaultInstance().executeTransaction(realm -> {
			RealmResults<Screen> results = realm
					.where(Screen.class)
					.in("id", ids)
					.findAll();
			results.deleteAllFromRealm();
		});
	}

	public void deleteScreensNotIn(Integer[] ids)
	{
		Realm.getDefaultInstance().executeTransaction(realm -> {
			RealmResults<Screen> results = realm
					.where(Screen.class)
					.not().in("id", ids)
					.findAll();
			results.deleteAllFromRealm();
		});
	}

	public RealmResults<Session> getAllClosedSessions()
	{
		Realm realm = Realm.getDefaultInstance();
		return realm
				.where(Session.class)
				.equalTo("closed", true)
				.findAll();
	}

	public RealmResults<Screen> getAllScreens()
	{
		Realm realm = Realm.getDefaultInstance();
		return realm
				.where(Screen.class)
				.findAll();
	}

	public RealmResults<Session> getAllSessions()
	{
		Realm realm = Realm.getDefaultInstance();
		return realm
				.where(Session.class)
				.findAll();
	}

	/**
	 * copyFromRealm turns the closed sessions into detached objects before Gson reads them, and
	 * every Session is written through the registered SessionSerializer.
	 */
	public String getJsonData()
	{
		SessionSerializer sessionAdapter = new SessionSerializer();
		Gson gson = new GsonBuilder().registerTypeAdapter(Session.class, sessionAdapter).create();

		return gson.toJson(Realm.getDefaultInstance().copyFromRealm(TrackerBI.getInstance().getAllClosedSessions()));
	}

	/**
	 * trackEvent returns the object it is given, so returning event here and returning
	 * trackEvent(event), as later methods do, yield the same object.
	 */
	public Event trackAcceptPrivacy()
	{
		Event event = new Event();
		event.setCategory("Profile");
		event.setName("Accept Privacy");
		trackEvent(event);
		return event;
	}

	/**
	 * The item id becomes the event name and the quantity becomes its extra as text, so qty 3 is
	 * stored as "3".
	 */
	public Event trackAddItemToCart(String itemId, int qty)
	{
		Event event = new Event();
		event.setCategory("Add_Item_To_Cart");
		event.setName(itemId);
		event.setExtra(String.valueOf(qty));
		trackEvent(event);
		return event;
	}

	public Event trackBarcodeScan()
	{
		Event event = new Event();
		event.setCategory("Barcode");
		event.setName("Scan");
		trackEvent(event);
		return event;
	}

	public Event trackChangePhotoProfile()
	{
		Event event = new Event();
		event.setCategory("Profile");
		event.setName("Change avatar");
		trackEvent(event);
		return event;
	}

	public Event trackChooseMenuHome(String option)
	{
		Event event = new Event();
		event.setCategory("Home");
		event.setName("Choose Menu");
		event.setExtra(option);
		trackEvent(event);
		return event;
	}

	public Event trackContactSocial(String socialName)
	{
		Event event = new Event();
		event.setCategory("Contacts");
		event.setName("Social");
		event.setExtra(socialName);
		trackEvent(event);
		return event;
	}

	public Event trackDownloadFile(String type, String filename)
	{
		Event event = new Event();
		event.setCategory("File");
		event.setName(type);
		event.setExtra(filename);
		return trackEvent(event);
	}

	public Event trackEditProfile()
	{
		Event event = new Event();
		event.setCategory("Profile");
		event.setName("Edit");
		trackEvent(event);
		return event;
	}

	/**
	 * Every event goes through this path. It is stamped with the current time in seconds, then one
	 * transaction moves the session's end time to that stamp, appends the event and stores the
	 * session with copyToRealmOrUpdate, which copies the event as well. Moving the end time
	 * forward is what keeps an active session from expiring in getCurrentSession.
	 */
	public Event trackEvent(Event event)
	{
		long endTime = System.currentTimeMillis() / 1000;
		event.setTimestamp(endTime);
		Session session = getCurrentSession();
		Realm.getDefaultInstance().executeTransaction(realm -> {
			session.setEndTime(endTime);
			session.getEvents().add(event);
			realm.copyToRealmOrUpdate(session);
		});
		return event;
	}

	public Event trackItemEditQty(String idItem, int qty)
	{
		Event event = new Event();
		event.setCategory("Item_Qty_Edit");
		event.setName(idItem);
		event.setExtra(String.valueOf(qty));
		return trackEvent(event);
	}

	public Event trackLogout()
	{
		Event event = new Event();
		event.setCategory("Profile");
		event.setName("Logout");
		return trackEvent(event);
	}

	/**
	 * The extra is "Open " followed by detail, so a detail of "News" gives "Open News".
	 */
	public Event trackOpenDetailFromNotification(String id, String detail)
	{
		Event event = new Event();
		event.setCategory("Message");
		event.setName(id);
		event.setExtra("Open " + detail);
		return trackEvent(event);
	}

	public Event trackOpenGallery(String gallery, String item)
	{
		Event event = new Event();
		event.setCategory(gallery);
		event.setName(item);
		event.setExtra("Gallery");
		return trackEvent(event);
	}

	public Event trackOpenListFiles(String idGroup)
	{
		Event event = new Event();
		event.setCategory("File");
		event.setName(idGroup);
		event.setExtra("List");
		return trackEvent(event);
	}

	public Event trackPdfViewEvent(String pdfTitle, String url)
	{
		Event event = new Event();
		event.setCategory("Pdf");
		event.setName(pdfTitle);
		event.setExtra(url);
		return trackEvent(event);
	}

	public Event trackPlayVideo(String gallery, String item)
	{
		Event event = new Event();
		event.setCategory(gallery);
		event.setName(item);
		event.setExtra("Video");
		return trackEvent(event);
	}

	public Event trackProductTabViewEvent(String tabName, String productCode)
	{
		Event event = new Event();
		event.setCategory("Product_Tab");
		event.setName(tabName);
		event.setExtra(productCode);
		return trackEvent(event);
	}

	public Event trackRemoveItemFromCart(String idItem)
	{
		Event event = new Event();
		event.setCategory("Remove_Item_From_Cart");
		event.setName(idItem);
		return trackEvent(event);
	}

	/**
	 * Links a new Screen to the current session the same way trackEvent links an event, and moves
	 * the session's end time forward too. Callers keep the returned object and pass it to
	 * trackScreenExit later.
	 */
	public Screen trackScreenEnter(String screen, String extra)
	{
		long startTime = System.currentTimeMillis() / 1000;
		Screen screenModel = new Screen();
		screenModel.setName(screen);
		screenModel.setExtra(extra);
		screenModel.setEnterTime(startTime);

		Session session = getCurrentSession();
		Realm.getDefaultInstance().executeTransaction(realm -> {
			session.setEndTime(startTime);
			session.getScreens().add(screenModel);
			realm.copyToRealmOrUpdate(session);
		});
		return screenModel;
	}

	/**
	 * Stamps the exit time in seconds and writes the Screen back; unlike entry, it looks up no
	 * session and leaves the session's end time unchanged.
	 */
	public Screen trackScreenExit(Screen screen)
	{
		long exitTime = System.currentTimeMillis() / 1000;
		screen.setExitTime(exitTime);

		Realm.getDefaultInstance().executeTransaction(realm -> {
			realm.copyToRealmOrUpdate(screen);
		});
		return screen;
	}

	public Event trackSearch(String search)
	{
		Event event = new Event();
		event.setCategory("Search");
		event.setName(search);
		return trackEvent(event);
	}

	public Event trackSendRequest()
	{
		Event event = new Event();
		event.setCategory("Contacts");
		event.setName("Send request");
		return trackEvent(event);
	}

	public Event trackSendingOrder(String id)
	{
		Event event = new Event();
		event.setCategory("Sending_Order");
		event.setName(id);
		return trackEvent(event);
	}

	public Session trackSession()
	{
		Session session = Session.getNewSession();
		Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(session));
		return session;
	}

	public Event trackShareEvent(String id)
	{
		Event event = new Event();
		event.setCategory("Event");
		event.setName(id);
		event.setExtra("Share");
		return trackEvent(event);
	}

	public Event trackShareNews(String news)
	{
		Event event = new Event();
		event.setCategory("News");
		event.setName(news);
		event.setExtra("Share");
		return trackEvent(event);
	}

	/**
	 * Only a value of 1 gives "Direct"; any other value, such as 0 or 2, gives "Indirect".
	 * trackShowBarcodeProfile applies the same rule.
	 */
	public Event trackShowBarcodeHelp(int value)
	{
		Event event = new Event();
		event.setCategory("Barcode");
		event.setName("Help");
		event.setExtra(value == 1 ? "Direct" : "Indirect");
		return trackEvent(event);
	}

	public Event trackShowBarcodeNoteLegali()
	{
		Event event = new Event();
		event.setCategory("Barcode");
		event.setName("Term of Use");
		return trackEvent(event);
	}

	public Event trackShowBarcodeProfile(int value)
	{
		Event event = new Event();
		event.setCategory("Barcode");
		event.setName("Profile");
		event.setExtra(value == 1 ? "Direct" : "Indirect");
		return trackEvent(event);
	}

	public Event trackShowBarcodePromo()
	{
		Event event = new Event();
		event.setCategory("Barcode");
		event.setName("Promotions");
		return trackEvent(event);
	}

	public Event trackSliderItem()
	{
		Event event = new Event();
		event.setCategory("Home");
		event.setName("Choose Slider Item");
		trackEvent(event);
		return event;
	}

	public Event trackUpdateApp()
	{
		Event event = new Event();
		event.setCategory("Home");
		event.setName("Update App");
		trackEvent(event);
		return event;
	}

	public Event trackUrlEvent(String eventName, String url)
	{
		Event event = new Event();
		event.setCategory("Event");
		event.setName(eventName);
		event.setExtra(url);
		return trackEvent(event);
	}

	public Event trackUserLogout(String username)
	{
		Event event = new Event();
		event.setCategory("Logout");
		event.setName(username);
		return trackEvent(event);
	}

	/**
	 * The logout is recorded before the session closes, so it lands in the session it ends. In the
	 * reverse order, getCurrentSession would find no open session and start a new one just for
	 * this event.
	 */
	public Event trackUserLogoutAndCloseCurrentSession(String username)
	{
		Event logoutEvent = trackUserLogout(username);
		closeLastSession();
		return logoutEvent;
	}

	public Event trackVideoProduct(String title, String code)
	{
		Event event = new Event();
		event.setCategory("Video");
		event.setName(title);
		event.setExtra(code);
		return trackEvent(event);
	}
}
