/*
 * Gathers every entity sync adapter into one multibound Set<EntitySyncAdapter> in the app-wide
 * component. Each @Binds @IntoSet adds its implementation as one element, so a consumer that
 * injects the set receives all thirteen adapters without naming any of them. An adapter left out
 * here is silently missing from that set, with no compile error. These bindings declare no scope,
 * so whether adapter instances are shared depends on their own classes.
 */
package com.gallerio.app.di

import com.gallerio.app.data.sync.BillSyncAdapter
import com.gallerio.app.data.sync.CategorySyncAdapter
import com.gallerio.app.data.sync.DiningTableSyncAdapter
import com.gallerio.app.data.sync.EmployeeSyncAdapter
import com.gallerio.app.data.sync.EntitySyncAdapter
import com.gallerio.app.data.sync.InventoryItemSyncAdapter
import com.gallerio.app.data.sync.KitchenIssueSyncAdapter
import com.gallerio.app.data.sync.KotTicketSyncAdapter
import com.gallerio.app.data.sync.MenuItemSyncAdapter
import com.gallerio.app.data.sync.PurchaseInvoiceSyncAdapter
import com.gallerio.app.data.sync.SettingsSyncAdapter
import com.gallerio.app.data.sync.SupplierPaymentSyncAdapter
import com.gallerio.app.data.sync.SupplierSyncAdapter
import com.gallerio.app.data.sync.TableOrderSyncAdapter
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet

@Module
@InstallIn(SingletonComponent::class)
abstract class SyncModule {

    /**
     * The declared return type must be EntitySyncAdapter so the element joins the shared set.
     * Returning EmployeeSyncAdapter would add it to a separate Set<EmployeeSyncAdapter> that sync
     * consumers never see.
     */
    @Binds
    @IntoSet
    abstract fun bindEmployeeSyncAdapter(impl: EmployeeSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindCategorySyncAdapter(impl: CategorySyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindMenuItemSyncAdapter(impl: MenuItemSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindDiningTableSyncAdapter(impl: DiningTableSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindTableOrderSyncAdapter(impl: TableOrderSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindBillSyncAdapter(impl: BillSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindSettingsSyncAdapter(impl: SettingsSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindKotTicketSyncAdapter(impl: KotTicketSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindSupplierSyncAdapter(impl: SupplierSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindInventoryItemSyncAdapter(impl: InventoryItemSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindPurchaseInvoiceSyncAdapter(impl: PurchaseInvoiceSyncAdapter): EntitySyncAdapter

    @Binds
    @IntoSet
    abstract fun bindKitchenIssueSyncAdapter(impl: KitchenIssueSyncAdapter): EntitySyncAdapter

    /**
     * Adding a new synced entity takes its adapter class plus one binding like this. Without the
     * binding, the set never contains that adapter.
     */
    @Binds
    @IntoSet
    abstract fun bindSupplierPaymentSyncAdapter(impl: SupplierPaymentSyncAdapter): EntitySyncAdapter
}
