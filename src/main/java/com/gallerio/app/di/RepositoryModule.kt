/*
 * Maps each repository interface to its implementation for the app-wide Hilt component and
 * supplies the PreferencesManager. Every @Binds here is marked @Singleton, so each interface
 * resolves to a single shared implementation instance for the life of the process. Dagger must be
 * able to build each Impl class itself, either from its injectable constructor or from another
 * binding, and that construction can pull in the DAOs from DatabaseModule. Callers depend only on
 * the interfaces, so replacing an implementation means changing one binding line here.
 */
package com.gallerio.app.di

import android.content.Context
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthRepositoryImpl
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.BillRepositoryImpl
import com.gallerio.app.data.repository.CategoryRepository
import com.gallerio.app.data.repository.CategoryRepositoryImpl
import com.gallerio.app.data.repository.DeviceSessionRepository
import com.gallerio.app.data.repository.DeviceSessionRepositoryImpl
import com.gallerio.app.data.repository.DiningTableRepository
import com.gallerio.app.data.repository.DiningTableRepositoryImpl
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.repository.EmployeeRepositoryImpl
import com.gallerio.app.data.repository.InventoryItemRepository
import com.gallerio.app.data.repository.InventoryItemRepositoryImpl
import com.gallerio.app.data.repository.KitchenIssueRepository
import com.gallerio.app.data.repository.KitchenIssueRepositoryImpl
import com.gallerio.app.data.repository.KotTicketRepository
import com.gallerio.app.data.repository.KotTicketRepositoryImpl
import com.gallerio.app.data.repository.LicenseKeyRepository
import com.gallerio.app.data.repository.LicenseKeyRepositoryImpl
import com.gallerio.app.data.repository.MenuItemRepository
import com.gallerio.app.data.repository.MenuItemRepositoryImpl
import com.gallerio.app.data.repository.PrinterRepository
import com.gallerio.app.data.repository.PrinterRepositoryImpl
import com.gallerio.app.data.repository.PurchaseInvoiceRepository
import com.gallerio.app.data.repository.PurchaseInvoiceRepositoryImpl
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.SettingsRepositoryImpl
import com.gallerio.app.data.repository.SubscriptionRepository
import com.gallerio.app.data.repository.SubscriptionRepositoryImpl
import com.gallerio.app.data.repository.SupplierPaymentRepository
import com.gallerio.app.data.repository.SupplierPaymentRepositoryImpl
import com.gallerio.app.data.repository.SupplierRepository
import com.gallerio.app.data.repository.SupplierRepositoryImpl
import com.gallerio.app.data.repository.TableOrderRepository
import com.gallerio.app.data.repository.TableOrderRepositoryImpl
import com.gallerio.app.data.repository.TableServiceDataSource
import com.gallerio.app.data.repository.TableServiceDataSourceRouter
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindEmployeeRepository(impl: EmployeeRepositoryImpl): EmployeeRepository

    @Binds
    @Singleton
    abstract fun bindCategoryRepository(impl: CategoryRepositoryImpl): CategoryRepository

    @Binds
    @Singleton
    abstract fun bindMenuItemRepository(impl: MenuItemRepositoryImpl): MenuItemRepository

    @Binds
    @Singleton
    abstract fun bindBillRepository(impl: BillRepositoryImpl): BillRepository

    @Binds
    @Singleton
    abstract fun bindSupplierRepository(impl: SupplierRepositoryImpl): SupplierRepository

    @Binds
    @Singleton
    abstract fun bindInventoryItemRepository(impl: InventoryItemRepositoryImpl): InventoryItemRepository

    @Binds
    @Singleton
    abstract fun bindPurchaseInvoiceRepository(impl: PurchaseInvoiceRepositoryImpl): PurchaseInvoiceRepository

    @Binds
    @Singleton
    abstract fun bindKitchenIssueRepository(impl: KitchenIssueRepositoryImpl): KitchenIssueRepository

    @Binds
    @Singleton
    abstract fun bindSupplierPaymentRepository(impl: SupplierPaymentRepositoryImpl): SupplierPaymentRepository

    @Binds
    @Singleton
    abstract fun bindDiningTableRepository(impl: DiningTableRepositoryImpl): DiningTableRepository

    @Binds
    @Singleton
    abstract fun bindTableOrderRepository(impl: TableOrderRepositoryImpl): TableOrderRepository

    @Binds
    @Singleton
    abstract fun bindKotTicketRepository(impl: KotTicketRepositoryImpl): KotTicketRepository

    /**
     * Callers that ask for TableServiceDataSource receive TableServiceDataSourceRouter. Pointing
     * the interface at a different data source takes only a change to this binding.
     */
    @Binds
    @Singleton
    abstract fun bindTableServiceDataSource(impl: TableServiceDataSourceRouter): TableServiceDataSource

    @Binds
    @Singleton
    abstract fun bindSettingsRepository(impl: SettingsRepositoryImpl): SettingsRepository

    /**
     * The same pattern applies to the interfaces that do not sit on a DAO from DatabaseModule.
     * Their Impl classes must still be constructible by Dagger, or the graph fails to compile.
     */
    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    @Singleton
    abstract fun bindPrinterRepository(impl: PrinterRepositoryImpl): PrinterRepository

    @Binds
    @Singleton
    abstract fun bindLicenseKeyRepository(impl: LicenseKeyRepositoryImpl): LicenseKeyRepository

    @Binds
    @Singleton
    abstract fun bindSubscriptionRepository(impl: SubscriptionRepositoryImpl): SubscriptionRepository

    /**
     * If an Impl type is also bound somewhere else to the same interface, Hilt reports a duplicate
     * binding. Each interface must appear exactly once across the installed modules.
     */
    @Binds
    @Singleton
    abstract fun bindDeviceSessionRepository(impl: DeviceSessionRepositoryImpl): DeviceSessionRepository

    companion object {
        @Provides
        @Singleton
        fun providePreferencesManager(
            @ApplicationContext context: Context
        ): PreferencesManager = PreferencesManager(context)
    }
}
