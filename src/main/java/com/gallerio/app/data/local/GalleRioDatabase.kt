/*
 * Declares the Room database that holds fifteen entity tables and exposes one DAO accessor per
 * table. Room generates the concrete subclass and every accessor body, so callers reach the DAOs
 * only through a built instance.
 */
package com.gallerio.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Room refuses to open an on-disk database whose schema differs from this version, so version 14
 * must rise with any entity change; exportSchema false writes no schema file.
 */
@Database(
    entities = [
        Category::class,
        MenuItem::class,
        DiningTable::class,
        TableOrder::class,
        TableOrderItem::class,
        Bill::class,
        BillItem::class,
        Employee::class,
        InventoryItem::class,
        Supplier::class,
        PurchaseInvoice::class,
        Settings::class,
        SupplierPayment::class,
        KitchenIssue::class,
        KotTicket::class
    ],
    version = 14,
    exportSchema = false
)
/**
 * Room cannot store the List columns of KitchenIssue and KotTicket directly, so it relies on the
 * converters registered here.
 */
@TypeConverters(Converters::class)
abstract class GalleRioDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    abstract fun menuItemDao(): MenuItemDao
    abstract fun diningTableDao(): DiningTableDao
    abstract fun tableOrderDao(): TableOrderDao
    abstract fun tableOrderItemDao(): TableOrderItemDao
    abstract fun billDao(): BillDao
    abstract fun billItemDao(): BillItemDao
    abstract fun employeeDao(): EmployeeDao
    abstract fun inventoryItemDao(): InventoryItemDao
    abstract fun supplierDao(): SupplierDao
    abstract fun purchaseInvoiceDao(): PurchaseInvoiceDao
    abstract fun settingsDao(): SettingsDao
    abstract fun supplierPaymentDao(): SupplierPaymentDao
    abstract fun kotTicketDao(): KotTicketDao
    abstract fun kitchenIssueDao(): KitchenIssueDao
}
