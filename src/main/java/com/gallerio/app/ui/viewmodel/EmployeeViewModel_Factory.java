/*
 * Builds EmployeeViewModel instances for Dagger from providers of the employee repository, the
 * auth repository and the preferences manager. get pulls one value from each in that order and
 * passes them to newInstance, which calls the constructor. create builds the factory from the same
 * providers.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.PreferencesManager;
import com.gallerio.app.data.repository.AuthRepository;
import com.gallerio.app.data.repository.EmployeeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeViewModel_Factory implements Factory<EmployeeViewModel> {
  /**
   * Supplies the first constructor argument, an EmployeeRepository.
   */
  private final Provider<EmployeeRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public EmployeeViewModel_Factory(Provider<EmployeeRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public EmployeeViewModel get() {
    // Returns a new view model on each call, built from fresh provider lookups.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static EmployeeViewModel_Factory create(
      Provider<EmployeeRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new EmployeeViewModel_Factory(repositoryProvider, authRepositoryProvider, preferencesManagerProvider);
  }

  /**
   * Lets callers that hold ready objects skip the providers.
   */
  public static EmployeeViewModel newInstance(EmployeeRepository repository,
      AuthRepository authRepository, PreferencesManager preferencesManager) {
    return new EmployeeViewModel(repository, authRepository, preferencesManager);
  }
}
