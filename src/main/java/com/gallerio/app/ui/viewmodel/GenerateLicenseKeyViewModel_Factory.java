/*
 * Builds GenerateLicenseKeyViewModel instances for Dagger from a single LicenseKeyRepository
 * provider. get reads the provider and passes the repository to newInstance, which calls the
 * constructor.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.repository.LicenseKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenerateLicenseKeyViewModel_Factory implements Factory<GenerateLicenseKeyViewModel> {
  private final Provider<LicenseKeyRepository> repositoryProvider;

  public GenerateLicenseKeyViewModel_Factory(Provider<LicenseKeyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GenerateLicenseKeyViewModel get() {
    // Reads the provider on every call, so each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static GenerateLicenseKeyViewModel_Factory create(
      Provider<LicenseKeyRepository> repositoryProvider) {
    return new GenerateLicenseKeyViewModel_Factory(repositoryProvider);
  }

  public static GenerateLicenseKeyViewModel newInstance(LicenseKeyRepository repository) {
    return new GenerateLicenseKeyViewModel(repository);
  }
}
