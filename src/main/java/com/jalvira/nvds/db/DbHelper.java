/*
 * Keeps local copies of gallery invoice rows, dashboard product-group rows and a per-user sync
 * record in one SQLite database, and tracks per row whether its thumbnail and full image have been
 * downloaded. Every query goes through the static mDb, which is only assigned by open() or
 * dbIsOpen(), so one of those must run before anything else and close() only after. Rows are
 * inserted with both download statuses at -1; a caller then takes one pending row at a time from
 * getDownload, getEmptyImageDownload or getDashBoardDownload, fetches its files and writes the
 * path and new status back through the update*Path methods. The list, search and count methods
 * mostly look only at rows whose thumbnail status is 1, so a row stays hidden until its thumbnail
 * is recorded. The User table stores sync progress per userId through checkUser, createUser,
 * updateUser and isRecord.
 */
package com.jalvira.nvds.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.jalvira.nvds.pojo.GalleryList;
import com.jalvira.nvds.pojo.User;
import com.jalvira.nvds.vo.GalleryListVo;
import com.jalvira.nvds.vo.GroupListVo;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {
	/**
	 * Per-instance helper, created lazily by open() or dbIsOpen(); close() uses it without a null
	 * check, so close() must follow an open on the same instance.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Static, so it is shared by every DbHelper instance; each open() or dbIsOpen() replaces it
	 * with the connection from that instance's helper.
	 */
	private static SQLiteDatabase mDb;
	/**
	 * Static and overwritten by every constructor call, so a helper created later uses whichever
	 * context was stored most recently.
	 */
	private static Context mCtx = null;
	public static final String LOGTAG = DbHelper.class.getSimpleName();

	private static String DATABASE_NAME = "natmarkproduct.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops all three tables and the
	 * data in them.
	 */
	private static int DATABASE_VERSION = 1;

	private static final String GALLERY_LIST = "GalleryList";
	private static final String DASHBOARD = "Dashboard";
	/**
	 * The table is created as "User" in USER_TABLE; SQLite table names are case-insensitive, so
	 * both spellings refer to the same table.
	 */
	private static final String USER = "user";

	// Coloumn GalleryList
	public static final String ID_DELETE = "id_delete";
	/**
	 * These three hold the same strings as PRODUCT_ID, GROUP_ID and PRODUCT_GROUP_ID, so
	 * createGalleryList writing the dashboard constants still fills these gallery columns.
	 */
	public static final String PRODUCT_ID_PURCHASE = "product_id";
	public static final String GROUP_ID_PURCHASE = "group_id";
	public static final String PRODUCT_GROUP_ID_PURCHASE = "product_group_id";
	public static final String INVOICE_ID = "InvoiceId";
	public static final String INVOICEDET_ID = "InvoiceDetId";
	public static final String ORDER_NO = "OrdrNo";
	public static final String INVOICE_DATE = "InvoiceDate";
	public static final String INVOICE_NO = "InvoiceNo";
	public static final String SALES_ITEM_NAME = "SalesItemname";
	public static final String PHOTO_NUMBER = "PhotoNumber";
	public static final String LENGTH = "Length";
	public static final String WIDTH = "Width";
	public static final String NO_OF_SHEETS = "NoOfSheets";
	public static final String SQMTR = "SQMtr";
	public static final String RATE = "Rate";
	public static final String AMOUNT = "Amount";
	/**
	 * Download status is -1 on insert, 1 means done and 2 a thumbnail download that failed. Queries
	 * treat any value below 1 as still pending and only 1 as done, so 2 is neither fetched again
	 * nor shown.
	 */
	public static final String THUMB_DOWN_STATUS = "thumb_down_status";
	/**
	 * Set to -1 on insert like the thumbnail status; getQueryGalleryImages and getAllInvoiceNo
	 * require both statuses to be 1.
	 */
	public static final String IMG_DOWN_STATUS = "img_down_status";
	public static final String THUMB_PATH = "thumbPath";
	public static final String IMG_PATH = "imgPath";

	// Coloumn Dashboard
	public static final String PRODUCT_GROUP_ID = "product_group_id";
	public static final String IMAGE = "image";
	public static final String UPDATED_AT = "updated_at";
	public static final String CREATED_AT = "created_at";

	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_ID = "group_id";
	public static final String DESCRIPTION = "description";
	public static final String GREEN_RATING = "green_rating";
	public static final String EXCLUSIVELY = "exclusivity";
	public static final String COMMERCIAL_NAME = "commercial_name";
	public static final String PRODUCT_ID = "product_id";
	public static final String GRAIN_NAME = "grain_name";
	public static final String PRODUCT_NAME = "product_name";
	public static final String IS_ACCEPT = "is_accept";
	public static final String IS_ASSIGN = "is_assign";

	public static final String CATEGORY_NAME = "category_name";
	public static final String SERIES_NAME = "series_name";
	public static final String IMAGE_BIG = "image_big";
	public static final String TOTAL_QTY = "total_qty";
	public static final String PRODUCT_SIZE_ID = "product_size_id";
	public static final String SIZE_NAME = "size_name";
	public static final String QUANTITY = "quantity";

	// Coloumn User
	public static final String USER_ID = "userId";
	public static final String INDEX = "lastIndex";
	public static final String LAST_SYNC_DATE = "lastSyncDate";
	public static final String IS_LAST_RECORD = "lastRecord";
	public static final String TOTAL_GROUP = "total_group";

	// Creating Table
	private static final String GALLERY_LIST_TABLE = "CREATE TABLE "
			+ GALLERY_LIST + " ( " + BaseColumns._ID + " integer PRIMARY KEY , " + USER_ID
			+ " text," + ID_DELETE + " text," + PRODUCT_ID_PURCHASE + " text,"
			+ GROUP_ID_PURCHASE + " text," + PRODUCT_GROUP_ID_PURCHASE
			+ " text," + INVOICE_ID + " integer," + INVOICEDET_ID
			+ " integer, " + ORDER_NO + " text, " + INVOICE_DATE + " text, "
			+ INVOICE_NO + " integer, " + SALES_ITEM_NAME + " text, "
			+ PHOTO_NUMBER + " text, " + LENGTH + " double, " + WIDTH
			+ " double, " + NO_OF_SHEETS + " integer, " + SQMTR + " double, "
			+ RATE + " integer, " + AMOUNT + " integer, " + IMAGE_BIG
			+ " text, " + IMAGE + " text, " + THUMB_PATH + " text, "+ IMG_PATH + " text, " 
			+ THUMB_DOWN_STATUS + " integer, " + IMG_DOWN_STATUS + " integer);";

	/**
	 * Both content tables carry the same path and status columns; _ID is declared integer PRIMARY
	 * KEY, so it is the SQLite rowid and is what insert() returns.
	 */
	private static final String DASHBOARD_TABLE = "CREATE TABLE " + DASHBOARD
			+ " ( " + BaseColumns._ID + " integer PRIMARY KEY , " + USER_ID
			+ " text," + PRODUCT_GROUP_ID + " text," + IMAGE + " text,"
			+ CREATED_AT + " text," + UPDATED_AT + " text,"
			+ GROUP_NAME + " text, " + GROUP_ID + " text, " + DESCRIPTION
			+ " text, " + GREEN_RATING + " text, " + EXCLUSIVELY + " text, "
			+ COMMERCIAL_NAME + " text, " + PRODUCT_ID + " text, "
			+ GRAIN_NAME + " text, " + PRODUCT_NAME + " text, " + IS_ACCEPT
			+ " text, " + IS_ASSIGN + " text, " + CATEGORY_NAME + " text, "
			+ SERIES_NAME + " text, " + IMAGE_BIG + " text, " + TOTAL_QTY
			+ " integer, " + PRODUCT_SIZE_ID + " text, " + SIZE_NAME
			+ " text, " + QUANTITY + " integer, " + THUMB_PATH + " text, "+ IMG_PATH + " text, " 
			+ THUMB_DOWN_STATUS
			+ " integer, " + IMG_DOWN_STATUS + " integer);";

	/**
	 * One row per user holding sync progress; nothing in the schema makes userId unique, so
	 * uniqueness depends on callers using checkUser before createUser.
	 */
	private static final String USER_TABLE = "CREATE TABLE User ( "
			+ BaseColumns._ID + " integer PRIMARY KEY , " + USER_ID + " text,"
			+ INDEX + " integer, " + LAST_SYNC_DATE + " text, "
			+ TOTAL_GROUP + " integer, " + IS_LAST_RECORD + " integer);";

	/**
	 * Opens or creates the database file named above at the fixed version; SQLiteOpenHelper
	 * decides whether onCreate or onUpgrade runs when the database is first opened.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet, creating all three tables in
			// one pass.
			db.execSQL(GALLERY_LIST_TABLE);
			db.execSQL(DASHBOARD_TABLE);
			db.execSQL(USER_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// The old and new versions are ignored: every upgrade drops all tables and rebuilds
			// them empty, so no local data survives a version change.
			db.execSQL("DROP TABLE IF EXISTS " + GALLERY_LIST);
			db.execSQL("DROP TABLE IF EXISTS " + DASHBOARD);
			db.execSQL("DROP TABLE IF EXISTS " + USER);
			onCreate(db);

		}

	}

	/**
	 * Only stores the context; no database work happens until open() or dbIsOpen().
	 */
	public DbHelper(Context ctx) {
		DbHelper.mCtx = ctx;
	}

	/**
	 * A helper is created on the first call and reused after that. It must run before any query,
	 * since mDb is only set here.
	 */
	public DbHelper open() throws SQLException {
		if (mDbHelper == null)
			mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();

		return this;

	}

	/**
	 * Works exactly like open(), including creating the helper and reassigning mDb, then returns
	 * isOpen() on the fresh connection, so calling it also opens the database.
	 */
	public boolean dbIsOpen() {
		if (mDbHelper == null)
			mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();

		return mDb.isOpen();

	}

	/**
	 * Closes the shared connection first and then the helper; because mDb is static, this also
	 * closes the connection other instances were using.
	 */
	public void close() {
		mDb.close();
		mDbHelper.close();

	}

	/**
	 * Inserts one gallery row with both download statuses at -1 so it counts as pending; thumbPath
	 * and imgPath are left unset until the update*Path methods write them. Returns the new _ID, or
	 * -1 when SQLiteDatabase.insert fails.
	 */
	public long createGalleryList(GalleryList galleryList, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(USER_ID, userId);
		cv.put(ID_DELETE, galleryList.getId_delete());
		cv.put(PRODUCT_GROUP_ID, galleryList.getProduct_group_id());
		cv.put(GROUP_ID, galleryList.getGroup_id());
		cv.put(PRODUCT_ID, galleryList.getProduct_id());
		cv.put(INVOICE_ID, galleryList.getInvoiceId());
		cv.put(INVOICEDET_ID, galleryList.getInvoiceDetId());
		cv.put(ORDER_NO, galleryList.getOrdrNo());
		cv.put(INVOICE_DATE, galleryList.getInvoiceDate());
		cv.put(INVOICE_NO, galleryList.getInvoiceNo());
		cv.put(SALES_ITEM_NAME, galleryList.getSalesItemname());
		cv.put(PHOTO_NUMBER, galleryList.getPhotoNumber());

		cv.put(LENGTH, galleryList.getLength());
		cv.put(WIDTH, galleryList.getWidth());
		cv.put(NO_OF_SHEETS, galleryList.getNoOfSheets());
		cv.put(SQMTR, galleryList.getSQMtr());
		cv.put(RATE, galleryList.getRate());
		cv.put(AMOUNT, galleryList.getAmount());
		cv.put(IMAGE_BIG, galleryList.getImageBig());
		cv.put(IMAGE, galleryList.getImage());
		cv.put(THUMB_DOWN_STATUS, -1);
		cv.put(IMG_DOWN_STATUS, -1);

		return mDb.insert(GALLERY_LIST, null, cv);
	}

	/**
	 * Inserts a dashboard row marked pending (both statuses -1). Only the first entry of
	 * getSizesQuantity() is stored, so that list must hold at least one entry or get(0) throws.
	 */
	public long createDashBoard(GroupListVo.DataVo dataVo, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(PRODUCT_GROUP_ID, dataVo.getProductGroupId());
		cv.put(USER_ID, userId);
		cv.put(CREATED_AT, dataVo.getCreated_at());
		cv.put(UPDATED_AT, dataVo.getUpdated_at());
		cv.put(GROUP_NAME, dataVo.getGroupName());
		cv.put(GROUP_ID, dataVo.getGroupId());
		cv.put(DESCRIPTION, dataVo.getDescription());
		cv.put(GREEN_RATING, dataVo.getGreenRating());
		cv.put(EXCLUSIVELY, dataVo.getExclusivity());
		cv.put(COMMERCIAL_NAME, dataVo.getCommercialName());
		cv.put(PRODUCT_ID, dataVo.getProductId());
		cv.put(GRAIN_NAME, dataVo.getGrainName());
		cv.put(PRODUCT_NAME, dataVo.getProductName());
		cv.put(IS_ACCEPT, dataVo.getIsAccept());
		cv.put(IS_ASSIGN, dataVo.getIs_assign());
		cv.put(CATEGORY_NAME, dataVo.getCategoryName());
		cv.put(SERIES_NAME, dataVo.getSeriesName());
		cv.put(TOTAL_QTY, dataVo.getTotleQty());
		cv.put(PRODUCT_SIZE_ID, dataVo.getSizesQuantity().get(0)
				.getProductSizeId());
		cv.put(SIZE_NAME, dataVo.getSizesQuantity().get(0).getSizeName());
		cv.put(QUANTITY, dataVo.getSizesQuantity().get(0).getQuantity());
		cv.put(IMAGE_BIG, dataVo.getImageBig());
		cv.put(IMAGE, dataVo.getImage());

		cv.put(THUMB_DOWN_STATUS, -1);
		cv.put(IMG_DOWN_STATUS, -1);

		return mDb.insert(DASHBOARD, null, cv);
	}

	/**
	 * Matches on the id_delete text column using the int written as a string, so every row sharing
	 * that value is removed; deleteGalleryImage deletes by _ID instead.
	 */
	public void DELETE_GALLARYLIST_ITEM(int mPosition) {
		String query2 = "delete from " + GALLERY_LIST + " where " + ID_DELETE + "=?";
		mDb.execSQL(query2, new String[] { String.valueOf(mPosition) });
	}

	/**
	 * True when at least one User row has this userId.
	 */
	public boolean checkUser(String userId) {

		String query = "SELECT * FROM user WHERE " + USER_ID + "=?";
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0)
				return cursor.moveToFirst();
		} finally {
			cursor.close();
		}

		return false;
	}

	/**
	 * True when a Dashboard row exists for this user and product group; updateDashBoard matches on
	 * group_id as well, so a row found here may still be missed there if its group id differs.
	 */
	public boolean checkGroupExist(String userId, String productGroupId) {

		String query = "SELECT * FROM Dashboard WHERE " + USER_ID + "=? AND "
				+ PRODUCT_GROUP_ID + "=?";
		Cursor cursor = mDb.rawQuery(query, new String[] {
				String.valueOf(userId), String.valueOf(productGroupId) });
		try {
			if (cursor.getCount() > 0)
				return cursor.moveToFirst();
		} finally {
			cursor.close();
		}

		return false;
	}

	/**
	 * Inserts a new sync row; call it only when checkUser is false, since a second call adds a
	 * duplicate row for the same user.
	 */
	public long createUser(User user, String userId) {

		ContentValues cv = new ContentValues();
		cv.put(INDEX, user.getIndex());
		cv.put(USER_ID, userId);
		cv.put(LAST_SYNC_DATE, user.getLastSyncDate());
		cv.put(IS_LAST_RECORD, user.getLastRecord());
		cv.put(TOTAL_GROUP, user.getTotal_group());

		return mDb.insert(USER, null, cv);
	}

	/**
	 * Overwrites the sync fields of every row with this userId and returns how many rows changed;
	 * with no existing row it returns 0 and stores nothing.
	 */
	public long updateUser(User user, String userId) {

		ContentValues cv = new ContentValues();
		cv.put(INDEX, user.getIndex());
		cv.put(LAST_SYNC_DATE, user.getLastSyncDate());
		cv.put(IS_LAST_RECORD, user.getLastRecord());
		cv.put(TOTAL_GROUP, user.getTotal_group());

		return mDb.update(USER, cv, USER_ID + "=?",
				new String[] { String.valueOf(userId) });
	}

	/**
	 * Rewrites the descriptive fields only; paths and download statuses are not in cv, so images
	 * already downloaded for the row stay valid. Returns the number of rows updated, 0 when no row
	 * matches all three keys.
	 */
	public long updateDashBoard(GroupListVo.DataVo dataVo, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(PRODUCT_GROUP_ID, dataVo.getProductGroupId());
		cv.put(USER_ID, userId);
		cv.put(GROUP_NAME, dataVo.getGroupName());
		cv.put(CREATED_AT, dataVo.getCreated_at());
		cv.put(UPDATED_AT, dataVo.getUpdated_at());
		cv.put(GROUP_ID, dataVo.getGroupId());
		cv.put(DESCRIPTION, dataVo.getDescription());
		cv.put(GREEN_RATING, dataVo.getGreenRating());
		cv.put(EXCLUSIVELY, dataVo.getExclusivity());
		cv.put(COMMERCIAL_NAME, dataVo.getCommercialName());
		cv.put(PRODUCT_ID, dataVo.getProductId());
		cv.put(GRAIN_NAME, dataVo.getGrainName());
		cv.put(PRODUCT_NAME, dataVo.getProductName());
		cv.put(IS_ACCEPT, dataVo.getIsAccept());
		cv.put(IS_ASSIGN, dataVo.getIs_assign());
		cv.put(CATEGORY_NAME, dataVo.getCategoryName());
		cv.put(SERIES_NAME, dataVo.getSeriesName());
		cv.put(TOTAL_QTY, dataVo.getTotleQty());
		cv.put(PRODUCT_SIZE_ID, dataVo.getSizesQuantity().get(0)
				.getProductSizeId());
		cv.put(SIZE_NAME, dataVo.getSizesQuantity().get(0).getSizeName());
		cv.put(QUANTITY, dataVo.getSizesQuantity().get(0).getQuantity());
		cv.put(IMAGE_BIG, dataVo.getImageBig());
		cv.put(IMAGE, dataVo.getImage());

		return mDb.update(DASHBOARD, cv, USER_ID + "=? AND " + PRODUCT_GROUP_ID
				+ "=? AND " + GROUP_ID + "=?", new String[] {
				String.valueOf(userId),
				String.valueOf(dataVo.getProductGroupId()),
				String.valueOf(dataVo.getGroupId()) });
	}

	/**
	 * Returns only rows whose thumbnail is done, most recently inserted first (_ID descending),
	 * and returns null rather than an empty list when there are none.
	 */
	public GroupListVo getDashBoardImages(String userId) {
		List<GroupListVo.DataVo> mObj = new ArrayList<GroupListVo.DataVo>();
		String query = "SELECT * FROM " + DASHBOARD + " WHERE "
				+ THUMB_DOWN_STATUS + "=1 AND " + USER_ID + "=?"
				+ " ORDER BY " + BaseColumns._ID + " DESC";
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				GroupListVo mlist = new GroupListVo();
				do {

					mObj.add(new GroupListVo.DataVo(cursor));

				} while (cursor.moveToNext());
				mlist.setData(mObj);
				cursor.close();
				return mlist;
			}
		} else {
			Log.i(LOGTAG, "No Admin Dashboard Records Found");
		}
		cursor.close();
		return null;

	}

	/**
	 * Sorted by date() of the stored text; values date() cannot parse become NULL, which SQLite
	 * places last in a descending sort. Returns null when nothing has a finished thumbnail.
	 */
	public GalleryListVo getGalleryImages(String userId) {
		List<GalleryListVo.DataVo> mObj = new ArrayList<GalleryListVo.DataVo>();
		String query = "SELECT * FROM " + GALLERY_LIST + " WHERE "
				+ THUMB_DOWN_STATUS + "=1 AND " + USER_ID + "=?"
				+ " ORDER BY date(" + INVOICE_DATE + ") DESC";

		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				GalleryListVo mlist = new GalleryListVo();
				do {
					mObj.add(new GalleryListVo.DataVo(cursor));
				} while (cursor.moveToNext());
				mlist.setData(mObj);
				cursor.close();

				return mlist;
			}
		} else {
			Log.i(LOGTAG, "fetchUserdata");
		}
		cursor.close();
		return null;

	}

	/**
	 * queryList must hold at least four entries: 0 is text matched against the sales item name or
	 * photo number, 1 and 2 are a from and to date, 3 is an exact invoice number; an empty string
	 * skips that filter.
	 */
	public GalleryListVo getQueryGalleryImages(List<String> queryList,
			String userId) {
		List<GalleryListVo.DataVo> mObj = new ArrayList<GalleryListVo.DataVo>();
		// bind values in the order their placeholders appear in the query
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(userId));
		// Empty strings mean the matching clause is left out of the query.
		String salesItemWhere = "";
		String photoNumberWhere = "";
		String fromDateWhere = "";
		String invoiceNoWhere = "";
		// These two strings open and close one parenthesised OR, so they must always be set
		// together. Example: ["oak","","","12"] gives args [userId,"%oak%","%oak%","12"] and the
		// clause "AND ( SalesItemname LIKE ? OR PhotoNumber LIKE ? ) AND InvoiceNo=?".
		if (!queryList.get(0).equalsIgnoreCase("")) {
			photoNumberWhere = " AND ( " + SALES_ITEM_NAME + " LIKE ?";
			salesItemWhere = " OR " + PHOTO_NUMBER + " LIKE ? )";
			args.add("%" + queryList.get(0) + "%");
			args.add("%" + queryList.get(0) + "%");
		}

		// Both dates are needed; one alone is ignored. The BETWEEN compares InvoiceDate as text,
		// so the bounds must use the same format as the stored dates.
		if (!queryList.get(1).equalsIgnoreCase("")
				&& !queryList.get(2).equalsIgnoreCase("")) {
			fromDateWhere = " AND " + INVOICE_DATE + " BETWEEN ? AND ?";
			args.add(queryList.get(1));
			args.add(queryList.get(2));
		}

		if (!queryList.get(3).equalsIgnoreCase("")) {
			invoiceNoWhere = " AND " + INVOICE_NO + "=?";
			args.add(queryList.get(3));
		}

		// Unlike getGalleryImages, both thumbnail and full image must be done before a row can
		// appear in a search.
		String query = "SELECT * FROM " + GALLERY_LIST + " WHERE "
				+ THUMB_DOWN_STATUS + "=1 AND " + IMG_DOWN_STATUS + "=1 AND "
				+ USER_ID + "=?" + photoNumberWhere
				+ salesItemWhere + fromDateWhere + invoiceNoWhere
				+ "  ORDER BY date(" + INVOICE_DATE + ") DESC";
		Log.i(LOGTAG, "Query Gallery Images :" + query);
		// args was filled in the same order as the placeholders above, starting with userId;
		// changing the clause order without changing the add order would bind values to the wrong
		// columns.
		Cursor cursor = mDb.rawQuery(query, args.toArray(new String[0]));
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				GalleryListVo mlist = new GalleryListVo();
				do {
					mObj.add(new GalleryListVo.DataVo(cursor));
				} while (cursor.moveToNext());
				mlist.setData(mObj);
				cursor.close();

				return mlist;
			}
		} else {
			Log.i(LOGTAG, "No query data");
		}
		cursor.close();
		return null;
	}

	/**
	 * The name filter is always applied; an empty searchKey becomes "%%", which matches every
	 * non-null product or group name. Results are sorted by _ID ascending, the reverse of
	 * getDashBoardImages.
	 */
	public GroupListVo getQueryDashboardImages(String searchKey, String userId) {
		List<GroupListVo.DataVo> mObj = new ArrayList<GroupListVo.DataVo>();
		String groupNameWhere = " AND ( " + PRODUCT_NAME + " LIKE ?";
		String productNameWhere = " OR " + GROUP_NAME + " LIKE ? )";

		String query = "SELECT * FROM " + DASHBOARD + " WHERE "
				+ THUMB_DOWN_STATUS + "=1 AND " + USER_ID + "=?"
				+ groupNameWhere + productNameWhere
				+ "  ORDER BY " + BaseColumns._ID + " ASC";

		Log.i(LOGTAG, "Query Dashboard Images :" + query);
		Cursor cursor = mDb.rawQuery(query, new String[] {
				String.valueOf(userId), "%" + searchKey + "%",
				"%" + searchKey + "%" });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				GroupListVo mlist = new GroupListVo();
				do {
					mObj.add(new GroupListVo.DataVo(cursor));
				} while (cursor.moveToNext());
				mlist.setData(mObj);
				cursor.close();

				return mlist;
			}
		} else {
			Log.i(LOGTAG, "No query data");
		}
		cursor.close();
		return null;
	}

	/**
	 * Picks the single gallery row with the latest invoice date whose thumbnail status is below 1;
	 * rows marked 2 are skipped. A SQLException is logged and yields null, the same as when no row
	 * is pending.
	 */
	public GalleryList getDownload(String userId) {
		try {

			String query = "SELECT * FROM " + GALLERY_LIST + " WHERE "
					+ THUMB_DOWN_STATUS + "<1 AND " + USER_ID + "=?"
					+ " ORDER BY date(" + INVOICE_DATE + ") DESC Limit 1";
			Cursor cursor = mDb.rawQuery(query,
					new String[] { String.valueOf(userId) });
			try {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst())
						return new GalleryList(cursor);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {

			android.util.Log.e("TAG", "error-->" + e.toString());
		}
		return null;
	}

	/**
	 * Like getDownload but a row qualifies when either its thumbnail or its full image is still
	 * pending, so it keeps returning a row until both are done.
	 */
	public GalleryList getEmptyImageDownload(String userId) {
		try {

			String query = "SELECT * FROM " + GALLERY_LIST + " WHERE ("
					+ THUMB_DOWN_STATUS + "<1" + " OR " + IMG_DOWN_STATUS
					+ "<1) AND " + USER_ID + "=? ORDER BY date("
					+ INVOICE_DATE + ") DESC Limit 1";
			Cursor cursor = mDb.rawQuery(query,
					new String[] { String.valueOf(userId) });
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return new GalleryList(cursor);
			}
		} catch (SQLException e) {

			android.util.Log.e("TAG", "error-->" + e.toString());
		}
		return null;
	}

	/**
	 * Here both statuses must be below 1 (AND), unlike the OR in getEmptyImageDownload, so a
	 * dashboard row leaves this query once either of its downloads has been recorded. Picks the
	 * newest row by _ID.
	 */
	public GroupListVo.DataVo getDashBoardDownload(String userId) {
		String query = "SELECT * FROM " + DASHBOARD + " WHERE "
				+ THUMB_DOWN_STATUS + "<1 AND " + IMG_DOWN_STATUS + "<1 AND "
				+ USER_ID + "=? ORDER BY " + BaseColumns._ID
				+ " DESC Limit 1";
		Log.d(LOGTAG, "GetDashboard Download Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return new GroupListVo.DataVo(cursor);
			} else {
				Log.i(LOGTAG, "check DashBoard Download");
			}
		} finally {
			cursor.close();
		}
		return null;

	}

	/**
	 * Looks up one dashboard row by _ID with no userId filter; returns null when the id does not
	 * exist.
	 */
	public GroupListVo.DataVo getDashBoardDownloadProduct(String id) {
		String query = "SELECT * FROM " + DASHBOARD + " WHERE  " + BaseColumns._ID+"=? ORDER BY " + BaseColumns._ID
				+ " DESC Limit 1";
		Log.d(LOGTAG, "GetDashboard Download Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(id) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				return new GroupListVo.DataVo(cursor);
		} else {
			Log.i(LOGTAG, "check DashBoard Download");
		}
		return null;

	}

	/**
	 * Counts every gallery row for the user whatever its status; with countDownloadRecord it gives
	 * progress, for example 40 done of 50.
	 */
	public int countAllRecords(String userId) {
		String query = "SELECT Count(*) FROM " + GALLERY_LIST + " WHERE  "
				+ USER_ID + "=?";
		Log.d(LOGTAG, "Check Download Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return cursor.getInt(0);
			} else {
				Log.i(LOGTAG, "checkDownload");
			}
		} finally {
			cursor.close();
		}
		return 0;
	}

	/**
	 * Total dashboard rows for the user, the counterpart of countDashboardDownloadRecord.
	 */
	public int countDashboardAllRecords(String userId) {
		String query = "SELECT Count(*) FROM " + DASHBOARD + " WHERE  "
				+ USER_ID + "=?";
		Log.d(LOGTAG, "Check Download Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				return cursor.getInt(0);
		} else {
			Log.i(LOGTAG, "checkDownload");
		}
		return 0;
	}

	/**
	 * Counts dashboard rows whose thumbnail is done; rows with status -1 or 2 are not counted.
	 */
	public int countDashboardDownloadRecord(String userId) {
		String query = "SELECT Count(*) FROM " + DASHBOARD + " WHERE  "
				+ THUMB_DOWN_STATUS + "=1 AND " + USER_ID + "=?";
		Log.d(LOGTAG, "Check Download Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return cursor.getInt(0);
			} else {
				Log.i(LOGTAG, "checkDownload");
			}
		} finally {
			cursor.close();
		}
		return 0;
	}

	/**
	 * Counts gallery rows whose thumbnail is done, the same rows getGalleryImages can return.
	 */
	public int countDownloadRecord(String userId) {
		String query = "SELECT Count(*) FROM " + GALLERY_LIST + " WHERE  "
				+ THUMB_DOWN_STATUS + "=1 AND " + USER_ID + "=?";
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return cursor.getInt(0);
			} else {
				Log.i(LOGTAG, "checkDownload");
			}
		} finally {
			cursor.close();
		}
		return 0;
	}

	/**
	 * Returns the user's sync row built from the cursor, or null when the user has none.
	 */
	public User isRecord(String userId) {
		String query = "SELECT * FROM " + USER + " WHERE  " + USER_ID + "=?";
		Log.d(LOGTAG, "Check User Already Logged Before Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return new User(cursor);
			} else {
				Log.i(LOGTAG, "checkDownload");
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * The list always starts with the placeholder "Select", so it is never empty; after it come
	 * the distinct invoice numbers of fully downloaded rows in ascending order. Example: rows with
	 * invoices 12, 12 and 7 give ["Select", "7", "12"].
	 */
	public List<String> getAllInvoiceNo(String userId) {

		String query = "SELECT " + INVOICE_NO + " FROM " + GALLERY_LIST
				+ " WHERE  " + THUMB_DOWN_STATUS + "=1 AND "
				+ IMG_DOWN_STATUS + "=1 AND " + USER_ID + "=?"
				+ " GROUP BY " + INVOICE_NO + " ORDER BY " + INVOICE_NO
				+ " ASC";
		Log.d(LOGTAG, "Check Download Query :" + query);
		List<String> invoice = new ArrayList<String>();
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		invoice.add("Select");
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					invoice.add(String
							.valueOf(cursor.getInt(cursor
									.getColumnIndex(INVOICE_NO))));
				} while (cursor.moveToNext());
			}
		} else {
			Log.i(LOGTAG, "Error getAllInvoiceNo");
		}
		cursor.close();
		return invoice;
	}

	/**
	 * Deletes by _ID; the int is concatenated into the SQL, which only ever yields digits and an
	 * optional minus sign.
	 */
	public void deleteGalleryImage(int mPosition) {
		String query2 = "DELETE FROM " + GALLERY_LIST + " WHERE "
				+ BaseColumns._ID + "=" + mPosition;
		mDb.execSQL(query2);
	}

	/**
	 * Returns the latest invoice date stored for the user, or an empty string when the user has no
	 * gallery rows.
	 */
	public String checkDownload(String userId) {

		String query = "SELECT " + INVOICE_DATE + " FROM " + GALLERY_LIST
				+ " WHERE  " + USER_ID + "=? ORDER BY date("
				+ INVOICE_DATE + ") DESC Limit 1";
		Log.d(LOGTAG, "Check Download Query :" + query);
		Cursor cursor = mDb.rawQuery(query,
				new String[] { String.valueOf(userId) });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst())
					return cursor.getString(cursor.getColumnIndex(INVOICE_DATE));
			} else {
				Log.i(LOGTAG, "checkDownload");
			}
		} finally {
			cursor.close();
		}
		return "";
	}

	/**
	 * Sorts created_at as plain text, not through date(), so the newest value is found only if the
	 * stored format sorts in date order. Returns an empty string when the user has no dashboard
	 * rows.
	 */
	public String checkDashboardDownloadNew(String userId) {
		String query2 = "SELECT " + CREATED_AT + " FROM " + DASHBOARD
				+ " WHERE  " + USER_ID + "=? ORDER BY "
				+ CREATED_AT + " DESC Limit 1";
		Log.d(LOGTAG, "Check Download Query :" + query2);
		Cursor cursor = mDb.rawQuery(query2,
				new String[] { String.valueOf(userId) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndex(CREATED_AT));
		} else {
			Log.i(LOGTAG, "Fail CheckDashboard Download New");
		}
		return "";
	}

	/**
	 * Same as checkDashboardDownloadNew but for updated_at, giving the latest update time stored
	 * for the user.
	 */
	public String checkDashboardDownloadUpdate(String userId) {
		String query2 = "SELECT " + UPDATED_AT + " FROM " + DASHBOARD
				+ " WHERE  " + USER_ID + "=? ORDER BY "
				+ UPDATED_AT + " DESC Limit 1";
		Log.d(LOGTAG, "Check Download Query :" + query2);
		Cursor cursor = mDb.rawQuery(query2,
				new String[] { String.valueOf(userId) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndex(UPDATED_AT));
		} else {
			Log.i(LOGTAG, "Fail CheckDashboard Download New");
		}
		return "";
	}

	/**
	 * Writes both paths without touching the statuses, so a row's visibility in the queries above
	 * does not change. Returns the number of rows updated.
	 */
	public long replacePath(GalleryListVo.DataVo dataVo, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(THUMB_PATH, dataVo.getThumbPath());
		cv.put(IMG_PATH, dataVo.getImgPath());
		long i = mDb.update(GALLERY_LIST, cv, USER_ID + "=? AND "
				+ BaseColumns._ID + "=?", new String[] {
				String.valueOf(userId), String.valueOf(dataVo.get_id()) });
		Log.d(LOGTAG, "Replace Thumb ImgPath Query " + i);
		return i;
	}

	/**
	 * Stores the thumbnail path together with the status carried by the object, for example 1
	 * after a successful download or 2 after a failure, which takes the row out of getDownload.
	 */
	public long updateThumbPath(GalleryList galleryList, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(THUMB_PATH, galleryList.getThumbPath());
		cv.put(THUMB_DOWN_STATUS, galleryList.getThumb_down_status());
		return mDb.update(GALLERY_LIST, cv, USER_ID + "=? AND "
				+ BaseColumns._ID + "=?", new String[] {
				String.valueOf(userId), String.valueOf(galleryList.get_Id()) });
	}

	public long updateDashboardThumbPath(GroupListVo.DataVo dataVo, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(THUMB_PATH, dataVo.getThumbPath());
		cv.put(THUMB_DOWN_STATUS, dataVo.getThumb_down_status());
		long i = mDb.update(DASHBOARD, cv, USER_ID + "=? AND "
				+ BaseColumns._ID + "=?", new String[] {
				String.valueOf(userId), String.valueOf(dataVo.get_id()) });
		Log.d(LOGTAG, "Update Thumb ImgPath Query " + i);
		return i;
	}

	/**
	 * The full-image counterpart of updateThumbPath; setting IMG_DOWN_STATUS to 1 is what lets a
	 * row appear in getQueryGalleryImages and getAllInvoiceNo.
	 */
	public long updateBigImgPath(GalleryList galleryList, String userId) {

		ContentValues cv = new ContentValues();
		cv.put(IMG_PATH, galleryList.getImgPath());
		cv.put(IMG_DOWN_STATUS, galleryList.getImg_down_status());
		return mDb.update(GALLERY_LIST, cv, USER_ID + "=? AND "
				+ BaseColumns._ID + "=?", new String[] {
				String.valueOf(userId), String.valueOf(galleryList.get_Id()) });
	}

	public long updateDashBoardBigImgPath(GroupListVo.DataVo dataVo, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(IMG_PATH, dataVo.getImgPath());
		cv.put(IMG_DOWN_STATUS, dataVo.getImg_down_status());
		long i = mDb.update(DASHBOARD, cv, USER_ID + "=? AND "
				+ BaseColumns._ID + "=?", new String[] {
				String.valueOf(userId), String.valueOf(dataVo.get_id()) });
		Log.d(LOGTAG, "Update  Big ImgPath Query " + i);
		return i;
	}

	/**
	 * Empties only the GalleryList table; Dashboard and User rows, including the sync progress,
	 * are kept.
	 */
	public void clearAllData() {
		mDb.delete(GALLERY_LIST, null, null);
	}

}
