package com.gallerio.app.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for bill_items. String columns go through explicit null checks both ways. unitPrice,
 * quantity, lineTotal and discountPercent are primitives with no null path.
 */
public final class BillItemDao_Impl implements BillItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BillItem> __insertionAdapterOfBillItem;

  public BillItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillItem = new EntityInsertionAdapter<BillItem>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE: a row whose id already exists is deleted and rewritten, so
        // re-inserting an item overwrites it instead of failing. This column order fixes bind
        // indexes 1 to 8 below.
        return "INSERT OR REPLACE INTO `bill_items` (`id`,`billId`,`menuItemId`,`itemName`,`unitPrice`,`quantity`,`lineTotal`,`discountPercent`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final BillItem entity) {
        // Bind indexes are 1-based and must match the column list in createQuery.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getBillId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBillId());
        }
        if (entity.getMenuItemId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMenuItemId());
        }
        if (entity.getItemName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getItemName());
        }
        statement.bindDouble(5, entity.getUnitPrice());
        statement.bindLong(6, entity.getQuantity());
        statement.bindDouble(7, entity.getLineTotal());
        statement.bindDouble(8, entity.getDiscountPercent());
      }
    };
  }

  @Override
  public Object insertAll(final List<BillItem> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction. If any row throws, endTransaction runs
        // without setTransactionSuccessful and every row in the batch is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBillItem.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getForBillOnce(final String billId,
      final Continuation<? super List<BillItem>> $completion) {
    // With a null billId, "billId = ?" compares against NULL, which is never true in SQL, so the
    // result is an empty list.
    final String _sql = "SELECT * FROM bill_items WHERE billId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (billId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, billId);
    }
    // Lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BillItem>>() {
      @Override
      public List<BillItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails fast if the table schema lacks a column this mapping
          // expects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "billId");
          final int _cursorIndexOfMenuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuItemId");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitPrice");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfLineTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "lineTotal");
          final int _cursorIndexOfDiscountPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPercent");
          final List<BillItem> _result = new ArrayList<BillItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BillItem _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpBillId;
            if (_cursor.isNull(_cursorIndexOfBillId)) {
              _tmpBillId = null;
            } else {
              _tmpBillId = _cursor.getString(_cursorIndexOfBillId);
            }
            final String _tmpMenuItemId;
            if (_cursor.isNull(_cursorIndexOfMenuItemId)) {
              _tmpMenuItemId = null;
            } else {
              _tmpMenuItemId = _cursor.getString(_cursorIndexOfMenuItemId);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final double _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpLineTotal;
            _tmpLineTotal = _cursor.getDouble(_cursorIndexOfLineTotal);
            final double _tmpDiscountPercent;
            _tmpDiscountPercent = _cursor.getDouble(_cursorIndexOfDiscountPercent);
            // Argument order must match the BillItem constructor, since the three doubles are
            // interchangeable by type.
            _item = new BillItem(_tmpId,_tmpBillId,_tmpMenuItemId,_tmpItemName,_tmpUnitPrice,_tmpQuantity,_tmpLineTotal,_tmpDiscountPercent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The one-shot statement is released after its single run.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<BillItem>> observeForBill(final String billId, final String tenantId) {
    // The join restricts results to the given tenant. A billId belonging to another tenant yields
    // an empty list, not its items.
    final String _sql = "\n"
            + "        SELECT bi.* FROM bill_items bi\n"
            + "        INNER JOIN bills b ON bi.billId = b.id\n"
            + "        WHERE bi.billId = ? AND b.tenantId = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (billId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, billId);
    }
    _argIndex = 2;
    if (tenantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tenantId);
    }
    // The query re-runs whenever bill_items or bills changes, because either table can alter the
    // joined result.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bill_items","bills"}, new Callable<List<BillItem>>() {
      @Override
      public List<BillItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "billId");
          final int _cursorIndexOfMenuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuItemId");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitPrice");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfLineTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "lineTotal");
          final int _cursorIndexOfDiscountPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPercent");
          final List<BillItem> _result = new ArrayList<BillItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BillItem _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpBillId;
            if (_cursor.isNull(_cursorIndexOfBillId)) {
              _tmpBillId = null;
            } else {
              _tmpBillId = _cursor.getString(_cursorIndexOfBillId);
            }
            final String _tmpMenuItemId;
            if (_cursor.isNull(_cursorIndexOfMenuItemId)) {
              _tmpMenuItemId = null;
            } else {
              _tmpMenuItemId = _cursor.getString(_cursorIndexOfMenuItemId);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final double _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpLineTotal;
            _tmpLineTotal = _cursor.getDouble(_cursorIndexOfLineTotal);
            final double _tmpDiscountPercent;
            _tmpDiscountPercent = _cursor.getDouble(_cursorIndexOfDiscountPercent);
            _item = new BillItem(_tmpId,_tmpBillId,_tmpMenuItemId,_tmpItemName,_tmpUnitPrice,_tmpQuantity,_tmpLineTotal,_tmpDiscountPercent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // A Flow may run the query many times, so the statement is kept until this callable is
      // finalized rather than released after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<ItemSalesSummary>> observeItemSales(final String tenantId,
      final long startMillis, final long endMillis, final String employeeId) {
    // Only COMPLETED bills count, and BETWEEN includes both ends, so a bill created exactly at
    // endMillis is included. Rows are grouped by name, not menuItemId: two "Tea" lines with
    // quantities 2 and 1 and totals 6.0 and 3.0 give totalQuantity 3, totalAmount 9.0.
    final String _sql = "\n"
            + "        SELECT bi.itemName as itemName, SUM(bi.quantity) as totalQuantity, SUM(bi.lineTotal) as totalAmount\n"
            + "        FROM bill_items bi\n"
            + "        INNER JOIN bills b ON bi.billId = b.id\n"
            + "        WHERE b.tenantId = ? AND b.status = 'COMPLETED' AND b.createdAt BETWEEN ? AND ?\n"
            + "        AND (? IS NULL OR b.employeeId = ?)\n"
            + "        GROUP BY bi.itemName\n"
            + "        ORDER BY totalAmount DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (tenantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tenantId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startMillis);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endMillis);
    // employeeId fills both placeholders of "? IS NULL OR b.employeeId = ?". Null selects all
    // employees; a value filters to that employee.
    _argIndex = 4;
    if (employeeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeId);
    }
    _argIndex = 5;
    if (employeeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bill_items","bills"}, new Callable<List<ItemSalesSummary>>() {
      @Override
      public List<ItemSalesSummary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ItemSalesSummary> _result = new ArrayList<ItemSalesSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemSalesSummary _item;
            final String _tmpItemName;
            // Columns are read by position: 0 itemName, 1 totalQuantity, 2 totalAmount. Reordering
            // the SELECT list breaks this mapping.
            if (_cursor.isNull(0)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(0);
            }
            final int _tmpTotalQuantity;
            _tmpTotalQuantity = _cursor.getInt(1);
            final double _tmpTotalAmount;
            _tmpTotalAmount = _cursor.getDouble(2);
            _item = new ItemSalesSummary(_tmpItemName,_tmpTotalQuantity,_tmpTotalAmount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed; every column maps to String, double or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
