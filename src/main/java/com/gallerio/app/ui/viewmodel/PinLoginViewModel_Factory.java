/*
 * Builds PinLoginViewModel instances for Dagger from seven providers: the preferences manager,
 * employee repository, session manager, auth repository, device session repository, device session
 * manager and settings repository. The constructor stores the providers untouched. Each get() call
 * resolves all seven in that fixed order and passes them to newInstance, which forwards them
 * unchanged to PinLoginViewModel's constructor.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.DeviceSessionManager;
import com.gallerio.app.data.PreferencesManager;
import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.repository.AuthRepository;
import com.gallerio.app.data.repository.DeviceSessionRepository;
import com.gallerio.app.data.repository.EmployeeRepository;
import com.gallerio.app.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinLoginViewModel_Factory implements Factory<PinLoginViewModel> {
  /**
   * There is one field per constructor dependency of the view model. Each field is final and is
   * set once, in the constructor.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<DeviceSessionRepository> deviceSessionRepositoryProvider;

  private final Provider<DeviceSessionManager> deviceSessionManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public PinLoginViewModel_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DeviceSessionRepository> deviceSessionRepositoryProvider,
      Provider<DeviceSessionManager> deviceSessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.deviceSessionRepositoryProvider = deviceSessionRepositoryProvider;
    this.deviceSessionManagerProvider = deviceSessionManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public PinLoginViewModel get() {
    // Providers are queried left to right. If one throws, the providers before it have already
    // been resolved and the ones after it are never asked.
    return newInstance(preferencesManagerProvider.get(), employeeRepositoryProvider.get(), sessionManagerProvider.get(), authRepositoryProvider.get(), deviceSessionRepositoryProvider.get(), deviceSessionManagerProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Returns a fresh factory around the seven providers. The parameter order here, in the
   * constructor and in newInstance must all agree.
   */
  public static PinLoginViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DeviceSessionRepository> deviceSessionRepositoryProvider,
      Provider<DeviceSessionManager> deviceSessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new PinLoginViewModel_Factory(preferencesManagerProvider, employeeRepositoryProvider, sessionManagerProvider, authRepositoryProvider, deviceSessionRepositoryProvider, deviceSessionManagerProvider, settingsRepositoryProvider);
  }

  /**
   * Each parameter has its own type, so passing arguments in the wrong order fails to compile.
   * This prevents mixing up, for example, SessionManager and DeviceSessionManager.
   */
  public static PinLoginViewModel newInstance(PreferencesManager preferencesManager,
      EmployeeRepository employeeRepository, SessionManager sessionManager,
      AuthRepository authRepository, DeviceSessionRepository deviceSessionRepository,
      DeviceSessionManager deviceSessionManager, SettingsRepository settingsRepository) {
    return new PinLoginViewModel(preferencesManager, employeeRepository, sessionManager, authRepository, deviceSessionRepository, deviceSessionManager, settingsRepository);
  }
}
