/*
 * Builds HomeViewModel instances for Dagger from four providers: a session manager and the
 * settings, subscription and bill repositories. The constructor only stores the providers and does
 * not call them. Each get() call asks every provider for an instance, in constructor order, and
 * hands the four results to newInstance, which calls the HomeViewModel constructor. Whether two
 * view models share a dependency depends on the scope of each provider.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.repository.BillRepository;
import com.gallerio.app.data.repository.SettingsRepository;
import com.gallerio.app.data.repository.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<BillRepository> billRepositoryProvider;

  public HomeViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<BillRepository> billRepositoryProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.billRepositoryProvider = billRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are resolved here rather than in the constructor, so no dependency is created
    // until a view model is actually requested.
    return newInstance(sessionManagerProvider.get(), settingsRepositoryProvider.get(), subscriptionRepositoryProvider.get(), billRepositoryProvider.get());
  }

  /**
   * create only wraps the four providers in a new factory and resolves none of them.
   */
  public static HomeViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<BillRepository> billRepositoryProvider) {
    return new HomeViewModel_Factory(sessionManagerProvider, settingsRepositoryProvider, subscriptionRepositoryProvider, billRepositoryProvider);
  }

  /**
   * Lets code that already holds the four dependencies build the view model without providers. The
   * argument order must match HomeViewModel's constructor.
   */
  public static HomeViewModel newInstance(SessionManager sessionManager,
      SettingsRepository settingsRepository, SubscriptionRepository subscriptionRepository,
      BillRepository billRepository) {
    return new HomeViewModel(sessionManager, settingsRepository, subscriptionRepository, billRepository);
  }
}
