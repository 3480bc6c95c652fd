/*
 * Builds the one Room database for the app-wide Hilt component and hands out its DAOs.
 * provideDatabase is scoped @Singleton, so the first request builds the database, and every DAO
 * provider below takes that same instance as its parameter. The DAO providers carry no scope, so
 * Dagger calls them again for each request, yet every DAO they return comes from the shared
 * database. Any class that injects a DAO therefore makes the database get built first. Room runs
 * the pending migrations when it first opens the file, not at build().
 */
package com.gallerio.app.di

import android.content.Context
import androidx.room.Room
import com.gallerio.app.data.local.BillDao
import com.gallerio.app.data.local.BillItemDao
import com.gallerio.app.data.local.CategoryDao
import com.gallerio.app.data.local.DiningTableDao
import com.gallerio.app.data.local.EmployeeDao
import com.gallerio.app.data.local.InventoryItemDao
import com.gallerio.app.data.local.KitchenIssueDao
import com.gallerio.app.data.local.KotTicketDao
import com.gallerio.app.data.local.GalleRioDatabase
import com.gallerio.app.data.local.MIGRATION_10_11
import com.gallerio.app.data.local.MIGRATION_11_12
import com.gallerio.app.data.local.MIGRATION_12_13
import com.gallerio.app.data.local.MIGRATION_13_14
import com.gallerio.app.data.local.MIGRATION_14_15
import com.gallerio.app.data.local.MIGRATION_15_16
import com.gallerio.app.data.local.MIGRATION_16_17
import com.gallerio.app.data.local.MIGRATION_17_18
import com.gallerio.app.data.local.MIGRATION_18_19
import com.gallerio.app.data.local.MIGRATION_19_20
import com.gallerio.app.data.local.MIGRATION_1_3
import com.gallerio.app.data.local.MIGRATION_20_21
import com.gallerio.app.data.local.MIGRATION_21_22
import com.gallerio.app.data.local.MIGRATION_22_23
import com.gallerio.app.data.local.MIGRATION_23_24
import com.gallerio.app.data.local.MIGRATION_2_3
import com.gallerio.app.data.local.MIGRATION_3_4
import com.gallerio.app.data.local.MIGRATION_4_5
import com.gallerio.app.data.local.MIGRATION_5_6
import com.gallerio.app.data.local.MIGRATION_6_7
import com.gallerio.app.data.local.MIGRATION_7_8
import com.gallerio.app.data.local.MIGRATION_8_9
import com.gallerio.app.data.local.MIGRATION_9_10
import com.gallerio.app.data.local.MenuItemDao
import com.gallerio.app.data.local.PurchaseInvoiceDao
import com.gallerio.app.data.local.SettingsDao
import com.gallerio.app.data.local.SupplierDao
import com.gallerio.app.data.local.SupplierPaymentDao
import com.gallerio.app.data.local.TableOrderDao
import com.gallerio.app.data.local.TableOrderItemDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * The application context is used because this singleton lives as long as the process; holding
     * an activity context here would keep that activity alive after it is destroyed.
     */
    @Provides
    @Singleton
    fun provideDatabase(
        @ApplicationContext context: Context
    ): GalleRioDatabase {
        // The file name decides where the data lives: renaming it opens a new empty database and
        // leaves the existing data behind. Room chains these steps from the installed version up
        // to the schema version declared on GalleRioDatabase. A version-1 file goes straight to 3
        // through MIGRATION_1_3, and a version-2 file goes through MIGRATION_2_3. No destructive
        // fallback is configured, so a gap in the chain makes opening fail rather than wiping
        // data. Each new schema version therefore needs its migration added here.
        return Room.databaseBuilder(
            context,
            GalleRioDatabase::class.java,
            "kt_pos_database"
        ).addMigrations(
            MIGRATION_1_3,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8,
            MIGRATION_8_9,
            MIGRATION_9_10,
            MIGRATION_10_11,
            MIGRATION_11_12,
            MIGRATION_12_13,
            MIGRATION_13_14,
            MIGRATION_14_15,
            MIGRATION_15_16,
            MIGRATION_16_17,
            MIGRATION_17_18,
            MIGRATION_18_19,
            MIGRATION_19_20,
            MIGRATION_20_21,
            MIGRATION_21_22,
            MIGRATION_22_23,
            MIGRATION_23_24,
        ).build()
    }

    /**
     * No scope is declared, so Dagger calls this method each time an EmployeeDao is requested.
     * Whatever db.employeeDao() returns still belongs to the singleton database, so every caller
     * works on the same file and connection pool.
     */
    @Provides
    fun provideEmployeeDao(db: GalleRioDatabase): EmployeeDao = db.employeeDao()

    @Provides
    fun provideCategoryDao(db: GalleRioDatabase): CategoryDao = db.categoryDao()

    @Provides
    fun provideMenuItemDao(db: GalleRioDatabase): MenuItemDao = db.menuItemDao()

    @Provides
    fun provideBillDao(db: GalleRioDatabase): BillDao = db.billDao()

    @Provides
    fun provideBillItemDao(db: GalleRioDatabase): BillItemDao = db.billItemDao()

    @Provides
    fun provideSettingsDao(db: GalleRioDatabase): SettingsDao = db.settingsDao()

    @Provides
    fun provideSupplierDao(db: GalleRioDatabase): SupplierDao = db.supplierDao()

    @Provides
    fun provideInventoryItemDao(db: GalleRioDatabase): InventoryItemDao = db.inventoryItemDao()

    /**
     * A DAO declared on GalleRioDatabase can only be injected once it has a provider here. Without
     * one, Hilt fails at compile time with a missing-binding error.
     */
    @Provides
    fun providePurchaseInvoiceDao(db: GalleRioDatabase): PurchaseInvoiceDao =
        db.purchaseInvoiceDao()

    @Provides
    fun provideKitchenIssueDao(db: GalleRioDatabase): KitchenIssueDao =
        db.kitchenIssueDao()

    @Provides
    fun provideSupplierPaymentDao(db: GalleRioDatabase): SupplierPaymentDao =
        db.supplierPaymentDao()

    /**
     * The table-service DAOs follow the same unscoped pattern. The repositories bound in
     * RepositoryModule can take these DAOs as constructor parameters.
     */
    @Provides
    fun provideDiningTableDao(db: GalleRioDatabase): DiningTableDao =
        db.diningTableDao()

    @Provides
    fun provideTableOrderDao(db: GalleRioDatabase): TableOrderDao =
        db.tableOrderDao()

    @Provides
    fun provideTableOrderItemDao(db: GalleRioDatabase): TableOrderItemDao =
        db.tableOrderItemDao()

    /**
     * The last provider follows the same rule. Removing any of these breaks every class that
     * injects that DAO directly.
     */
    @Provides
    fun provideKotTicketDao(db: GalleRioDatabase): KotTicketDao =
        db.kotTicketDao()
}
