/*
 * Wires the app's object graph for Hilt: a root singleton component is built from the application
 * Context, and nested components hang off it for retained activities, activities, fragments,
 * views, ViewModels and services. The root creates each database, network, sync, repository and
 * local-network object lazily through one id-switched provider class, and memoizes it so every
 * consumer shares one instance. Child components keep a reference to the root and pull singletons
 * from it, while ViewModel providers build a new ViewModel per request from those shared
 * singletons. The root injects the application, the service component injects LanServerService,
 * and a HiltWorkerFactory keyed by worker class name creates WorkManager workers.
 */
package com.gallerio.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.gallerio.app.data.DeviceIdProvider;
import com.gallerio.app.data.DeviceSessionManager;
import com.gallerio.app.data.PreferencesManager;
import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.lan.LanApiClient;
import com.gallerio.app.data.lan.LanHttpServer;
import com.gallerio.app.data.lan.LanIpAddressProvider;
import com.gallerio.app.data.lan.LanNsdAdvertiser;
import com.gallerio.app.data.lan.LanNsdDiscoverer;
import com.gallerio.app.data.lan.LanPairingManager;
import com.gallerio.app.data.local.BillDao;
import com.gallerio.app.data.local.BillItemDao;
import com.gallerio.app.data.local.CategoryDao;
import com.gallerio.app.data.local.DiningTableDao;
import com.gallerio.app.data.local.EmployeeDao;
import com.gallerio.app.data.local.InventoryItemDao;
import com.gallerio.app.data.local.KitchenIssueDao;
import com.gallerio.app.data.local.KotTicketDao;
import com.gallerio.app.data.local.GalleRioDatabase;
import com.gallerio.app.data.local.MenuItemDao;
import com.gallerio.app.data.local.PurchaseInvoiceDao;
import com.gallerio.app.data.local.SettingsDao;
import com.gallerio.app.data.local.SupplierDao;
import com.gallerio.app.data.local.SupplierPaymentDao;
import com.gallerio.app.data.local.TableOrderDao;
import com.gallerio.app.data.local.TableOrderItemDao;
import com.gallerio.app.data.network.ApiClient;
import com.gallerio.app.data.network.CognitoAuthInterceptor;
import com.gallerio.app.data.repository.AuthRepositoryImpl;
import com.gallerio.app.data.repository.BillRepositoryImpl;
import com.gallerio.app.data.repository.CategoryRepositoryImpl;
import com.gallerio.app.data.repository.DeviceSessionRepositoryImpl;
import com.gallerio.app.data.repository.DiningTableRepositoryImpl;
import com.gallerio.app.data.repository.EmployeeRepositoryImpl;
import com.gallerio.app.data.repository.InventoryItemRepositoryImpl;
import com.gallerio.app.data.repository.KitchenIssueRepositoryImpl;
import com.gallerio.app.data.repository.KotTicketRepositoryImpl;
import com.gallerio.app.data.repository.LanTableServiceDataSource;
import com.gallerio.app.data.repository.LicenseKeyRepositoryImpl;
import com.gallerio.app.data.repository.LocalTableServiceDataSource;
import com.gallerio.app.data.repository.MenuItemRepositoryImpl;
import com.gallerio.app.data.repository.PrinterRepositoryImpl;
import com.gallerio.app.data.repository.PurchaseInvoiceRepositoryImpl;
import com.gallerio.app.data.repository.SettingsRepositoryImpl;
import com.gallerio.app.data.repository.SubscriptionRepositoryImpl;
import com.gallerio.app.data.repository.SupplierPaymentRepositoryImpl;
import com.gallerio.app.data.repository.SupplierRepositoryImpl;
import com.gallerio.app.data.repository.TableOrderRepositoryImpl;
import com.gallerio.app.data.repository.TableServiceDataSourceRouter;
import com.gallerio.app.data.sync.BillSyncAdapter;
import com.gallerio.app.data.sync.CategorySyncAdapter;
import com.gallerio.app.data.sync.DiningTableSyncAdapter;
import com.gallerio.app.data.sync.EmployeeSyncAdapter;
import com.gallerio.app.data.sync.EntitySyncAdapter;
import com.gallerio.app.data.sync.InventoryItemSyncAdapter;
import com.gallerio.app.data.sync.KitchenIssueSyncAdapter;
import com.gallerio.app.data.sync.KotAutoPrinter;
import com.gallerio.app.data.sync.KotTicketSyncAdapter;
import com.gallerio.app.data.sync.MenuItemSyncAdapter;
import com.gallerio.app.data.sync.PurchaseInvoiceSyncAdapter;
import com.gallerio.app.data.sync.SettingsSyncAdapter;
import com.gallerio.app.data.sync.SupplierPaymentSyncAdapter;
import com.gallerio.app.data.sync.SupplierSyncAdapter;
import com.gallerio.app.data.sync.SyncEngine;
import com.gallerio.app.data.sync.SyncScheduler;
import com.gallerio.app.data.sync.SyncWorker;
import com.gallerio.app.data.sync.SyncWorker_AssistedFactory;
import com.gallerio.app.data.sync.TableOrderSyncAdapter;
import com.gallerio.app.di.DatabaseModule_ProvideBillDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideBillItemDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideCategoryDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideDatabaseFactory;
import com.gallerio.app.di.DatabaseModule_ProvideDiningTableDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideEmployeeDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideInventoryItemDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideKitchenIssueDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideKotTicketDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideMenuItemDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvidePurchaseInvoiceDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideSettingsDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideSupplierDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideSupplierPaymentDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideTableOrderDaoFactory;
import com.gallerio.app.di.DatabaseModule_ProvideTableOrderItemDaoFactory;
import com.gallerio.app.di.RepositoryModule_Companion_ProvidePreferencesManagerFactory;
import com.gallerio.app.lan.LanServerService;
import com.gallerio.app.lan.LanServerService_MembersInjector;
import com.gallerio.app.ui.viewmodel.AuthViewModel;
import com.gallerio.app.ui.viewmodel.AuthViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.BillHistoryViewModel;
import com.gallerio.app.ui.viewmodel.BillHistoryViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.BillingViewModel;
import com.gallerio.app.ui.viewmodel.BillingViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.CaptainPairingViewModel;
import com.gallerio.app.ui.viewmodel.CaptainPairingViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.EmployeeViewModel;
import com.gallerio.app.ui.viewmodel.EmployeeViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.GenerateLicenseKeyViewModel;
import com.gallerio.app.ui.viewmodel.GenerateLicenseKeyViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.HomeViewModel;
import com.gallerio.app.ui.viewmodel.HomeViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.InventoryItemViewModel;
import com.gallerio.app.ui.viewmodel.InventoryItemViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.KitchenIssueViewModel;
import com.gallerio.app.ui.viewmodel.KitchenIssueViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.LanServerViewModel;
import com.gallerio.app.ui.viewmodel.LanServerViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.MenuManagementViewModel;
import com.gallerio.app.ui.viewmodel.MenuManagementViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.PinLoginViewModel;
import com.gallerio.app.ui.viewmodel.PinLoginViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.PurchaseInvoiceViewModel;
import com.gallerio.app.ui.viewmodel.PurchaseInvoiceViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.ReportsViewModel;
import com.gallerio.app.ui.viewmodel.ReportsViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.SettingsViewModel;
import com.gallerio.app.ui.viewmodel.SettingsViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.SubscriptionViewModel;
import com.gallerio.app.ui.viewmodel.SubscriptionViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.SupplierViewModel;
import com.gallerio.app.ui.viewmodel.SupplierViewModel_HiltModules;
import com.gallerio.app.ui.viewmodel.TableManagementViewModel;
import com.gallerio.app.ui.viewmodel.TableManagementViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The private constructor below prevents instances, so the only way in is builder(), which yields
 * a SingletonCImpl.
 */
public final class DaggerGalleRioApplication_HiltComponents_SingletonC {

    private DaggerGalleRioApplication_HiltComponents_SingletonC() {
    }

    /**
     * Returns a fresh Builder on each call and nothing is shared between builders, so two builds
     * give two independent singleton graphs, each with its own database, ApiClient and
     * repositories.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Required input. build() refuses to proceed while this is still null, and every Context
         * handed to singletons below is read from it.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * Rejects null at once through checkNotNull, which throws NullPointerException, so a bad
         * argument surfaces here rather than in build(). Calling it twice keeps the last module
         * passed.
         */
        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if applicationContextModule was
         * never set. On success the SingletonCImpl constructor only assigns providers, so no
         * database, client or repository exists until something calls get() on one of them.
         */
        public GalleRioApplication_HiltComponents.SingletonC build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(applicationContextModule);
        }
    }

    /**
     * Root component. It owns one memoized provider per singleton binding, and every child
     * component reaches those providers through the singletonCImpl reference handed to it.
     */
    private static final class SingletonCImpl extends GalleRioApplication_HiltComponents.SingletonC {

        private final ApplicationContextModule applicationContextModule;

        /**
         * Self-reference passed to every SwitchingProvider and child builder. Providers read
         * sibling provider fields through it when get() runs, not when they are constructed.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * Backs every DAO accessor below and is also handed directly to BillRepositoryImpl, so
         * that repository and the DAOs it receives all sit on one database object.
         */
        private Provider<GalleRioDatabase> provideDatabaseProvider;

        /**
         * One ApiClient shared by all thirteen sync adapters plus DeviceSessionRepositoryImpl,
         * LicenseKeyRepositoryImpl and SubscriptionRepositoryImpl.
         */
        private Provider<ApiClient> apiClientProvider;

        /**
         * Shared by twelve of the thirteen sync adapters (SettingsSyncAdapter takes none),
         * AuthRepositoryImpl, DeviceIdProvider, PrinterRepositoryImpl, LanPairingManager,
         * SubscriptionRepositoryImpl and three ViewModels, so all of them read and write through
         * one PreferencesManager.
         */
        private Provider<PreferencesManager> providePreferencesManagerProvider;

        private Provider<EmployeeSyncAdapter> employeeSyncAdapterProvider;

        private Provider<CategorySyncAdapter> categorySyncAdapterProvider;

        private Provider<MenuItemSyncAdapter> menuItemSyncAdapterProvider;

        private Provider<BillSyncAdapter> billSyncAdapterProvider;

        private Provider<SettingsSyncAdapter> settingsSyncAdapterProvider;

        private Provider<SupplierSyncAdapter> supplierSyncAdapterProvider;

        private Provider<InventoryItemSyncAdapter> inventoryItemSyncAdapterProvider;

        private Provider<PurchaseInvoiceSyncAdapter> purchaseInvoiceSyncAdapterProvider;

        private Provider<KitchenIssueSyncAdapter> kitchenIssueSyncAdapterProvider;

        private Provider<SupplierPaymentSyncAdapter> supplierPaymentSyncAdapterProvider;

        private Provider<DiningTableSyncAdapter> diningTableSyncAdapterProvider;

        /**
         * The same TableOrderSyncAdapter instance goes into the SyncEngine adapter set and into
         * KotAutoPrinter, so any state it keeps is seen by both.
         */
        private Provider<TableOrderSyncAdapter> tableOrderSyncAdapterProvider;

        private Provider<KotTicketSyncAdapter> kotTicketSyncAdapterProvider;

        private Provider<SyncEngine> syncEngineProvider;

        /**
         * Wrapped in SingleCheck rather than DoubleCheck, so it memoizes without locking and
         * concurrent first calls may each build a factory. Each such factory holds only the
         * component reference and resolves the same memoized SyncEngine, so the workers they
         * create get identical inputs.
         */
        private Provider<SyncWorker_AssistedFactory> syncWorker_AssistedFactoryProvider;

        private Provider<DeviceSessionManager> deviceSessionManagerProvider;

        private Provider<SessionManager> sessionManagerProvider;

        /**
         * SyncScheduler needs only the application Context. The application, AuthRepositoryImpl
         * and most repositories receive this one instance.
         */
        private Provider<SyncScheduler> syncSchedulerProvider;

        /**
         * Most repositories, SyncEngine, KotAutoPrinter, LanHttpServer and LanServerService take
         * this instance. Whichever of them is built first therefore also builds SessionManager,
         * DeviceSessionManager, DeviceSessionRepositoryImpl, DeviceIdProvider, ApiClient,
         * PreferencesManager and SyncScheduler.
         */
        private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

        private Provider<TableOrderRepositoryImpl> tableOrderRepositoryImplProvider;

        private Provider<BillRepositoryImpl> billRepositoryImplProvider;

        private Provider<KotTicketRepositoryImpl> kotTicketRepositoryImplProvider;

        private Provider<PrinterRepositoryImpl> printerRepositoryImplProvider;

        private Provider<KotAutoPrinter> kotAutoPrinterProvider;

        /**
         * One LanPairingManager is shared by the application, LanApiClient,
         * TableServiceDataSourceRouter, LanHttpServer and the captain-pairing and LAN-server
         * ViewModels, so all of them act on the same object.
         */
        private Provider<LanPairingManager> lanPairingManagerProvider;

        private Provider<EmployeeRepositoryImpl> employeeRepositoryImplProvider;

        private Provider<CategoryRepositoryImpl> categoryRepositoryImplProvider;

        private Provider<MenuItemRepositoryImpl> menuItemRepositoryImplProvider;

        private Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

        private Provider<KitchenIssueRepositoryImpl> kitchenIssueRepositoryImplProvider;

        private Provider<InventoryItemRepositoryImpl> inventoryItemRepositoryImplProvider;

        private Provider<LanApiClient> lanApiClientProvider;

        private Provider<LanNsdDiscoverer> lanNsdDiscovererProvider;

        private Provider<LicenseKeyRepositoryImpl> licenseKeyRepositoryImplProvider;

        private Provider<SubscriptionRepositoryImpl> subscriptionRepositoryImplProvider;

        private Provider<LanIpAddressProvider> lanIpAddressProvider;

        private Provider<PurchaseInvoiceRepositoryImpl> purchaseInvoiceRepositoryImplProvider;

        private Provider<SupplierPaymentRepositoryImpl> supplierPaymentRepositoryImplProvider;

        private Provider<SupplierRepositoryImpl> supplierRepositoryImplProvider;

        /**
         * TableManagementViewModel reaches table data only through this router. The router is
         * given both the local and the LAN source together with the shared LanPairingManager.
         */
        private Provider<TableServiceDataSourceRouter> tableServiceDataSourceRouterProvider;

        private Provider<LocalTableServiceDataSource> localTableServiceDataSourceProvider;

        private Provider<DiningTableRepositoryImpl> diningTableRepositoryImplProvider;

        private Provider<LanTableServiceDataSource> lanTableServiceDataSourceProvider;

        private Provider<LanHttpServer> lanHttpServerProvider;

        private Provider<LanNsdAdvertiser> lanNsdAdvertiserProvider;

        private Provider<DeviceIdProvider> deviceIdProvider;

        private Provider<DeviceSessionRepositoryImpl> deviceSessionRepositoryImplProvider;

        /**
         * Stores the module and assigns providers only; no binding is instantiated during
         * construction.
         */
        private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            initialize(applicationContextModuleParam);

        }

        /**
         * These DAO accessors are not memoized. Each call runs the DatabaseModule factory again
         * against the single GalleRioDatabase, so whether two consumers get the same DAO object is
         * decided by that factory, not here.
         */
        private EmployeeDao employeeDao() {
            return DatabaseModule_ProvideEmployeeDaoFactory.provideEmployeeDao(provideDatabaseProvider.get());
        }

        private CategoryDao categoryDao() {
            return DatabaseModule_ProvideCategoryDaoFactory.provideCategoryDao(provideDatabaseProvider.get());
        }

        private MenuItemDao menuItemDao() {
            return DatabaseModule_ProvideMenuItemDaoFactory.provideMenuItemDao(provideDatabaseProvider.get());
        }

        private BillDao billDao() {
            return DatabaseModule_ProvideBillDaoFactory.provideBillDao(provideDatabaseProvider.get());
        }

        private BillItemDao billItemDao() {
            return DatabaseModule_ProvideBillItemDaoFactory.provideBillItemDao(provideDatabaseProvider.get());
        }

        private SettingsDao settingsDao() {
            return DatabaseModule_ProvideSettingsDaoFactory.provideSettingsDao(provideDatabaseProvider.get());
        }

        private SupplierDao supplierDao() {
            return DatabaseModule_ProvideSupplierDaoFactory.provideSupplierDao(provideDatabaseProvider.get());
        }

        private InventoryItemDao inventoryItemDao() {
            return DatabaseModule_ProvideInventoryItemDaoFactory.provideInventoryItemDao(provideDatabaseProvider.get());
        }

        private PurchaseInvoiceDao purchaseInvoiceDao() {
            return DatabaseModule_ProvidePurchaseInvoiceDaoFactory.providePurchaseInvoiceDao(provideDatabaseProvider.get());
        }

        private KitchenIssueDao kitchenIssueDao() {
            return DatabaseModule_ProvideKitchenIssueDaoFactory.provideKitchenIssueDao(provideDatabaseProvider.get());
        }

        private SupplierPaymentDao supplierPaymentDao() {
            return DatabaseModule_ProvideSupplierPaymentDaoFactory.provideSupplierPaymentDao(provideDatabaseProvider.get());
        }

        private DiningTableDao diningTableDao() {
            return DatabaseModule_ProvideDiningTableDaoFactory.provideDiningTableDao(provideDatabaseProvider.get());
        }

        private TableOrderDao tableOrderDao() {
            return DatabaseModule_ProvideTableOrderDaoFactory.provideTableOrderDao(provideDatabaseProvider.get());
        }

        private TableOrderItemDao tableOrderItemDao() {
            return DatabaseModule_ProvideTableOrderItemDaoFactory.provideTableOrderItemDao(provideDatabaseProvider.get());
        }

        private KotTicketDao kotTicketDao() {
            return DatabaseModule_ProvideKotTicketDaoFactory.provideKotTicketDao(provideDatabaseProvider.get());
        }

        /**
         * Builds a new Set of the thirteen adapter singletons on each call, and calling get() on
         * each provider forces every adapter, and every DAO it needs, into existence. Only the
         * SyncEngine case calls this, and that binding is memoized, so in practice the set is
         * built once. The 13 is a sizing hint that matches the add calls. As a Set it does not
         * promise that SyncEngine sees adapters in this add order.
         */
        private Set<EntitySyncAdapter> setOfEntitySyncAdapter() {
            return SetBuilder.<EntitySyncAdapter>newSetBuilder(13).add(employeeSyncAdapterProvider.get()).add(categorySyncAdapterProvider.get()).add(menuItemSyncAdapterProvider.get()).add(billSyncAdapterProvider.get()).add(settingsSyncAdapterProvider.get()).add(supplierSyncAdapterProvider.get()).add(inventoryItemSyncAdapterProvider.get()).add(purchaseInvoiceSyncAdapterProvider.get()).add(kitchenIssueSyncAdapterProvider.get()).add(supplierPaymentSyncAdapterProvider.get()).add(diningTableSyncAdapterProvider.get()).add(tableOrderSyncAdapterProvider.get()).add(kotTicketSyncAdapterProvider.get()).build();
        }

        private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
                ) {
            // The key is the worker's fully qualified class name as a string, so renaming or
            // moving SyncWorker without changing this literal would leave it with no factory in
            // this map. The raw Provider cast lets the typed SwitchingProvider sit in a map of
            // wildcard-typed factory providers. The map is a single-entry immutable map.
            return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("com.gallerio.app.data.sync.SyncWorker", ((Provider) syncWorker_AssistedFactoryProvider));
        }

        private HiltWorkerFactory hiltWorkerFactory() {
            // Returns a new HiltWorkerFactory on each call over the same one-entry map. Only
            // application injection calls it, so the application ends up holding one factory.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
        }

        /**
         * Assignment order here need not follow dependency order, because each SwitchingProvider
         * looks up the providers it depends on only when get() runs, and initialize finishes
         * inside the constructor before anyone can call get(). Two things must hold: every field
         * is assigned here, and each id matches its case in SwitchingProvider.get(). A field left
         * null throws NullPointerException on first use, and an unmatched id throws
         * AssertionError.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final ApplicationContextModule applicationContextModuleParam) {
            // With DoubleCheck, the first get() builds the value under a lock and every later
            // get() returns that same object, which makes each binding one per component. For
            // example, the DAO accessors call provideDatabaseProvider.get() every time, yet they
            // always receive the database created by the first call.
            this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<GalleRioDatabase>(singletonCImpl, 3));
            this.apiClientProvider = DoubleCheck.provider(new SwitchingProvider<ApiClient>(singletonCImpl, 4));
            this.providePreferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesManager>(singletonCImpl, 5));
            // The employee adapter uses id 2 although it is assigned first here, and the database
            // uses id 3 while sitting above it. Ids only have to match the cases in get(); they
            // say nothing about assignment or construction order.
            this.employeeSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<EmployeeSyncAdapter>(singletonCImpl, 2));
            this.categorySyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<CategorySyncAdapter>(singletonCImpl, 6));
            this.menuItemSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<MenuItemSyncAdapter>(singletonCImpl, 7));
            this.billSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<BillSyncAdapter>(singletonCImpl, 8));
            this.settingsSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<SettingsSyncAdapter>(singletonCImpl, 9));
            this.supplierSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<SupplierSyncAdapter>(singletonCImpl, 10));
            this.inventoryItemSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<InventoryItemSyncAdapter>(singletonCImpl, 11));
            this.purchaseInvoiceSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseInvoiceSyncAdapter>(singletonCImpl, 12));
            this.kitchenIssueSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<KitchenIssueSyncAdapter>(singletonCImpl, 13));
            this.supplierPaymentSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<SupplierPaymentSyncAdapter>(singletonCImpl, 14));
            this.diningTableSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<DiningTableSyncAdapter>(singletonCImpl, 15));
            this.tableOrderSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<TableOrderSyncAdapter>(singletonCImpl, 16));
            this.kotTicketSyncAdapterProvider = DoubleCheck.provider(new SwitchingProvider<KotTicketSyncAdapter>(singletonCImpl, 17));
            this.deviceIdProvider = DoubleCheck.provider(new SwitchingProvider<DeviceIdProvider>(singletonCImpl, 22));
            // Ids 22, 21, 20 and 19 form a chain: SessionManager needs DeviceSessionManager, which
            // needs DeviceSessionRepositoryImpl, which needs DeviceIdProvider and ApiClient. The
            // first SessionManager get() builds that chain from the bottom up.
            this.deviceSessionRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DeviceSessionRepositoryImpl>(singletonCImpl, 21));
            this.deviceSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceSessionManager>(singletonCImpl, 20));
            this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 19));
            this.syncSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<SyncScheduler>(singletonCImpl, 23));
            this.authRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepositoryImpl>(singletonCImpl, 18));
            // SyncEngine (id 1) is built only when the worker factory creates a SyncWorker or when
            // SettingsViewModel asks for it. Either path also builds the full adapter set and
            // AuthRepositoryImpl.
            this.syncEngineProvider = DoubleCheck.provider(new SwitchingProvider<SyncEngine>(singletonCImpl, 1));
            this.syncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncWorker_AssistedFactory>(singletonCImpl, 0));
            this.billRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<BillRepositoryImpl>(singletonCImpl, 26));
            this.tableOrderRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TableOrderRepositoryImpl>(singletonCImpl, 25));
            this.kotTicketRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<KotTicketRepositoryImpl>(singletonCImpl, 28));
            this.printerRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PrinterRepositoryImpl>(singletonCImpl, 27));
            this.kotAutoPrinterProvider = DoubleCheck.provider(new SwitchingProvider<KotAutoPrinter>(singletonCImpl, 24));
            this.lanPairingManagerProvider = DoubleCheck.provider(new SwitchingProvider<LanPairingManager>(singletonCImpl, 29));
            this.employeeRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<EmployeeRepositoryImpl>(singletonCImpl, 30));
            this.categoryRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<CategoryRepositoryImpl>(singletonCImpl, 31));
            this.menuItemRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MenuItemRepositoryImpl>(singletonCImpl, 32));
            this.settingsRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepositoryImpl>(singletonCImpl, 33));
            this.kitchenIssueRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<KitchenIssueRepositoryImpl>(singletonCImpl, 34));
            this.inventoryItemRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<InventoryItemRepositoryImpl>(singletonCImpl, 35));
            this.lanApiClientProvider = DoubleCheck.provider(new SwitchingProvider<LanApiClient>(singletonCImpl, 36));
            this.lanNsdDiscovererProvider = DoubleCheck.provider(new SwitchingProvider<LanNsdDiscoverer>(singletonCImpl, 37));
            this.licenseKeyRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<LicenseKeyRepositoryImpl>(singletonCImpl, 38));
            this.subscriptionRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionRepositoryImpl>(singletonCImpl, 39));
            this.lanIpAddressProvider = DoubleCheck.provider(new SwitchingProvider<LanIpAddressProvider>(singletonCImpl, 40));
            this.supplierPaymentRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SupplierPaymentRepositoryImpl>(singletonCImpl, 42));
            this.purchaseInvoiceRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseInvoiceRepositoryImpl>(singletonCImpl, 41));
            this.supplierRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SupplierRepositoryImpl>(singletonCImpl, 43));
            this.diningTableRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DiningTableRepositoryImpl>(singletonCImpl, 46));
            this.localTableServiceDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalTableServiceDataSource>(singletonCImpl, 45));
            this.lanTableServiceDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LanTableServiceDataSource>(singletonCImpl, 47));
            this.tableServiceDataSourceRouterProvider = DoubleCheck.provider(new SwitchingProvider<TableServiceDataSourceRouter>(singletonCImpl, 44));
            this.lanHttpServerProvider = DoubleCheck.provider(new SwitchingProvider<LanHttpServer>(singletonCImpl, 48));
            this.lanNsdAdvertiserProvider = DoubleCheck.provider(new SwitchingProvider<LanNsdAdvertiser>(singletonCImpl, 49));
        }

        @Override
        public void injectGalleRioApplication(GalleRioApplication galleRioApplication) {
            injectGalleRioApplication2(galleRioApplication);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return Collections.<Boolean>emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(singletonCImpl);
        }

        private GalleRioApplication injectGalleRioApplication2(GalleRioApplication instance) {
            // Injecting the application eagerly builds the SyncScheduler, KotAutoPrinter and
            // LanPairingManager singletons. KotAutoPrinter pulls in the table-order DAOs, which
            // creates the GalleRioDatabase singleton, along with TableOrderRepositoryImpl,
            // BillRepositoryImpl, PrinterRepositoryImpl, KotTicketRepositoryImpl and the whole
            // AuthRepositoryImpl chain. Anything added to those constructors therefore runs at
            // application start, not on first screen use.
            GalleRioApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
            GalleRioApplication_MembersInjector.injectSyncScheduler(instance, syncSchedulerProvider.get());
            GalleRioApplication_MembersInjector.injectKotAutoPrinter(instance, kotAutoPrinterProvider.get());
            // Nothing in the KotAutoPrinter chain needs LanPairingManager, so this line builds it
            // from the PreferencesManager that already exists. The LAN client, router, server and
            // ViewModels later reuse this same instance.
            GalleRioApplication_MembersInjector.injectLanPairingManager(instance, lanPairingManagerProvider.get());
            return instance;
        }

        /**
         * One class serves every root binding: the id chosen in initialize selects a case, and the
         * case builds the object by calling get() on the providers of its inputs. It caches
         * nothing itself; caching comes from the DoubleCheck or SingleCheck wrapper, so an
         * unwrapped instance would build a new object on each get().
         */
        private static final class SwitchingProvider<T> implements Provider<T> {

            private final SingletonCImpl singletonCImpl;

            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Cases recurse through other providers, so building one binding can build its
                // whole dependency tree. For example, id 24 pulls in ids 16, 25, 26, 27, 28 and
                // 18, and through them the database, the session chain and SyncScheduler.
                switch (id) {
                    case 0: // com.gallerio.app.data.sync.SyncWorker_AssistedFactory 
                    // The factory captures the component, not a SyncEngine, so each create()
                    // fetches the memoized SyncEngine at that moment. WorkManager supplies the
                    // Context and WorkerParameters for each worker run.
                    return (T) new SyncWorker_AssistedFactory() {
                        @Override
                        public SyncWorker create(Context context, WorkerParameters params) {
                            return new SyncWorker(context, params, singletonCImpl.syncEngineProvider.get());
                        }
                    };

                    case 1: // com.gallerio.app.data.sync.SyncEngine 
                    // The adapters handed over are the same instances other bindings receive, such
                    // as the TableOrderSyncAdapter inside KotAutoPrinter. The set is resolved
                    // before AuthRepositoryImpl because arguments are evaluated left to right.
                    return (T) new SyncEngine(singletonCImpl.setOfEntitySyncAdapter(), singletonCImpl.authRepositoryImplProvider.get());

                    case 2: // com.gallerio.app.data.sync.EmployeeSyncAdapter 
                    // Each sync adapter receives a DAO freshly fetched from its accessor, plus the
                    // shared ApiClient and PreferencesManager.
                    return (T) new EmployeeSyncAdapter(singletonCImpl.employeeDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 3: // com.gallerio.app.data.local.GalleRioDatabase 
                    // One GalleRioDatabase per SingletonCImpl, built from the application Context
                    // held by ApplicationContextModule. Every DAO accessor above goes through this
                    // same instance.
                    return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 4: // com.gallerio.app.data.network.ApiClient 
                    // CognitoAuthInterceptor is created with new here rather than looked up, so it
                    // is not a binding of its own. Because ApiClient is memoized, one interceptor
                    // exists per component.
                    return (T) new ApiClient(new CognitoAuthInterceptor());

                    case 5: // com.gallerio.app.data.PreferencesManager 
                    // Built by the companion factory from the application Context. Memoization
                    // makes it the single PreferencesManager behind the adapters, repositories,
                    // LAN pairing and ViewModels.
                    return (T) RepositoryModule_Companion_ProvidePreferencesManagerFactory.providePreferencesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 6: // com.gallerio.app.data.sync.CategorySyncAdapter 
                    return (T) new CategorySyncAdapter(singletonCImpl.categoryDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 7: // com.gallerio.app.data.sync.MenuItemSyncAdapter 
                    return (T) new MenuItemSyncAdapter(singletonCImpl.menuItemDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 8: // com.gallerio.app.data.sync.BillSyncAdapter 
                    // BillSyncAdapter and TableOrderSyncAdapter are the only adapters given two
                    // DAOs, a parent DAO and its item DAO. Both DAOs come from the same database
                    // instance.
                    return (T) new BillSyncAdapter(singletonCImpl.billDao(), singletonCImpl.billItemDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 9: // com.gallerio.app.data.sync.SettingsSyncAdapter 
                    // Unlike every other adapter, SettingsSyncAdapter gets no PreferencesManager,
                    // only the settings DAO and the ApiClient.
                    return (T) new SettingsSyncAdapter(singletonCImpl.settingsDao(), singletonCImpl.apiClientProvider.get());

                    case 10: // com.gallerio.app.data.sync.SupplierSyncAdapter 
                    return (T) new SupplierSyncAdapter(singletonCImpl.supplierDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 11: // com.gallerio.app.data.sync.InventoryItemSyncAdapter 
                    return (T) new InventoryItemSyncAdapter(singletonCImpl.inventoryItemDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 12: // com.gallerio.app.data.sync.PurchaseInvoiceSyncAdapter 
                    return (T) new PurchaseInvoiceSyncAdapter(singletonCImpl.purchaseInvoiceDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 13: // com.gallerio.app.data.sync.KitchenIssueSyncAdapter 
                    return (T) new KitchenIssueSyncAdapter(singletonCImpl.kitchenIssueDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 14: // com.gallerio.app.data.sync.SupplierPaymentSyncAdapter 
                    return (T) new SupplierPaymentSyncAdapter(singletonCImpl.supplierPaymentDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 15: // com.gallerio.app.data.sync.DiningTableSyncAdapter 
                    return (T) new DiningTableSyncAdapter(singletonCImpl.diningTableDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 16: // com.gallerio.app.data.sync.TableOrderSyncAdapter 
                    return (T) new TableOrderSyncAdapter(singletonCImpl.tableOrderDao(), singletonCImpl.tableOrderItemDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 17: // com.gallerio.app.data.sync.KotTicketSyncAdapter 
                    return (T) new KotTicketSyncAdapter(singletonCImpl.kotTicketDao(), singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 18: // com.gallerio.app.data.repository.AuthRepositoryImpl 
                    // AuthRepositoryImpl depends on PreferencesManager, SessionManager and
                    // SyncScheduler, and none of those depends back on it. That keeps its memoized
                    // construction free of recursion even though many bindings depend on it.
                    return (T) new AuthRepositoryImpl(singletonCImpl.providePreferencesManagerProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 19: // com.gallerio.app.data.SessionManager 
                    return (T) new SessionManager(singletonCImpl.deviceSessionManagerProvider.get());

                    case 20: // com.gallerio.app.data.DeviceSessionManager 
                    return (T) new DeviceSessionManager(singletonCImpl.deviceSessionRepositoryImplProvider.get());

                    case 21: // com.gallerio.app.data.repository.DeviceSessionRepositoryImpl 
                    return (T) new DeviceSessionRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.deviceIdProvider.get());

                    case 22: // com.gallerio.app.data.DeviceIdProvider 
                    return (T) new DeviceIdProvider(singletonCImpl.providePreferencesManagerProvider.get());

                    case 23: // com.gallerio.app.data.sync.SyncScheduler 
                    // Needs only the application Context, which is why the application injector
                    // can build it first at almost no cost.
                    return (T) new SyncScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 24: // com.gallerio.app.data.sync.KotAutoPrinter 
                    // Gets the same TableOrderSyncAdapter singleton as the SyncEngine set,
                    // table-order DAOs fetched fresh from the shared database, and the
                    // table-order, printer and auth singletons.
                    return (T) new KotAutoPrinter(singletonCImpl.tableOrderSyncAdapterProvider.get(), singletonCImpl.tableOrderItemDao(), singletonCImpl.tableOrderDao(), singletonCImpl.tableOrderRepositoryImplProvider.get(), singletonCImpl.printerRepositoryImplProvider.get(), singletonCImpl.authRepositoryImplProvider.get());

                    case 25: // com.gallerio.app.data.repository.TableOrderRepositoryImpl 
                    // Requesting TableOrderRepositoryImpl builds BillRepositoryImpl first because
                    // it is an input. That same BillRepositoryImpl later serves the billing,
                    // bill-history, home and reports ViewModels.
                    return (T) new TableOrderRepositoryImpl(singletonCImpl.tableOrderDao(), singletonCImpl.tableOrderItemDao(), singletonCImpl.billRepositoryImplProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 26: // com.gallerio.app.data.repository.BillRepositoryImpl 
                    // Receives the database object itself along with three DAOs taken from it. All
                    // four refer to the one instance held by provideDatabaseProvider.
                    return (T) new BillRepositoryImpl(singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.billDao(), singletonCImpl.billItemDao(), singletonCImpl.settingsDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 27: // com.gallerio.app.data.repository.PrinterRepositoryImpl 
                    // Building PrinterRepositoryImpl also builds KotTicketRepositoryImpl, an input
                    // here. It also takes the application Context, the settings DAO,
                    // AuthRepositoryImpl and PreferencesManager.
                    return (T) new PrinterRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.providePreferencesManagerProvider.get(), singletonCImpl.kotTicketRepositoryImplProvider.get());

                    case 28: // com.gallerio.app.data.repository.KotTicketRepositoryImpl 
                    return (T) new KotTicketRepositoryImpl(singletonCImpl.kotTicketDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 29: // com.gallerio.app.data.lan.LanPairingManager 
                    // Needs only PreferencesManager, so it can be built independently of the LAN
                    // classes that later share it.
                    return (T) new LanPairingManager(singletonCImpl.providePreferencesManagerProvider.get());

                    case 30: // com.gallerio.app.data.repository.EmployeeRepositoryImpl 
                    return (T) new EmployeeRepositoryImpl(singletonCImpl.employeeDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 31: // com.gallerio.app.data.repository.CategoryRepositoryImpl 
                    return (T) new CategoryRepositoryImpl(singletonCImpl.categoryDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 32: // com.gallerio.app.data.repository.MenuItemRepositoryImpl 
                    return (T) new MenuItemRepositoryImpl(singletonCImpl.menuItemDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 33: // com.gallerio.app.data.repository.SettingsRepositoryImpl 
                    return (T) new SettingsRepositoryImpl(singletonCImpl.settingsDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 34: // com.gallerio.app.data.repository.KitchenIssueRepositoryImpl 
                    return (T) new KitchenIssueRepositoryImpl(singletonCImpl.kitchenIssueDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 35: // com.gallerio.app.data.repository.InventoryItemRepositoryImpl 
                    return (T) new InventoryItemRepositoryImpl(singletonCImpl.inventoryItemDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 36: // com.gallerio.app.data.lan.LanApiClient 
                    // LanApiClient wraps the shared LanPairingManager. CaptainPairingViewModel and
                    // LanTableServiceDataSource both use this one client.
                    return (T) new LanApiClient(singletonCImpl.lanPairingManagerProvider.get());

                    case 37: // com.gallerio.app.data.lan.LanNsdDiscoverer 
                    // LanNsdDiscoverer, like LanIpAddressProvider and LanNsdAdvertiser, takes only
                    // the application Context, never an Activity context, and lives as long as the
                    // component.
                    return (T) new LanNsdDiscoverer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 38: // com.gallerio.app.data.repository.LicenseKeyRepositoryImpl 
                    return (T) new LicenseKeyRepositoryImpl(singletonCImpl.apiClientProvider.get());

                    case 39: // com.gallerio.app.data.repository.SubscriptionRepositoryImpl 
                    return (T) new SubscriptionRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                    case 40: // com.gallerio.app.data.lan.LanIpAddressProvider 
                    return (T) new LanIpAddressProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 41: // com.gallerio.app.data.repository.PurchaseInvoiceRepositoryImpl 
                    // PurchaseInvoiceRepositoryImpl takes SupplierPaymentRepositoryImpl as an
                    // input, so its first get() builds that repository too.
                    return (T) new PurchaseInvoiceRepositoryImpl(singletonCImpl.purchaseInvoiceDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get(), singletonCImpl.supplierPaymentRepositoryImplProvider.get());

                    case 42: // com.gallerio.app.data.repository.SupplierPaymentRepositoryImpl 
                    return (T) new SupplierPaymentRepositoryImpl(singletonCImpl.supplierPaymentDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 43: // com.gallerio.app.data.repository.SupplierRepositoryImpl 
                    // SupplierRepositoryImpl reads the purchase-invoice and supplier-payment DAOs
                    // directly rather than through their repositories. It depends on the database
                    // but not on ids 41 or 42.
                    return (T) new SupplierRepositoryImpl(singletonCImpl.supplierDao(), singletonCImpl.purchaseInvoiceDao(), singletonCImpl.supplierPaymentDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 44: // com.gallerio.app.data.repository.TableServiceDataSourceRouter 
                    // The router receives both data sources already built, plus the pairing
                    // manager. Constructing it therefore builds the local source's four
                    // repositories and the LAN source's client, even if only one path is used
                    // afterwards.
                    return (T) new TableServiceDataSourceRouter(singletonCImpl.localTableServiceDataSourceProvider.get(), singletonCImpl.lanTableServiceDataSourceProvider.get(), singletonCImpl.lanPairingManagerProvider.get());

                    case 45: // com.gallerio.app.data.repository.LocalTableServiceDataSource 
                    // The local source wraps four repository singletons, the same ones
                    // LanHttpServer receives in case 48.
                    return (T) new LocalTableServiceDataSource(singletonCImpl.diningTableRepositoryImplProvider.get(), singletonCImpl.tableOrderRepositoryImplProvider.get(), singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.menuItemRepositoryImplProvider.get());

                    case 46: // com.gallerio.app.data.repository.DiningTableRepositoryImpl 
                    return (T) new DiningTableRepositoryImpl(singletonCImpl.diningTableDao(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.syncSchedulerProvider.get());

                    case 47: // com.gallerio.app.data.repository.LanTableServiceDataSource 
                    return (T) new LanTableServiceDataSource(singletonCImpl.lanApiClientProvider.get());

                    case 48: // com.gallerio.app.data.lan.LanHttpServer 
                    // The server gets the same dining-table, table-order, category and menu-item
                    // repositories as LocalTableServiceDataSource, plus the pairing manager and
                    // auth repository. Requests served over the LAN therefore act on the same
                    // objects that local screens use.
                    return (T) new LanHttpServer(singletonCImpl.diningTableRepositoryImplProvider.get(), singletonCImpl.tableOrderRepositoryImplProvider.get(), singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.menuItemRepositoryImplProvider.get(), singletonCImpl.lanPairingManagerProvider.get(), singletonCImpl.authRepositoryImplProvider.get());

                    case 49: // com.gallerio.app.data.lan.LanNsdAdvertiser 
                    return (T) new LanNsdAdvertiser(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // An id with no case means initialize and this switch are out of step. The
                    // AssertionError carries that id.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Builds the per-retained-activity component, and a SavedStateHandleHolder must be set before
     * build().
     */
    private static final class ActivityRetainedCBuilder implements GalleRioApplication_HiltComponents.ActivityRetainedC.Builder {

        private final SingletonCImpl singletonCImpl;

        private SavedStateHandleHolder savedStateHandleHolder;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(
                SavedStateHandleHolder savedStateHandleHolder) {
            // A null holder fails here with NullPointerException rather than later in build().
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public GalleRioApplication_HiltComponents.ActivityRetainedC build() {
            // Throws IllegalStateException if the holder was never provided.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }
    }

    /**
     * Holds only the lifecycle binding and passes the root and itself down to each activity
     * component it builds.
     */
    private static final class ActivityRetainedCImpl extends GalleRioApplication_HiltComponents.ActivityRetainedC {

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl = this;

        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
                SavedStateHandleHolder savedStateHandleHolderParam) {
            this.singletonCImpl = singletonCImpl;

            initialize(savedStateHandleHolderParam);

        }

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
            // DoubleCheck keeps one ActivityRetainedLifecycle per retained component, so
            // getActivityRetainedLifecycle returns the same object every time.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Returns a new builder per call, each bound to this retained component and the shared
            // root.
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return provideActivityRetainedLifecycleProvider.get();
        }

        /**
         * Same id-switch scheme as the root's provider, with a single case; the memoization comes
         * from the DoubleCheck wrapper in initialize.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Builds an activity component, and build() requires that activity() has been called with a
     * non-null Activity.
     */
    private static final class ActivityCBuilder implements GalleRioApplication_HiltComponents.ActivityC.Builder {

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private Activity activity;

        private ActivityCBuilder(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public GalleRioApplication_HiltComponents.ActivityC build() {
            // Throws IllegalStateException when no Activity was set.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * The activity component defines no bindings of its own. It exposes the ViewModel factory
     * pieces and the builders for fragment, view and ViewModel components.
     */
    private static final class ActivityCImpl extends GalleRioApplication_HiltComponents.ActivityC {

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl = this;

        private ActivityCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;


        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the set of Hilt ViewModel keys with a new ViewModel component builder on each
            // call. Each ViewModelCImpl built from it creates its own unmemoized ViewModel
            // providers.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Eighteen entries, one per injected ViewModel, keyed by class-name strings that
            // LazyClassKeyMap matches against the requested Class's name. A ViewModel class
            // missing here is not treated as Hilt-provided even if getHiltViewModelMap has a
            // provider for it, so both maps must list the same classes.
            return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(18).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_AuthViewModel, AuthViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_BillHistoryViewModel, BillHistoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_BillingViewModel, BillingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_CaptainPairingViewModel, CaptainPairingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_EmployeeViewModel, EmployeeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_GenerateLicenseKeyViewModel, GenerateLicenseKeyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_InventoryItemViewModel, InventoryItemViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_KitchenIssueViewModel, KitchenIssueViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_LanServerViewModel, LanServerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_MenuManagementViewModel, MenuManagementViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_PinLoginViewModel, PinLoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_PurchaseInvoiceViewModel, PurchaseInvoiceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_ReportsViewModel, ReportsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_SubscriptionViewModel, SubscriptionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_SupplierViewModel, SupplierViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_TableManagementViewModel, TableManagementViewModel_HiltModules.KeyModule.provide()).build());
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // Same builder type as the factory path above, so a ViewModel built either way gets
            // identical dependencies.
            return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each fragment component built from this keeps references to the root, the retained
            // component and this activity component.
            return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public void injectMainActivity(MainActivity arg0) {
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // Each view component built from this is tied to this activity component and its
            // parents.
            return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        /**
         * Requires a non-null View before build(); build() throws IllegalStateException otherwise.
         */
        private static final class ViewCBuilder implements GalleRioApplication_HiltComponents.ViewC.Builder {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private View view;

            private ViewCBuilder(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
            }

            @Override
            public ViewCBuilder view(View view) {
                this.view = Preconditions.checkNotNull(view);
                return this;
            }

            @Override
            public GalleRioApplication_HiltComponents.ViewC build() {
                Preconditions.checkBuilderRequirement(view, View.class);
                return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
            }
        }

        /**
         * Requires a non-null Fragment before build(); build() throws IllegalStateException
         * otherwise.
         */
        private static final class FragmentCBuilder implements GalleRioApplication_HiltComponents.FragmentC.Builder {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private Fragment fragment;

            private FragmentCBuilder(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
            }

            @Override
            public FragmentCBuilder fragment(Fragment fragment) {
                this.fragment = Preconditions.checkNotNull(fragment);
                return this;
            }

            @Override
            public GalleRioApplication_HiltComponents.FragmentC build() {
                Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
            }
        }

        /**
         * Holds only references to its parent components. It defines no bindings, and the View
         * passed in is not stored.
         */
        private static final class ViewCImpl extends GalleRioApplication_HiltComponents.ViewC {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private final ViewCImpl viewCImpl = this;

            private ViewCImpl(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                    View viewParam) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;


            }
        }

        /**
         * Holds references to its parents and to itself, which it hands to view-with-fragment
         * builders. The Fragment argument is not stored.
         */
        private static final class FragmentCImpl extends GalleRioApplication_HiltComponents.FragmentC {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private final FragmentCImpl fragmentCImpl = this;

            private FragmentCImpl(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                    Fragment fragmentParam) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;


            }

            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                // Delegates to the activity component, so a fragment sees exactly the activity's
                // ViewModel keys and dependencies. A fresh InternalFactoryFactory is still created
                // on each call.
                return activityCImpl.getHiltInternalFactoryFactory();
            }

            @Override
            public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
                // The builder receives this fragment component along with its ancestors, so views
                // inside the fragment resolve through the same chain.
                return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
            }
        }

        /**
         * Requires a non-null View before build(); build() throws IllegalStateException otherwise.
         */
        private static final class ViewWithFragmentCBuilder implements GalleRioApplication_HiltComponents.ViewWithFragmentC.Builder {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private final FragmentCImpl fragmentCImpl;

            private View view;

            private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                    FragmentCImpl fragmentCImpl) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.fragmentCImpl = fragmentCImpl;
            }

            @Override
            public ViewWithFragmentCBuilder view(View view) {
                this.view = Preconditions.checkNotNull(view);
                return this;
            }

            @Override
            public GalleRioApplication_HiltComponents.ViewWithFragmentC build() {
                Preconditions.checkBuilderRequirement(view, View.class);
                return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
            }
        }

        private static final class ViewWithFragmentCImpl extends GalleRioApplication_HiltComponents.ViewWithFragmentC {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private final FragmentCImpl fragmentCImpl;

            private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

            private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                    FragmentCImpl fragmentCImpl, View viewParam) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.fragmentCImpl = fragmentCImpl;


            }
        }

        /**
         * Both setters must run before build(). build() checks the handle first and then the
         * lifecycle, throwing IllegalStateException for whichever is missing first.
         */
        private static final class ViewModelCBuilder implements GalleRioApplication_HiltComponents.ViewModelC.Builder {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private SavedStateHandle savedStateHandle;

            private ViewModelLifecycle viewModelLifecycle;

            private ViewModelCBuilder(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
            }

            @Override
            public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
                this.savedStateHandle = Preconditions.checkNotNull(handle);
                return this;
            }

            @Override
            public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
                this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
                return this;
            }

            @Override
            public GalleRioApplication_HiltComponents.ViewModelC build() {
                Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
                Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
                return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
            }
        }

        /**
         * One component per ViewModel request. Its providers are plain SwitchingProviders with no
         * memoization wrapper, and every dependency they pass comes from the root.
         */
        private static final class ViewModelCImpl extends GalleRioApplication_HiltComponents.ViewModelC {

            private final SingletonCImpl singletonCImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ViewModelCImpl viewModelCImpl = this;

            private Provider<AuthViewModel> authViewModelProvider;

            private Provider<BillHistoryViewModel> billHistoryViewModelProvider;

            private Provider<BillingViewModel> billingViewModelProvider;

            private Provider<CaptainPairingViewModel> captainPairingViewModelProvider;

            private Provider<EmployeeViewModel> employeeViewModelProvider;

            private Provider<GenerateLicenseKeyViewModel> generateLicenseKeyViewModelProvider;

            private Provider<HomeViewModel> homeViewModelProvider;

            private Provider<InventoryItemViewModel> inventoryItemViewModelProvider;

            private Provider<KitchenIssueViewModel> kitchenIssueViewModelProvider;

            private Provider<LanServerViewModel> lanServerViewModelProvider;

            private Provider<MenuManagementViewModel> menuManagementViewModelProvider;

            private Provider<PinLoginViewModel> pinLoginViewModelProvider;

            private Provider<PurchaseInvoiceViewModel> purchaseInvoiceViewModelProvider;

            private Provider<ReportsViewModel> reportsViewModelProvider;

            private Provider<SettingsViewModel> settingsViewModelProvider;

            private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

            private Provider<SupplierViewModel> supplierViewModelProvider;

            private Provider<TableManagementViewModel> tableManagementViewModelProvider;

            private ViewModelCImpl(SingletonCImpl singletonCImpl,
                    ActivityRetainedCImpl activityRetainedCImpl,
                    SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;

                initialize(savedStateHandleParam, viewModelLifecycleParam);

            }

            @SuppressWarnings("unchecked")
            private void initialize(final SavedStateHandle savedStateHandleParam,
                    final ViewModelLifecycle viewModelLifecycleParam) {
                // With no DoubleCheck wrapper, each get() builds a new ViewModel. Keeping one
                // ViewModel per screen is left to the ViewModelStore that the Hilt factory stores
                // it in.
                this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
                this.billHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
                this.billingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
                this.captainPairingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
                this.employeeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
                this.generateLicenseKeyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
                this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
                this.inventoryItemViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
                this.kitchenIssueViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
                this.lanServerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
                this.menuManagementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
                this.pinLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
                this.purchaseInvoiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
                this.reportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
                this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
                this.subscriptionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
                this.supplierViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
                this.tableManagementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
            }

            @Override
            public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
                // The keys here must equal those in getViewModelKeys. A lookup by Class resolves
                // through the class-name string to the provider, and the raw Provider casts let
                // typed providers sit in a map of Provider<ViewModel>.
                return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(18).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_AuthViewModel, ((Provider) authViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_BillHistoryViewModel, ((Provider) billHistoryViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_BillingViewModel, ((Provider) billingViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_CaptainPairingViewModel, ((Provider) captainPairingViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_EmployeeViewModel, ((Provider) employeeViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_GenerateLicenseKeyViewModel, ((Provider) generateLicenseKeyViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_InventoryItemViewModel, ((Provider) inventoryItemViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_KitchenIssueViewModel, ((Provider) kitchenIssueViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_LanServerViewModel, ((Provider) lanServerViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_MenuManagementViewModel, ((Provider) menuManagementViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_PinLoginViewModel, ((Provider) pinLoginViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_PurchaseInvoiceViewModel, ((Provider) purchaseInvoiceViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_ReportsViewModel, ((Provider) reportsViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_SubscriptionViewModel, ((Provider) subscriptionViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_SupplierViewModel, ((Provider) supplierViewModelProvider)).put(LazyClassKeyProvider.com_gallerio_app_ui_viewmodel_TableManagementViewModel, ((Provider) tableManagementViewModelProvider)).build());
            }

            @Override
            public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
                // Empty, so no ViewModel in this graph is created through an assisted factory;
                // every one comes from the provider map above.
                return Collections.<Class<?>, Object>emptyMap();
            }

            /**
             * Same id-switch scheme as the root's provider, but these cases produce ViewModels,
             * and every constructor input is read from singletonCImpl.
             */
            private static final class SwitchingProvider<T> implements Provider<T> {

                private final SingletonCImpl singletonCImpl;

                private final ActivityRetainedCImpl activityRetainedCImpl;

                private final ViewModelCImpl viewModelCImpl;

                private final int id;

                SwitchingProvider(SingletonCImpl singletonCImpl,
                        ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl,
                        int id) {
                    this.singletonCImpl = singletonCImpl;
                    this.activityRetainedCImpl = activityRetainedCImpl;
                    this.viewModelCImpl = viewModelCImpl;
                    this.id = id;
                }

                @SuppressWarnings("unchecked")
                @Override
                public T get() {
                    switch (id) {
                        case 0: // com.gallerio.app.ui.viewmodel.AuthViewModel 
                        // AuthViewModel gets DeviceSessionManager alongside AuthRepositoryImpl,
                        // and the SessionManager inside that repository wraps the same
                        // DeviceSessionManager instance.
                        return (T) new AuthViewModel(singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.providePreferencesManagerProvider.get(), singletonCImpl.deviceSessionManagerProvider.get());

                        case 1: // com.gallerio.app.ui.viewmodel.BillHistoryViewModel 
                        // Shares BillRepositoryImpl and PrinterRepositoryImpl with
                        // BillingViewModel, so both screens act on the same repository objects.
                        return (T) new BillHistoryViewModel(singletonCImpl.billRepositoryImplProvider.get(), singletonCImpl.printerRepositoryImplProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.employeeRepositoryImplProvider.get());

                        case 2: // com.gallerio.app.ui.viewmodel.BillingViewModel 
                        // Eight inputs, all root singletons. BillRepositoryImpl,
                        // PrinterRepositoryImpl and SessionManager already exist once the
                        // application has been injected, while the category, menu-item, settings,
                        // kitchen-issue and inventory repositories may be built on this call.
                        return (T) new BillingViewModel(singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.menuItemRepositoryImplProvider.get(), singletonCImpl.billRepositoryImplProvider.get(), singletonCImpl.settingsRepositoryImplProvider.get(), singletonCImpl.printerRepositoryImplProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.kitchenIssueRepositoryImplProvider.get(), singletonCImpl.inventoryItemRepositoryImplProvider.get());

                        case 3: // com.gallerio.app.ui.viewmodel.CaptainPairingViewModel 
                        // LanApiClient already wraps the same LanPairingManager passed here, so
                        // the ViewModel and the client act on one pairing manager.
                        return (T) new CaptainPairingViewModel(singletonCImpl.lanPairingManagerProvider.get(), singletonCImpl.lanApiClientProvider.get(), singletonCImpl.lanNsdDiscovererProvider.get());

                        case 4: // com.gallerio.app.ui.viewmodel.EmployeeViewModel 
                        // EmployeeRepositoryImpl is shared with the bill-history, pin-login and
                        // reports ViewModels.
                        return (T) new EmployeeViewModel(singletonCImpl.employeeRepositoryImplProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.providePreferencesManagerProvider.get());

                        case 5: // com.gallerio.app.ui.viewmodel.GenerateLicenseKeyViewModel 
                        return (T) new GenerateLicenseKeyViewModel(singletonCImpl.licenseKeyRepositoryImplProvider.get());

                        case 6: // com.gallerio.app.ui.viewmodel.HomeViewModel 
                        // SubscriptionRepositoryImpl is first built here or by
                        // SubscriptionViewModel, and it needs the ApiClient and
                        // PreferencesManager.
                        return (T) new HomeViewModel(singletonCImpl.sessionManagerProvider.get(), singletonCImpl.settingsRepositoryImplProvider.get(), singletonCImpl.subscriptionRepositoryImplProvider.get(), singletonCImpl.billRepositoryImplProvider.get());

                        case 7: // com.gallerio.app.ui.viewmodel.InventoryItemViewModel 
                        return (T) new InventoryItemViewModel(singletonCImpl.inventoryItemRepositoryImplProvider.get());

                        case 8: // com.gallerio.app.ui.viewmodel.KitchenIssueViewModel 
                        return (T) new KitchenIssueViewModel(singletonCImpl.kitchenIssueRepositoryImplProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.inventoryItemRepositoryImplProvider.get());

                        case 9: // com.gallerio.app.ui.viewmodel.LanServerViewModel 
                        // Receives the application Context from ApplicationContextModule, not an
                        // Activity, alongside the shared pairing manager and IP address provider.
                        return (T) new LanServerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.lanPairingManagerProvider.get(), singletonCImpl.lanIpAddressProvider.get());

                        case 10: // com.gallerio.app.ui.viewmodel.MenuManagementViewModel 
                        return (T) new MenuManagementViewModel(singletonCImpl.categoryRepositoryImplProvider.get(), singletonCImpl.menuItemRepositoryImplProvider.get(), singletonCImpl.inventoryItemRepositoryImplProvider.get(), singletonCImpl.settingsRepositoryImplProvider.get());

                        case 11: // com.gallerio.app.ui.viewmodel.PinLoginViewModel 
                        // Seven inputs. DeviceSessionRepositoryImpl arrives both directly and
                        // inside DeviceSessionManager, and both references point at the same
                        // singleton.
                        return (T) new PinLoginViewModel(singletonCImpl.providePreferencesManagerProvider.get(), singletonCImpl.employeeRepositoryImplProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.deviceSessionRepositoryImplProvider.get(), singletonCImpl.deviceSessionManagerProvider.get(), singletonCImpl.settingsRepositoryImplProvider.get());

                        case 12: // com.gallerio.app.ui.viewmodel.PurchaseInvoiceViewModel 
                        return (T) new PurchaseInvoiceViewModel(singletonCImpl.purchaseInvoiceRepositoryImplProvider.get(), singletonCImpl.supplierRepositoryImplProvider.get(), singletonCImpl.inventoryItemRepositoryImplProvider.get(), singletonCImpl.settingsRepositoryImplProvider.get());

                        case 13: // com.gallerio.app.ui.viewmodel.ReportsViewModel 
                        // Reads from five repositories, including the KotTicketRepositoryImpl and
                        // TableOrderRepositoryImpl that application injection has already built.
                        return (T) new ReportsViewModel(singletonCImpl.billRepositoryImplProvider.get(), singletonCImpl.employeeRepositoryImplProvider.get(), singletonCImpl.inventoryItemRepositoryImplProvider.get(), singletonCImpl.kotTicketRepositoryImplProvider.get(), singletonCImpl.tableOrderRepositoryImplProvider.get());

                        case 14: // com.gallerio.app.ui.viewmodel.SettingsViewModel 
                        // Asking for SyncEngine here builds it, its thirteen adapters and their
                        // DAOs if no SyncWorker has been created yet. The ViewModel then holds the
                        // same engine the worker uses.
                        return (T) new SettingsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsRepositoryImplProvider.get(), singletonCImpl.printerRepositoryImplProvider.get(), singletonCImpl.syncEngineProvider.get());

                        case 15: // com.gallerio.app.ui.viewmodel.SubscriptionViewModel 
                        return (T) new SubscriptionViewModel(singletonCImpl.subscriptionRepositoryImplProvider.get());

                        case 16: // com.gallerio.app.ui.viewmodel.SupplierViewModel 
                        return (T) new SupplierViewModel(singletonCImpl.supplierRepositoryImplProvider.get(), singletonCImpl.purchaseInvoiceRepositoryImplProvider.get(), singletonCImpl.supplierPaymentRepositoryImplProvider.get());

                        case 17: // com.gallerio.app.ui.viewmodel.TableManagementViewModel 
                        // Receives the router instead of table repositories, so choosing between
                        // the local and the LAN source happens inside
                        // TableServiceDataSourceRouter.
                        return (T) new TableManagementViewModel(singletonCImpl.tableServiceDataSourceRouterProvider.get(), singletonCImpl.settingsRepositoryImplProvider.get(), singletonCImpl.printerRepositoryImplProvider.get(), singletonCImpl.sessionManagerProvider.get());

                        // An id with no case means initialize and this switch are out of step.
                        default: throw new AssertionError(id);
                    }
                }
            }
        }

        /**
         * Each string must spell a ViewModel's fully qualified class name exactly. Both ViewModel
         * maps use these strings as keys, and LazyClassKeyMap compares them with the requested
         * Class's name.
         */
        private static final class LazyClassKeyProvider {
            /**
             * The declaration order here differs from the map insertion order. The maps are keyed,
             * so order has no effect on lookups.
             */
            static String com_gallerio_app_ui_viewmodel_BillHistoryViewModel = "com.gallerio.app.ui.viewmodel.BillHistoryViewModel";

            static String com_gallerio_app_ui_viewmodel_AuthViewModel = "com.gallerio.app.ui.viewmodel.AuthViewModel";

            static String com_gallerio_app_ui_viewmodel_BillingViewModel = "com.gallerio.app.ui.viewmodel.BillingViewModel";

            static String com_gallerio_app_ui_viewmodel_CaptainPairingViewModel = "com.gallerio.app.ui.viewmodel.CaptainPairingViewModel";

            static String com_gallerio_app_ui_viewmodel_EmployeeViewModel = "com.gallerio.app.ui.viewmodel.EmployeeViewModel";

            static String com_gallerio_app_ui_viewmodel_MenuManagementViewModel = "com.gallerio.app.ui.viewmodel.MenuManagementViewModel";

            static String com_gallerio_app_ui_viewmodel_GenerateLicenseKeyViewModel = "com.gallerio.app.ui.viewmodel.GenerateLicenseKeyViewModel";

            static String com_gallerio_app_ui_viewmodel_SubscriptionViewModel = "com.gallerio.app.ui.viewmodel.SubscriptionViewModel";

            static String com_gallerio_app_ui_viewmodel_HomeViewModel = "com.gallerio.app.ui.viewmodel.HomeViewModel";

            static String com_gallerio_app_ui_viewmodel_InventoryItemViewModel = "com.gallerio.app.ui.viewmodel.InventoryItemViewModel";

            static String com_gallerio_app_ui_viewmodel_KitchenIssueViewModel = "com.gallerio.app.ui.viewmodel.KitchenIssueViewModel";

            static String com_gallerio_app_ui_viewmodel_LanServerViewModel = "com.gallerio.app.ui.viewmodel.LanServerViewModel";

            static String com_gallerio_app_ui_viewmodel_PurchaseInvoiceViewModel = "com.gallerio.app.ui.viewmodel.PurchaseInvoiceViewModel";

            static String com_gallerio_app_ui_viewmodel_SupplierViewModel = "com.gallerio.app.ui.viewmodel.SupplierViewModel";

            static String com_gallerio_app_ui_viewmodel_SettingsViewModel = "com.gallerio.app.ui.viewmodel.SettingsViewModel";

            static String com_gallerio_app_ui_viewmodel_TableManagementViewModel = "com.gallerio.app.ui.viewmodel.TableManagementViewModel";

            static String com_gallerio_app_ui_viewmodel_ReportsViewModel = "com.gallerio.app.ui.viewmodel.ReportsViewModel";

            static String com_gallerio_app_ui_viewmodel_PinLoginViewModel = "com.gallerio.app.ui.viewmodel.PinLoginViewModel";

            BillHistoryViewModel com_gallerio_app_ui_viewmodel_BillHistoryViewModel2;

            AuthViewModel com_gallerio_app_ui_viewmodel_AuthViewModel2;

            BillingViewModel com_gallerio_app_ui_viewmodel_BillingViewModel2;

            CaptainPairingViewModel com_gallerio_app_ui_viewmodel_CaptainPairingViewModel2;

            EmployeeViewModel com_gallerio_app_ui_viewmodel_EmployeeViewModel2;

            MenuManagementViewModel com_gallerio_app_ui_viewmodel_MenuManagementViewModel2;

            GenerateLicenseKeyViewModel com_gallerio_app_ui_viewmodel_GenerateLicenseKeyViewModel2;

            SubscriptionViewModel com_gallerio_app_ui_viewmodel_SubscriptionViewModel2;

            HomeViewModel com_gallerio_app_ui_viewmodel_HomeViewModel2;

            InventoryItemViewModel com_gallerio_app_ui_viewmodel_InventoryItemViewModel2;

            KitchenIssueViewModel com_gallerio_app_ui_viewmodel_KitchenIssueViewModel2;

            LanServerViewModel com_gallerio_app_ui_viewmodel_LanServerViewModel2;

            PurchaseInvoiceViewModel com_gallerio_app_ui_viewmodel_PurchaseInvoiceViewModel2;

            SupplierViewModel com_gallerio_app_ui_viewmodel_SupplierViewModel2;

            SettingsViewModel com_gallerio_app_ui_viewmodel_SettingsViewModel2;

            TableManagementViewModel com_gallerio_app_ui_viewmodel_TableManagementViewModel2;

            ReportsViewModel com_gallerio_app_ui_viewmodel_ReportsViewModel2;

            PinLoginViewModel com_gallerio_app_ui_viewmodel_PinLoginViewModel2;
        }
    }

    /**
     * Builds a service component, and build() requires that service() has been called with a
     * non-null Service.
     */
    private static final class ServiceCBuilder implements GalleRioApplication_HiltComponents.ServiceC.Builder {

        private final SingletonCImpl singletonCImpl;

        private Service service;

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public GalleRioApplication_HiltComponents.ServiceC build() {
            // Throws IllegalStateException if no Service was set.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(singletonCImpl, service);
        }
    }

    /**
     * The service component defines no bindings of its own. It injects LanServerService members
     * from the root's singletons.
     */
    private static final class ServiceCImpl extends GalleRioApplication_HiltComponents.ServiceC {

        private final SingletonCImpl singletonCImpl;

        private final ServiceCImpl serviceCImpl = this;

        private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
            // The Service argument is not stored; members are set later, when
            // injectLanServerService is called.
            this.singletonCImpl = singletonCImpl;


        }

        @Override
        public void injectLanServerService(LanServerService lanServerService) {
            injectLanServerService2(lanServerService);
        }

        private LanServerService injectLanServerService2(LanServerService instance) {
            // Getting LanHttpServer builds its four repositories and the pairing manager if they
            // do not exist yet. The advertiser and auth repository set next are singletons that
            // the rest of the app also uses.
            LanServerService_MembersInjector.injectLanHttpServer(instance, singletonCImpl.lanHttpServerProvider.get());
            LanServerService_MembersInjector.injectLanNsdAdvertiser(instance, singletonCImpl.lanNsdAdvertiserProvider.get());
            // LanServerService receives the same AuthRepositoryImpl that LanHttpServer got in its
            // constructor.
            LanServerService_MembersInjector.injectAuthRepository(instance, singletonCImpl.authRepositoryImplProvider.get());
            return instance;
        }
    }
}
