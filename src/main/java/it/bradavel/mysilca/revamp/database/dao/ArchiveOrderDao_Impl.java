/*
 * Stores archived orders in the archiveOrder table and reads them back for the ArchiveOrderDao
 * interface. Writes go through an insertion adapter that flattens each ArchiveOrder and its four
 * nested parts (user, wholesaler/distributor, billing data, shipping address) into 32 positional
 * columns. The order details become a single string produced by Converters. The reads reverse that
 * mapping column by column, and a nested part comes back only when at least one of its columns
 * holds a value. Both write methods run their statement inside a database transaction. Every read
 * borrows a pooled query and a cursor, and a finally block closes and releases them whether the
 * read succeeds or throws.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import it.bradavel.mysilca.revamp.database.Converters;
import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;
import it.bradavel.mysilca.revamp.network.response.ArchiveBillData;
import it.bradavel.mysilca.revamp.network.response.ArchiveShipAddress;
import it.bradavel.mysilca.revamp.network.response.ArchiveUser;
import it.bradavel.mysilca.revamp.network.response.ArchiveWholesalerDistributor;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method runs synchronously on the calling thread against the RoomDatabase passed to the
 * constructor. The nested objects share the single archiveOrder row, so the column names in the
 * insert and in both read paths must stay in step with one another.
 */
public class ArchiveOrderDao_Impl implements ArchiveOrderDao {
  /**
   * Database handle used both to open and close transactions and to run the read queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it holds the SQL text and the order
   * in which values are bound.
   */
  private final EntityInsertionAdapter __insertionAdapterOfArchiveOrder;

  /**
   * Reusable DELETE statement; each acquire must be paired with a release, as emptyTable does in
   * its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  /**
   * Only builds the two reusable statement holders; no SQL runs until one of the DAO methods is
   * called.
   */
  public ArchiveOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArchiveOrder = new EntityInsertionAdapter<ArchiveOrder>(__db) {
      @Override
      public String createQuery() {
        // The 32 column names and the 32 placeholders match by position, so bind() must fill index
        // 1 (id) through 32 (company_ship) in exactly this order. nullif(?, 0) turns an id of 0
        // into NULL, so an entity that was never given an id is not stored with key 0. INSERT OR
        // REPLACE removes any existing row that conflicts on a unique key before inserting, so
        // saving an order again with the same non-zero id overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `archiveOrder`(`id`,`timestamp`,`buyerOrderNumber`,`note`,`flow`,`type`,`order_details`,`name`,`surname`,`email`,`id_ekc`,`countryLang`,`saleOrganizationCode`,`sapCode`,`name_wholesaler`,`email_wholesaler`,`zip`,`phone`,`address`,`email_bill`,`company`,`state`,`vat`,`country_bill`,`city_bill`,`shipAddressCode`,`state_ship`,`zip_ship`,`address_ship`,`city`,`country`,`company_ship`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArchiveOrder value) {
        // id is a primitive and is always bound; the value 0 is the one the query's nullif turns
        // into NULL.
        stmt.bindLong(1, value.id);
        if (value.timestamp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.timestamp);
        }
        if (value.buyerOrderNumber == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.buyerOrderNumber);
        }
        if (value.note == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.note);
        }
        if (value.flow == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.flow);
        }
        // type is a primitive int bound as a long, so it is never NULL; getArchiveOrders filters
        // on this column.
        stmt.bindLong(6, value.type);
        final String _tmp;
        // The whole detail list goes into one text column. Converters turns it into a string here,
        // and stringToOrderDetailModelList turns it back on read. The two conversions must stay
        // inverse to each other for a saved order to come back with the same details.
        _tmp = Converters.orderDetailModelListToString(value.order_details);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // Nested objects are spread over consecutive columns. When the whole object is null, each
        // of its columns is still bound to NULL. Several orders inserted in one call share the
        // same statement, so this keeps a placeholder from holding a value bound for an earlier
        // order.
        final ArchiveUser _tmpUser;
        _tmpUser = value.user;
        // User fields use columns 8 to 14. For example, a user with only email set binds NULL at 8
        // and 9, the email at 10, and NULL at 11 through 14.
        if (_tmpUser != null) {
          if (_tmpUser.getName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUser.getName());
          }
          if (_tmpUser.getSurname() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpUser.getSurname());
          }
          if (_tmpUser.getEmail() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpUser.getEmail());
          }
          if (_tmpUser.getId_ekc() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUser.getId_ekc());
          }
          if (_tmpUser.getCountryLang() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpUser.getCountryLang());
          }
          if (_tmpUser.getSaleOrganizationCode() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpUser.getSaleOrganizationCode());
          }
          if (_tmpUser.getSapCode() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUser.getSapCode());
          }
        } else {
          // Seven NULLs here match the seven user columns bound in the other branch. Adding a user
          // field means changing both branches, the column list and both read paths.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        final ArchiveWholesalerDistributor _tmpWholesaler_distributor;
        _tmpWholesaler_distributor = value.wholesaler_distributor;
        // Columns 15 and 16. A null wholesaler binds both to NULL, which the read side then turns
        // back into a null wholesaler.
        if (_tmpWholesaler_distributor != null) {
          if (_tmpWholesaler_distributor.getName_wholesaler() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpWholesaler_distributor.getName_wholesaler());
          }
          if (_tmpWholesaler_distributor.getEmail_wholesaler() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpWholesaler_distributor.getEmail_wholesaler());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        final ArchiveBillData _tmpBill_data;
        _tmpBill_data = value.bill_data;
        // Billing data spans the nine columns 17 to 25, from zip to city_bill.
        if (_tmpBill_data != null) {
          if (_tmpBill_data.getZip() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpBill_data.getZip());
          }
          if (_tmpBill_data.getPhone() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpBill_data.getPhone());
          }
          if (_tmpBill_data.getAddress() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpBill_data.getAddress());
          }
          if (_tmpBill_data.getEmail_bill() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpBill_data.getEmail_bill());
          }
          if (_tmpBill_data.getCompany() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpBill_data.getCompany());
          }
          if (_tmpBill_data.getState() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpBill_data.getState());
          }
          if (_tmpBill_data.getVat() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpBill_data.getVat());
          }
          if (_tmpBill_data.getCountry_bill() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpBill_data.getCountry_bill());
          }
          if (_tmpBill_data.getCity_bill() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpBill_data.getCity_bill());
          }
        } else {
          // Nine NULLs covering columns 17 to 25, matching the non-null branch one for one.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        final ArchiveShipAddress _tmpShip_address;
        _tmpShip_address = value.ship_address;
        // Shipping address spans the seven columns 26 to 32; company_ship at 32 is the last
        // placeholder in the query.
        if (_tmpShip_address != null) {
          if (_tmpShip_address.getShipAddressCode() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpShip_address.getShipAddressCode());
          }
          if (_tmpShip_address.getState_ship() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpShip_address.getState_ship());
          }
          if (_tmpShip_address.getZip_ship() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpShip_address.getZip_ship());
          }
          if (_tmpShip_address.getAddress_ship() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpShip_address.getAddress_ship());
          }
          if (_tmpShip_address.getCity() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpShip_address.getCity());
          }
          if (_tmpShip_address.getCountry() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpShip_address.getCountry());
          }
          if (_tmpShip_address.getCompany_ship() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpShip_address.getCompany_ship());
          }
        } else {
          // Seven NULLs for columns 26 to 32, completing the row when no shipping address is set.
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every row of archiveOrder regardless of type.
        final String _query = "DELETE FROM archiveOrder";
        return _query;
      }
    };
  }

  /**
   * All given orders are written inside one transaction. If any insert throws,
   * setTransactionSuccessful is never reached and endTransaction rolls back every row from this
   * call. An empty argument list commits an empty transaction and changes nothing.
   */
  @Override
  public void insertOrders(final ArchiveOrder... orders) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfArchiveOrder.insert(orders);
      // Must come after the last insert and before endTransaction; without it the finally block
      // would roll the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed; an exception from
      // the insert still reaches the caller afterwards.
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    // The shared statement is taken before the transaction opens and given back in the finally
    // block after the transaction ends, so it returns to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyTable.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded; an empty table simply deletes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  /**
   * Returns every order of the given type as a new list. A type with no rows yields an empty list,
   * not null.
   */
  @Override
  public List<ArchiveOrder> getArchiveOrders(final int type) {
    // timestamp is written with bindString, so newest-first holds only as far as those stored
    // strings sort in time order.
    final String _sql = "SELECT * FROM archiveOrder where type = ? ORDER BY timestamp DESC";
    // Borrows a pooled query object sized for one argument; the finally block at the end gives it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indices start at 1, so the single type argument goes to index 1.
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop. getColumnIndexOrThrow throws at once
      // if the table lacks any of them, rather than letting the loop read from a wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfBuyerOrderNumber = _cursor.getColumnIndexOrThrow("buyerOrderNumber");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFlow = _cursor.getColumnIndexOrThrow("flow");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfOrderDetails = _cursor.getColumnIndexOrThrow("order_details");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfIdEkc = _cursor.getColumnIndexOrThrow("id_ekc");
      final int _cursorIndexOfCountryLang = _cursor.getColumnIndexOrThrow("countryLang");
      final int _cursorIndexOfSaleOrganizationCode = _cursor.getColumnIndexOrThrow("saleOrganizationCode");
      final int _cursorIndexOfSapCode = _cursor.getColumnIndexOrThrow("sapCode");
      final int _cursorIndexOfNameWholesaler = _cursor.getColumnIndexOrThrow("name_wholesaler");
      final int _cursorIndexOfEmailWholesaler = _cursor.getColumnIndexOrThrow("email_wholesaler");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmailBill = _cursor.getColumnIndexOrThrow("email_bill");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfVat = _cursor.getColumnIndexOrThrow("vat");
      final int _cursorIndexOfCountryBill = _cursor.getColumnIndexOrThrow("country_bill");
      final int _cursorIndexOfCityBill = _cursor.getColumnIndexOrThrow("city_bill");
      final int _cursorIndexOfShipAddressCode = _cursor.getColumnIndexOrThrow("shipAddressCode");
      final int _cursorIndexOfStateShip = _cursor.getColumnIndexOrThrow("state_ship");
      final int _cursorIndexOfZipShip = _cursor.getColumnIndexOrThrow("zip_ship");
      final int _cursorIndexOfAddressShip = _cursor.getColumnIndexOrThrow("address_ship");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfCompanyShip = _cursor.getColumnIndexOrThrow("company_ship");
      // Pre-sized to the row count so the list does not have to grow while rows are added.
      final List<ArchiveOrder> _result = new ArrayList<ArchiveOrder>(_cursor.getCount());
      // The cursor starts before the first row, so each pass maps exactly one row and an empty
      // result skips the loop entirely.
      while(_cursor.moveToNext()) {
        final ArchiveOrder _item;
        _item = new ArchiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final String _tmpBuyerOrderNumber;
        _tmpBuyerOrderNumber = _cursor.getString(_cursorIndexOfBuyerOrderNumber);
        _item.buyerOrderNumber = _tmpBuyerOrderNumber;
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.note = _tmpNote;
        final String _tmpFlow;
        _tmpFlow = _cursor.getString(_cursorIndexOfFlow);
        _item.flow = _tmpFlow;
        final int _tmpType;
        // Bound as a long on insert but read back as an int; every row here matches the requested
        // type because of the WHERE clause.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOrderDetails);
        // The stored text goes straight to the converter, including a null string when the column
        // is NULL; what a null produces is up to Converters.
        _item.order_details = Converters.stringToOrderDetailModelList(_tmp);
        final ArchiveUser _tmpUser;
        // A nested object is rebuilt only if at least one of its columns is non-NULL. With all
        // seven user columns NULL, the user field stays null. As a result, an ArchiveUser saved
        // with every field null comes back as a null user, not an empty one. A row with only email
        // set yields a user with that email and six null fields.
        if (! (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSurname) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfIdEkc) && _cursor.isNull(_cursorIndexOfCountryLang) && _cursor.isNull(_cursorIndexOfSaleOrganizationCode) && _cursor.isNull(_cursorIndexOfSapCode))) {
          _tmpUser = new ArchiveUser();
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpUser.setName(_tmpName);
          final String _tmpSurname;
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
          _tmpUser.setSurname(_tmpSurname);
          final String _tmpEmail;
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.setEmail(_tmpEmail);
          final String _tmpId_ekc;
          _tmpId_ekc = _cursor.getString(_cursorIndexOfIdEkc);
          _tmpUser.setId_ekc(_tmpId_ekc);
          final String _tmpCountryLang;
          _tmpCountryLang = _cursor.getString(_cursorIndexOfCountryLang);
          _tmpUser.setCountryLang(_tmpCountryLang);
          final String _tmpSaleOrganizationCode;
          _tmpSaleOrganizationCode = _cursor.getString(_cursorIndexOfSaleOrganizationCode);
          _tmpUser.setSaleOrganizationCode(_tmpSaleOrganizationCode);
          final String _tmpSapCode;
          _tmpSapCode = _cursor.getString(_cursorIndexOfSapCode);
          _tmpUser.setSapCode(_tmpSapCode);
        } else {
          _tmpUser = null;
        }
        _item.user = _tmpUser;
        final ArchiveWholesalerDistributor _tmpWholesaler_distributor;
        // Same all-NULL rule over the two wholesaler columns; either one holding a value is enough
        // to create the object.
        if (! (_cursor.isNull(_cursorIndexOfNameWholesaler) && _cursor.isNull(_cursorIndexOfEmailWholesaler))) {
          _tmpWholesaler_distributor = new ArchiveWholesalerDistributor();
          final String _tmpName_wholesaler;
          _tmpName_wholesaler = _cursor.getString(_cursorIndexOfNameWholesaler);
          _tmpWholesaler_distributor.setName_wholesaler(_tmpName_wholesaler);
          final String _tmpEmail_wholesaler;
          _tmpEmail_wholesaler = _cursor.getString(_cursorIndexOfEmailWholesaler);
          _tmpWholesaler_distributor.setEmail_wholesaler(_tmpEmail_wholesaler);
        } else {
          _tmpWholesaler_distributor = null;
        }
        _item.wholesaler_distributor = _tmpWholesaler_distributor;
        final ArchiveBillData _tmpBill_data;
        // Nine billing columns take part in this test; a row with only the VAT value filled still
        // produces an ArchiveBillData.
        if (! (_cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfEmailBill) && _cursor.isNull(_cursorIndexOfCompany) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfVat) && _cursor.isNull(_cursorIndexOfCountryBill) && _cursor.isNull(_cursorIndexOfCityBill))) {
          _tmpBill_data = new ArchiveBillData();
          final String _tmpZip;
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
          _tmpBill_data.setZip(_tmpZip);
          final String _tmpPhone;
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
          _tmpBill_data.setPhone(_tmpPhone);
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          _tmpBill_data.setAddress(_tmpAddress);
          final String _tmpEmail_bill;
          _tmpEmail_bill = _cursor.getString(_cursorIndexOfEmailBill);
          _tmpBill_data.setEmail_bill(_tmpEmail_bill);
          final String _tmpCompany;
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          _tmpBill_data.setCompany(_tmpCompany);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          _tmpBill_data.setState(_tmpState);
          final String _tmpVat;
          _tmpVat = _cursor.getString(_cursorIndexOfVat);
          _tmpBill_data.setVat(_tmpVat);
          final String _tmpCountry_bill;
          _tmpCountry_bill = _cursor.getString(_cursorIndexOfCountryBill);
          _tmpBill_data.setCountry_bill(_tmpCountry_bill);
          final String _tmpCity_bill;
          _tmpCity_bill = _cursor.getString(_cursorIndexOfCityBill);
          _tmpBill_data.setCity_bill(_tmpCity_bill);
        } else {
          _tmpBill_data = null;
        }
        _item.bill_data = _tmpBill_data;
        final ArchiveShipAddress _tmpShip_address;
        // Same rule for the seven shipping columns; city and country are checked here as shipping
        // fields, not billing ones.
        if (! (_cursor.isNull(_cursorIndexOfShipAddressCode) && _cursor.isNull(_cursorIndexOfStateShip) && _cursor.isNull(_cursorIndexOfZipShip) && _cursor.isNull(_cursorIndexOfAddressShip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCompanyShip))) {
          _tmpShip_address = new ArchiveShipAddress();
          final String _tmpShipAddressCode;
          _tmpShipAddressCode = _cursor.getString(_cursorIndexOfShipAddressCode);
          _tmpShip_address.setShipAddressCode(_tmpShipAddressCode);
          final String _tmpState_ship;
          _tmpState_ship = _cursor.getString(_cursorIndexOfStateShip);
          _tmpShip_address.setState_ship(_tmpState_ship);
          final String _tmpZip_ship;
          _tmpZip_ship = _cursor.getString(_cursorIndexOfZipShip);
          _tmpShip_address.setZip_ship(_tmpZip_ship);
          final String _tmpAddress_ship;
          _tmpAddress_ship = _cursor.getString(_cursorIndexOfAddressShip);
          _tmpShip_address.setAddress_ship(_tmpAddress_ship);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          _tmpShip_address.setCity(_tmpCity);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          _tmpShip_address.setCountry(_tmpCountry);
          final String _tmpCompany_ship;
          _tmpCompany_ship = _cursor.getString(_cursorIndexOfCompanyShip);
          _tmpShip_address.setCompany_ship(_tmpCompany_ship);
        } else {
          _tmpShip_address = null;
        }
        _item.ship_address = _tmpShip_address;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows across every type, not only one. COUNT(id) skips rows whose id is NULL.
   */
  @Override
  public int getNumOfOrders() {
    final String _sql = "SELECT COUNT(id) FROM archiveOrder";
    // No arguments, yet the pooled query still has to be released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate without GROUP BY returns one row even on an empty table, where COUNT itself
      // is 0. The else branch only covers a cursor that unexpectedly has no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one order by id and rebuilds it with the same column mapping as getArchiveOrders.
   * Returns null when no row has that id, so callers must check the result.
   */
  @Override
  public ArchiveOrder getOrder(final int id) {
    // Only the first row is mapped; if several rows matched, the rest would be ignored.
    final String _sql = "SELECT * FROM archiveOrder where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // An order inserted with id 0 was written with a NULL id by nullif, so looking it up with 0
    // does not find it.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfBuyerOrderNumber = _cursor.getColumnIndexOrThrow("buyerOrderNumber");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFlow = _cursor.getColumnIndexOrThrow("flow");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfOrderDetails = _cursor.getColumnIndexOrThrow("order_details");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfIdEkc = _cursor.getColumnIndexOrThrow("id_ekc");
      final int _cursorIndexOfCountryLang = _cursor.getColumnIndexOrThrow("countryLang");
      final int _cursorIndexOfSaleOrganizationCode = _cursor.getColumnIndexOrThrow("saleOrganizationCode");
      final int _cursorIndexOfSapCode = _cursor.getColumnIndexOrThrow("sapCode");
      final int _cursorIndexOfNameWholesaler = _cursor.getColumnIndexOrThrow("name_wholesaler");
      final int _cursorIndexOfEmailWholesaler = _cursor.getColumnIndexOrThrow("email_wholesaler");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfEmailBill = _cursor.getColumnIndexOrThrow("email_bill");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfVat = _cursor.getColumnIndexOrThrow("vat");
      final int _cursorIndexOfCountryBill = _cursor.getColumnIndexOrThrow("country_bill");
      final int _cursorIndexOfCityBill = _cursor.getColumnIndexOrThrow("city_bill");
      final int _cursorIndexOfShipAddressCode = _cursor.getColumnIndexOrThrow("shipAddressCode");
      final int _cursorIndexOfStateShip = _cursor.getColumnIndexOrThrow("state_ship");
      final int _cursorIndexOfZipShip = _cursor.getColumnIndexOrThrow("zip_ship");
      final int _cursorIndexOfAddressShip = _cursor.getColumnIndexOrThrow("address_ship");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfCompanyShip = _cursor.getColumnIndexOrThrow("company_ship");
      final ArchiveOrder _result;
      // moveToFirst returns false on an empty result, which leads to the null returned below.
      if(_cursor.moveToFirst()) {
        _result = new ArchiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.timestamp = _tmpTimestamp;
        final String _tmpBuyerOrderNumber;
        _tmpBuyerOrderNumber = _cursor.getString(_cursorIndexOfBuyerOrderNumber);
        _result.buyerOrderNumber = _tmpBuyerOrderNumber;
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.note = _tmpNote;
        final String _tmpFlow;
        _tmpFlow = _cursor.getString(_cursorIndexOfFlow);
        _result.flow = _tmpFlow;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOrderDetails);
        _result.order_details = Converters.stringToOrderDetailModelList(_tmp);
        final ArchiveUser _tmpUser;
        // Same all-NULL rule as in getArchiveOrders. The four blocks below must stay identical to
        // the list version so both reads build the same objects from the same row.
        if (! (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSurname) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfIdEkc) && _cursor.isNull(_cursorIndexOfCountryLang) && _cursor.isNull(_cursorIndexOfSaleOrganizationCode) && _cursor.isNull(_cursorIndexOfSapCode))) {
          _tmpUser = new ArchiveUser();
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpUser.setName(_tmpName);
          final String _tmpSurname;
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
          _tmpUser.setSurname(_tmpSurname);
          final String _tmpEmail;
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          _tmpUser.setEmail(_tmpEmail);
          final String _tmpId_ekc;
          _tmpId_ekc = _cursor.getString(_cursorIndexOfIdEkc);
          _tmpUser.setId_ekc(_tmpId_ekc);
          final String _tmpCountryLang;
          _tmpCountryLang = _cursor.getString(_cursorIndexOfCountryLang);
          _tmpUser.setCountryLang(_tmpCountryLang);
          final String _tmpSaleOrganizationCode;
          _tmpSaleOrganizationCode = _cursor.getString(_cursorIndexOfSaleOrganizationCode);
          _tmpUser.setSaleOrganizationCode(_tmpSaleOrganizationCode);
          final String _tmpSapCode;
          _tmpSapCode = _cursor.getString(_cursorIndexOfSapCode);
          _tmpUser.setSapCode(_tmpSapCode);
        } else {
          _tmpUser = null;
        }
        _result.user = _tmpUser;
        final ArchiveWholesalerDistributor _tmpWholesaler_distributor;
        if (! (_cursor.isNull(_cursorIndexOfNameWholesaler) && _cursor.isNull(_cursorIndexOfEmailWholesaler))) {
          _tmpWholesaler_distributor = new ArchiveWholesalerDistributor();
          final String _tmpName_wholesaler;
          _tmpName_wholesaler = _cursor.getString(_cursorIndexOfNameWholesaler);
          _tmpWholesaler_distributor.setName_wholesaler(_tmpName_wholesaler);
          final String _tmpEmail_wholesaler;
          _tmpEmail_wholesaler = _cursor.getString(_cursorIndexOfEmailWholesaler);
          _tmpWholesaler_distributor.setEmail_wholesaler(_tmpEmail_wholesaler);
        } else {
          _tmpWholesaler_distributor = null;
        }
        _result.wholesaler_distributor = _tmpWholesaler_distributor;
        final ArchiveBillData _tmpBill_data;
        // A single non-NULL billing column, such as phone alone, is enough to attach an
        // ArchiveBillData to the result.
        if (! (_cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfEmailBill) && _cursor.isNull(_cursorIndexOfCompany) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfVat) && _cursor.isNull(_cursorIndexOfCountryBill) && _cursor.isNull(_cursorIndexOfCityBill))) {
          _tmpBill_data = new ArchiveBillData();
          final String _tmpZip;
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
          _tmpBill_data.setZip(_tmpZip);
          final String _tmpPhone;
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
          _tmpBill_data.setPhone(_tmpPhone);
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          _tmpBill_data.setAddress(_tmpAddress);
          final String _tmpEmail_bill;
          _tmpEmail_bill = _cursor.getString(_cursorIndexOfEmailBill);
          _tmpBill_data.setEmail_bill(_tmpEmail_bill);
          final String _tmpCompany;
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          _tmpBill_data.setCompany(_tmpCompany);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          _tmpBill_data.setState(_tmpState);
          final String _tmpVat;
          _tmpVat = _cursor.getString(_cursorIndexOfVat);
          _tmpBill_data.setVat(_tmpVat);
          final String _tmpCountry_bill;
          _tmpCountry_bill = _cursor.getString(_cursorIndexOfCountryBill);
          _tmpBill_data.setCountry_bill(_tmpCountry_bill);
          final String _tmpCity_bill;
          _tmpCity_bill = _cursor.getString(_cursorIndexOfCityBill);
          _tmpBill_data.setCity_bill(_tmpCity_bill);
        } else {
          _tmpBill_data = null;
        }
        _result.bill_data = _tmpBill_data;
        final ArchiveShipAddress _tmpShip_address;
        if (! (_cursor.isNull(_cursorIndexOfShipAddressCode) && _cursor.isNull(_cursorIndexOfStateShip) && _cursor.isNull(_cursorIndexOfZipShip) && _cursor.isNull(_cursorIndexOfAddressShip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCompanyShip))) {
          _tmpShip_address = new ArchiveShipAddress();
          final String _tmpShipAddressCode;
          _tmpShipAddressCode = _cursor.getString(_cursorIndexOfShipAddressCode);
          _tmpShip_address.setShipAddressCode(_tmpShipAddressCode);
          final String _tmpState_ship;
          _tmpState_ship = _cursor.getString(_cursorIndexOfStateShip);
          _tmpShip_address.setState_ship(_tmpState_ship);
          final String _tmpZip_ship;
          _tmpZip_ship = _cursor.getString(_cursorIndexOfZipShip);
          _tmpShip_address.setZip_ship(_tmpZip_ship);
          final String _tmpAddress_ship;
          _tmpAddress_ship = _cursor.getString(_cursorIndexOfAddressShip);
          _tmpShip_address.setAddress_ship(_tmpAddress_ship);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          _tmpShip_address.setCity(_tmpCity);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          _tmpShip_address.setCountry(_tmpCountry);
          final String _tmpCompany_ship;
          _tmpCompany_ship = _cursor.getString(_cursorIndexOfCompanyShip);
          _tmpShip_address.setCompany_ship(_tmpCompany_ship);
        } else {
          _tmpShip_address = null;
        }
        _result.ship_address = _tmpShip_address;
      } else {
        // No matching id gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally so an exception while mapping still frees the cursor and
      // the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
