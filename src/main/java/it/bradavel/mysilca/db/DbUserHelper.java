package it.bradavel.mysilca.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.model.Ordine;
import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DbUserHelper extends SQLiteOpenHelper {
	// Table Name
	private static final String TABLE_CART = "cart";

	private static final String TABLE_USER = "user_data";

	private static final String TABLE_ARCHIVE = "order_archive";

	private static final String TABLE_WHOLESALERS = "wholesalers";

	// Table Column names for TABLE_CART
	private static final String COLUMN_CART_ID = "id";
	private static final String COLUMN_CART_ART = "art";
	private static final String COLUMN_CART_ART_VISUAL = "art_visualizzazione";
	private static final String COLUMN_CART_EAN = "EAN";
	private static final String COLUMN_CART_QT = "qt";

	// Table Column names for TABLE_USER
	private static final String COLUMN_USER_SAP = "sap";
	private static final String COLUMN_USER_SAP_IS_VERIFIED = "sap_is_verified";
	private static final String COLUMN_USER_SOCIETA = "societa";
	private static final String COLUMN_USER_NOME = "nome";
	private static final String COLUMN_USER_COGNOME   = "cognome";
	private static final String COLUMN_USER_INDIRIZZO = "indirizzo";
	private static final String COLUMN_USER_CAP = "cap";
	private static final String COLUMN_USER_CITTA = "citta";
	private static final String COLUMN_USER_NAZIONE = "nazione";
	private static final String COLUMN_USER_TELEFONO = "telefono";
	private static final String COLUMN_USER_IVA = "partita_iva";

	// Table Column names for TABLE_WHOLESALERS
	private static final String COLUMN_WHOLESALER_NAME = "name";
	private static final String COLUMN_WHOLESALER_EMAIL = "email";

	// Table Column names for TABLE_ARCHIVE
	private static final String COLUMN_ARCHIVE_DATA =  "data";
	private static final String COLUMN_ARCHIVE_TIMESTAMP =  "timestamp";
	private static final String COLUMN_ARCHIVE_STATO_ORDINE =  "stato_ordine";
	private static final String COLUMN_ARCHIVE_CONTENUTO =  "contenuto";
	private static final String COLUMN_ARCHIVE_TYPE_FLOW = "flow";
	private static final String COLUMN_ARCHIVE_ID_ORDER = "id_order";

	private static final String TAG = "DbBarcode";
	/**
	 * Raising this runs onUpgrade, which changes nothing, so schema changes reach only fresh
	 * installs.
	 */
	private static final int DATABASE_VERSION = 1;
	// Used to make SQLite queries
	SQLiteDatabase database;
	// Path of database file
	private static String DB_PATH = "/data/data/" + "it.bradavel.mysilca"
			+ "/databases/";
	// Name of database file
	String dbName;


	public DbUserHelper(Context context, String dbName) {
		super(context, dbName, null, DATABASE_VERSION);
		this.dbName = dbName;
	}

	private String  getDate(long timestamp){
		Calendar c = Calendar.getInstance(Locale.ENGLISH);
		// The timestamp is in seconds and is converted to milliseconds. The result uses the same
		// "dd/MM/yyyy - HH:mm" pattern as insertOrderToArchive, in the device's default time zone.
		c.setTime(new Date(timestamp*1000));
		return DateFormat.format("dd/MM/yyyy - HH:mm", c).toString();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// QUERY UTILITY
	// ///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Usata all'interno della insertArticle quando la quantita' dell'articolo
	 * inserito e' zero, quindi nel caso in cui l'articolo e' totalmente nuovo.
	 * 
	 * @param articolo
	 *            articolo
	 */ 
	private void insertArticleNoUpdateQta(ArticoloBarcode articolo) {

		database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_CART_ART, articolo.getArticolo());
		values.put(COLUMN_CART_ART_VISUAL, articolo.getArticoloPerVisualizzazione());
		values.put(COLUMN_CART_EAN, articolo.getEAN13());
		values.put(COLUMN_CART_QT, articolo.getQt());
		database.insert(TABLE_CART, null, values);
		database.close();
	}

	/**
	 * Inserisce un nuovo articolo nel carrello con la quantita' indicata.
	 * 
	 * @param articolo
	 *            articolo
	 * @param qt
	 *            quantita
	 */
	private void insertArticleNoUpdateQta(ArticoloBarcode articolo, int qt) {

		database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_CART_ART, articolo.getArticolo());
		values.put(COLUMN_CART_ART_VISUAL, articolo.getArticoloPerVisualizzazione());
		values.put(COLUMN_CART_EAN, articolo.getEAN13());
		values.put(COLUMN_CART_QT, qt);
		database.insert(TABLE_CART, null, values);
		database.close();
	}

	private void insertOrder(ArchiveOrder archiveOrder) {
		for(int i=0; i<archiveOrder.order_details.size(); i++) {
            String articolo = archiveOrder.order_details.get(i).getArticle();
            String [] check =  articolo.split(" ");
            // Builds the display code from the article string: the first space-separated token
            // loses its first character, and when there are more than two tokens the last one is
            // appended. For example, "XAB12 foo bar" gives "AB12 bar" and "XAB12 foo" gives
            // "AB12". An article that starts with a space or is empty makes substring(1) throw.
            String artVisualizzazione = (check.length > 2) ? check[0].substring(1) + " " + check[check.length - 1] : check[0].substring(1);
			// Each order line becomes a new cart row using its own quantity, and lines with the
			// same EAN are not merged.
			this.insertArticleNoUpdateQta(new ArticoloBarcode(archiveOrder.order_details.get(i).getArticle(), artVisualizzazione, archiveOrder.order_details.get(i).getEAN13(), archiveOrder.order_details.get(i).getQta()));
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// PUBLIC QUERY
	// ///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @return true se e' presente almeno un ordine nella tabella ordini con
	 *         stato_ordine = "RICEVUTO", false altrimenti
	 */
	public boolean RegistratoAlmemoUnOrdine() {
		boolean registrato = false;
		database = this.getReadableDatabase();
		String selectQuery = "Select * FROM" + " " + TABLE_ARCHIVE + " "
				+ "WHERE stato_ordine" + "= \"RICEVUTO\"";
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);
		// True as soon as any row matches. Only the sync methods set "RICEVUTO";
		// insertOrderToArchive stores whatever status the caller passes.
		registrato = cursor.moveToFirst();
		cursor.close();
		database.close();
		return registrato;
	}

	public int articleInCart(String ean) {
		int qta = 0;
		database = this.getReadableDatabase();
		String selectQuery = "Select " + COLUMN_CART_QT + " FROM " + TABLE_CART
				+ " " + "WHERE " + COLUMN_CART_EAN + " = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(ean) });
		if (cursor != null) {
			// Reads only the first matching row and returns 0 when the EAN is not in the cart.
			if (cursor.moveToFirst())
				qta = cursor.getInt(0);
			cursor.close();
		}
		database.close();
		return qta;
	}

	public void deleteAddress(String name) {
		String whereClauseCart = COLUMN_WHOLESALER_NAME + "=?";
		database = this.getWritableDatabase();
		// Deletes every wholesaler with this name, not just one.
		database.delete(TABLE_WHOLESALERS, whereClauseCart, new String[] { String.valueOf(name) });
		database.close();
	}

    public void deleteArticleFromCart(String ean) {
		String whereClauseCart = COLUMN_CART_EAN + "=?";
		database = this.getWritableDatabase();
		// Deletes every cart row with this EAN.
		database.delete(TABLE_CART, whereClauseCart, new String[] { String.valueOf(ean) });
		database.close();
	}

    public void deleteOrderFromArchive(String idOrdine) {
        // The archive key is "id", the same name as the cart's. The string argument is compared
        // against the INTEGER primary key.
        String whereClauseCart = COLUMN_CART_ID + "=?";
        database = this.getWritableDatabase();
        database.delete(TABLE_ARCHIVE, whereClauseCart, new String[] { String.valueOf(idOrdine) });
        database.close();
    }

	public void emptyCart() {
		database = this.getWritableDatabase();
		database.delete(TABLE_CART, null, null);
		database.close();
	}

	public void emptyOrderArchive() {
        database = this.getWritableDatabase();
        // Removes only flow 1 rows. Orders with flow 0, or any other non-zero flow, stay in the
        // archive.
        database.delete(TABLE_ARCHIVE, "flow = 1", null);
        database.close();
    }

	public Ordine getSingoloOrdine(int id) 
	{
		Ordine ordine;
		database = this.getReadableDatabase();
		String selectQuery = "Select * FROM" + " " + TABLE_ARCHIVE + " "+ "WHERE id" + " =" + String.valueOf(id);
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);

		ordine = null;
		if (cursor.moveToFirst()) {
			do {
				// Column indexes follow the CREATE TABLE order: 0 id, 1 data, 2 timestamp, 3
				// stato_ordine, 4 contenuto, 5 flow, 6 id_order. Returns null when no row has this
				// id.
				ordine = new Ordine(cursor.getString(1),cursor.getString(2),cursor.getInt(0),cursor.getString(4),cursor.getString(6),cursor.getInt(5));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return ordine;
	}
	
	public ArrayList<AddressWholesaler> getWholesalers() 
	{
		ArrayList<AddressWholesaler> addresses = new ArrayList<AddressWholesaler>();
		database = this.getReadableDatabase();
		// Select All Query
		String selectQuery = "Select name, email FROM" + " " + TABLE_WHOLESALERS;
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				addresses.add(new AddressWholesaler(cursor.getString(0), cursor.getString(1)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return addresses;
	}

	/**
	 * Inserisce un articolo nella tabella cart se non e' gia presente,
	 * altrimenti incrementa la quantita dell'articolo di qt.
	 * 
	 * @param articolo
	 * @param qt 
	 */
	public void insertArticle(ArticoloBarcode articolo, int qt) {
		// A quantity of 0 counts as "not in cart", so a row stored with qt 0 gets a second row
		// inserted beside it. The lookup is by EAN but the update matches on art, so both must
		// identify the same row.
		int qtAttuale = articleInCart(articolo.getEAN13());
		if (qtAttuale == 0) { // nuovo articolo
			insertArticleNoUpdateQta(articolo, qt);
		} else { // se l'articolo e' gia presente va aggiornata la quantita
			ContentValues cv = new ContentValues();
			// Adds to the stored quantity. For example, 3 in the cart plus qt 2 stores 5.
			cv.put(COLUMN_CART_QT, qtAttuale + qt);
			String where = COLUMN_CART_ART + "= ?";
			database = this.getWritableDatabase();
			database.update(TABLE_CART, cv, where, new String[] { String.valueOf(articolo.getArticolo()) });
			database.close();
		}
	}

	/**
	 * quando si inserisce l'articolo da finestra di dialogo il valore del
	 * parametro qta e' gia la quantita definitiva
	 * 
	 * @param articolo
	 * @param qt
	 *            quantita
	 */
	public void insertArticleFromPopup(ArticoloBarcode articolo, int qt) {
		if (articleInCart(articolo.getEAN13()) == 0)
			insertArticleNoUpdateQta(articolo, qt);
		else {
			// se l'articolo e' gia presente va aggiornata la quantita
			ContentValues cv = new ContentValues();
			// Replaces the stored quantity instead of adding to it. For example, 3 in the cart
			// with qt 2 stores 2.
			cv.put(COLUMN_CART_QT, qt);
			String where = COLUMN_CART_ART + "= ?";
			database = this.getWritableDatabase();
			database.update(TABLE_CART, cv, where, new String[] { String.valueOf(articolo.getArticolo()) });
			database.close();
		}
	}

	public void insertArticleWithQta(ArticoloBarcode articolo) {
		int qtAttuale = articleInCart(articolo.getEAN13());
		if (qtAttuale == 0) { // nuovo articolo
			insertArticleNoUpdateQta(articolo);
		} else { // se l'articolo e' gia presente va aggiornata la quantita
					// totale, che e' la somma tra quella all'interno del carrello
					// e quella dell'articolo
			ContentValues cv = new ContentValues();
			// The amount added comes from the article itself, not from a parameter.
			cv.put(COLUMN_CART_QT, qtAttuale + articolo.getQt());
			String where = COLUMN_CART_ART + "= ?";
			database = this.getWritableDatabase();
			database.update(TABLE_CART, cv, where, new String[] { String.valueOf(articolo.getArticolo()) });
			database.close();
		}
	}

	public void insertOrderToArchive(String xml, String order, String ID_order) {
		database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		Date aDate = Calendar.getInstance().getTime();
		// Same pattern as getDate, so locally created orders and synced orders show their date in
		// one format.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		String dateToString = sdf.format(aDate);
		long dateInDateToTimestamps = aDate.getTime();
		values.put(COLUMN_ARCHIVE_DATA, dateToString);
		// Stored as seconds so getDate can read it back. The column is TEXT, so ORDER BY timestamp
		// compares text and matches numeric order only while all values have the same number of
		// digits.
		values.put(COLUMN_ARCHIVE_TIMESTAMP, String.valueOf(dateInDateToTimestamps / 1000L));
		values.put(COLUMN_ARCHIVE_STATO_ORDINE, order);
		values.put(COLUMN_ARCHIVE_CONTENUTO, xml);
		values.put(COLUMN_ARCHIVE_ID_ORDER, ID_order);
		values.put(COLUMN_ARCHIVE_TYPE_FLOW, BarcodeManager.getInstance().getFlowSelected());
		database.insert(TABLE_ARCHIVE, null, values);
		database.close();
	}

	public void insertOrderToArchiveForSync(JSONObject event){
		database = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// Every JSON lookup runs before the insert, so a missing key leaves the table
			// unchanged. A non-numeric timestamp throws NumberFormatException, which this catch
			// does not handle.
			values.put(COLUMN_ARCHIVE_DATA, getDate((Long.valueOf(event.getString("timestamp")))));
			values.put(COLUMN_ARCHIVE_TIMESTAMP, event.getString("timestamp"));
			values.put(COLUMN_ARCHIVE_STATO_ORDINE, "RICEVUTO");
			values.put(COLUMN_ARCHIVE_CONTENUTO, event.getJSONObject("order").toString());
			values.put(COLUMN_ARCHIVE_ID_ORDER, event.getJSONObject("order").getString("buyerOrderNumber"));
			// Synced orders are always stored with flow 1. They appear in the indirect lists and
			// are removed by emptyOrderArchive.
			values.put(COLUMN_ARCHIVE_TYPE_FLOW, 1);
			database.insert(TABLE_ARCHIVE, null, values);

			database.close();
		} catch (JSONException e) {
			e.printStackTrace();
			database.close();
		}
	}

	/**
	 * Inserts a received order in the local order archive.
	 * @param o
	 * @param timestamp
	 * @param idOrder
	 */
	public void insertOrderToArchiveForSync(JSONObject o, String timestamp, String idOrder){
		database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_ARCHIVE_DATA, getDate((Long.valueOf(timestamp))));
		values.put(COLUMN_ARCHIVE_TIMESTAMP, timestamp);
		values.put(COLUMN_ARCHIVE_STATO_ORDINE, "RICEVUTO");
		values.put(COLUMN_ARCHIVE_CONTENUTO, o.toString());
		values.put(COLUMN_ARCHIVE_ID_ORDER, idOrder);
		// Flow 1 puts this order in the indirect lists and makes it removable by
		// emptyOrderArchive.
		values.put(COLUMN_ARCHIVE_TYPE_FLOW, 1);
		database.insert(TABLE_ARCHIVE, null, values);

		database.close();
	}


	public void insertWholesaler(String name, String address)
	{
		database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_WHOLESALER_NAME, name);
		values.put(COLUMN_WHOLESALER_EMAIL, address);
		database.insert(TABLE_WHOLESALERS, null, values);
		database.close();
	}

	public ArrayList<ArticoloBarcode> listArticleCart() {
		ArrayList<ArticoloBarcode> articoliCarrello = new ArrayList<ArticoloBarcode>();
		database = this.getReadableDatabase();
		// Select All Query
		String selectQuery = "Select * FROM" + " " + TABLE_CART;
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);
		// points to the first row in the result set
		if (cursor.moveToFirst()) {
			do {
				// add each record to the arrayList
				articoliCarrello.add(new ArticoloBarcode(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return articoliCarrello;
	}

	public HashMap<String, Integer> listArticlesInCartToMap(){
		HashMap<String, Integer> articoliCarrello = new HashMap<String, Integer>();
		database = this.getReadableDatabase();
		// Select All Query
		String selectQuery = "Select * FROM" + " " + TABLE_CART;
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);
		// points to the first row in the result set
		if (cursor.moveToFirst()) {
			do {
				// add each record to the map
				articoliCarrello.put(cursor.getString(3), cursor.getInt(4));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return articoliCarrello;
	}

	public ArrayList<String> listEanInCart() {
		ArrayList<String> articoliCarrello = new ArrayList<String>();
		database = this.getReadableDatabase();
		String selectQuery = "Select " + COLUMN_CART_EAN + " FROM" + " "
				+ TABLE_CART;
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);
		// points to the first row in the result set
		if (cursor.moveToFirst()) {
			do {
				// add each record to the arrayList
				articoliCarrello.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return articoliCarrello;
	}

	public ArrayList<String> listOfArticleInCart()
	{
	final ArrayList<String> articoliCarrello = new ArrayList<String>();
	database = this.getReadableDatabase();
	final String selectQuery = "Select " + COLUMN_CART_ART + " FROM" + " " + TABLE_CART;
	final Cursor cursor = database.rawQuery(selectQuery, null);
	if (cursor.moveToFirst())
	{
	    do
	        articoliCarrello.add(cursor.getString(0));
	    while (cursor.moveToNext());
	}	
	cursor.close();
	database.close();
	return articoliCarrello;	
	}

	public ArrayList<Ordine> listOrdiniFlowDirect() {
		final ArrayList<Ordine> NuovoFlusso = new ArrayList<Ordine>();
		database = this.getReadableDatabase();
		String selectQuery;

		{
			selectQuery = "Select * FROM" + " " + TABLE_ARCHIVE + " " + "WHERE flow == 0 ORDER BY timestamp DESC";
		}

		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);

		// points to the first row in the result set
		if(cursor.moveToFirst()) {
			do {
				// add each record to the List
				NuovoFlusso.add(new Ordine(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(0), cursor.getString(6)));
			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return NuovoFlusso;
	}

	public ArrayList<Ordine> listOrdiniFlowIndirect() {
		final ArrayList<Ordine> NuovoFlusso = new ArrayList<Ordine>();
		database = this.getReadableDatabase();
		String selectQuery;

		{
			selectQuery = "Select * FROM" + " " + TABLE_ARCHIVE + " " + "WHERE flow != 0 ORDER BY timestamp DESC";
		}

		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);

		// points to the first row in the result set
		if(cursor.moveToFirst()) {
			do {
				// add each record to the List
				NuovoFlusso.add(new Ordine(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(0), cursor.getString(6)));
			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return NuovoFlusso;
	}

	public void modifyQta(String art, int qt) {

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_CART_QT, qt);
		String where = COLUMN_CART_ART + "= ?";
		database = this.getWritableDatabase();
		database.update(TABLE_CART, cv, where, new String[] { String.valueOf(art) });
		database.close();
	}

	public int numOrdiniUtenteFlowDirect()
	{
		int num = 0;
		database = this.getReadableDatabase();
		// The archive's key column is also named "id", so COLUMN_CART_ID is reused here.
		String selectQuery = "Select count(" + COLUMN_CART_ID + ") FROM " + TABLE_ARCHIVE + " WHERE flow=0";
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) 
			num = cursor.getInt(0);
		cursor.close();
		database.close();
		return num;
	}

	public int numOrdiniUtenteFlowIndirect()
	{
		int num = 0;
		database = this.getReadableDatabase();
		String selectQuery = "Select count(" + COLUMN_CART_ID + ") FROM " + TABLE_ARCHIVE + " WHERE flow!=0";
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) 
			num = cursor.getInt(0);
		cursor.close();
		database.close();
		return num;
	}

	public int numOrdiniUtenteTotali()
	{
		int num = 0;
		database = this.getReadableDatabase();
		String selectQuery = "Select count(" + COLUMN_CART_ID + ") FROM " + TABLE_ARCHIVE;
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) 
			num = cursor.getInt(0);
		cursor.close();
		database.close();
		return num;
	}


	public int numRows() {
		database = this.getReadableDatabase();
		String selectQuery = "Select id " + " FROM" + " " + TABLE_CART;
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);
		// number of rows in query
		int numrows = cursor.getCount();
		cursor.close();
		database.close();
		return numrows;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// QUERY OVERRIDED
	// ///////////////////////////////////////////////////////////////////////////////////////

	// Create the database
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The read methods access columns by position, so the column order here must not change.
		String CREATE_TABLE_CART = "CREATE TABLE " + TABLE_CART + "("
				+ COLUMN_CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ COLUMN_CART_ART + " TEXT,"
				+ COLUMN_CART_ART_VISUAL + " TEXT,"
				+ COLUMN_CART_EAN + " TEXT," 
				+ COLUMN_CART_QT + " INTEGER" + ")";
		
		String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER + "("
				+ COLUMN_USER_SAP + " TEXT,"
				+ COLUMN_USER_SAP_IS_VERIFIED + " INTEGER,"
				+ COLUMN_USER_SOCIETA + " TEXT,"
				+ COLUMN_USER_NOME + " TEXT," 
				+ COLUMN_USER_COGNOME + " TEXT," 
				+ COLUMN_USER_INDIRIZZO + " TEXT," 
				+ COLUMN_USER_CAP + " TEXT," 
				+ COLUMN_USER_CITTA + " TEXT," 
				+ COLUMN_USER_NAZIONE + " TEXT," 
				+ COLUMN_USER_TELEFONO + " TEXT," 
				+ COLUMN_USER_IVA + " TEXT" + ")";
	             
		String CREATE_TABLE_ARCHIVE = "CREATE TABLE " + TABLE_ARCHIVE + "("
				+ COLUMN_CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ COLUMN_ARCHIVE_DATA + " TEXT,"
				+ COLUMN_ARCHIVE_TIMESTAMP + " TEXT,"
				+ COLUMN_ARCHIVE_STATO_ORDINE + " TEXT," 
				+ COLUMN_ARCHIVE_CONTENUTO + " TEXT," 
				+ COLUMN_ARCHIVE_TYPE_FLOW + " TEXT," 
				+ COLUMN_ARCHIVE_ID_ORDER + " TEXT" + ")";
		
		String CREATE_TABLE_WHOLESALERS = "CREATE TABLE " + TABLE_WHOLESALERS + "("
				+ COLUMN_CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ COLUMN_WHOLESALER_NAME + " TEXT,"
				+ COLUMN_WHOLESALER_EMAIL + " TEXT" + ")";
		
		
		db.execSQL(CREATE_TABLE_CART);	
		db.execSQL(CREATE_TABLE_USER);
		db.execSQL(CREATE_TABLE_ARCHIVE);
		db.execSQL(CREATE_TABLE_WHOLESALERS);
	}

	// No schema migrations
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database file in the app's databases folder
	 */
	public void openDataBase() {
		// The path is built from the fixed package folder plus the name given to the constructor.
		// Later calls replace this handle with their own.
		database = SQLiteDatabase.openDatabase(DB_PATH + dbName, null, SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Populates the cart from the selected order.
	 *
	 * @param orderId the id of the order
	 */
	public void populateCartFromOrder(int orderId) {
		// The cart is emptied at once, but the order lines are inserted later on the main thread.
		// When this method returns the cart is still empty, and code that reads it immediately
		// will see no rows.
		emptyCart();
		Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getOrderFromArchive(orderId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::insertOrder, Throwable::printStackTrace);
	}

	/**
	 * Usata per sapere se si hanno i dati utente in db
	 */
	public boolean userDataisEmpty()
	{
		boolean isEmpty = true;
		database = this.getReadableDatabase();
		// Select All Query
		String selectQuery = "Select * FROM" + " " + TABLE_USER;
		// cursor point to the location of your result
		Cursor cursor = database.rawQuery(selectQuery, null);
		// Any row counts, whatever its contents.
		if (cursor.getCount() > 0) isEmpty = false;
		cursor.close();
		database.close();
		return isEmpty;
	}
}
