/*
 * Fills the three dependency fields of an existing LanServerService from Dagger providers. create
 * wraps the providers in an injector. injectMembers then pulls one value from each provider and
 * hands it to a static setter that writes the field directly, so those fields must be reachable
 * from this package. The writes happen in a fixed order: HTTP server, NSD advertiser, then auth
 * repository.
 */
package com.gallerio.app.lan;

import com.gallerio.app.data.lan.LanHttpServer;
import com.gallerio.app.data.lan.LanNsdAdvertiser;
import com.gallerio.app.data.repository.AuthRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanServerService_MembersInjector implements MembersInjector<LanServerService> {
  private final Provider<LanHttpServer> lanHttpServerProvider;

  private final Provider<LanNsdAdvertiser> lanNsdAdvertiserProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public LanServerService_MembersInjector(Provider<LanHttpServer> lanHttpServerProvider,
      Provider<LanNsdAdvertiser> lanNsdAdvertiserProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.lanHttpServerProvider = lanHttpServerProvider;
    this.lanNsdAdvertiserProvider = lanNsdAdvertiserProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<LanServerService> create(
      Provider<LanHttpServer> lanHttpServerProvider,
      Provider<LanNsdAdvertiser> lanNsdAdvertiserProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new LanServerService_MembersInjector(lanHttpServerProvider, lanNsdAdvertiserProvider, authRepositoryProvider);
  }

  @Override
  public void injectMembers(LanServerService instance) {
    // Each get call happens at injection time, not when the injector is built, so a provider that
    // creates new objects gives each injected service its own instance.
    injectLanHttpServer(instance, lanHttpServerProvider.get());
    injectLanNsdAdvertiser(instance, lanNsdAdvertiserProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  /**
   * Static, so a single field can be set without an injector instance.
   */
  public static void injectLanHttpServer(LanServerService instance, LanHttpServer lanHttpServer) {
    instance.lanHttpServer = lanHttpServer;
  }

  public static void injectLanNsdAdvertiser(LanServerService instance,
      LanNsdAdvertiser lanNsdAdvertiser) {
    instance.lanNsdAdvertiser = lanNsdAdvertiser;
  }

  public static void injectAuthRepository(LanServerService instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
