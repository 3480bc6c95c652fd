/*
 * Declares the hook through which a LanServerService receives its dependencies.
 */
package com.gallerio.app.lan;

public interface LanServerService_GeneratedInjector {
  void injectLanServerService(LanServerService lanServerService);
}
