package com.gallerio.app;

/**
 * Components implement this to set a GalleRioApplication's injected fields.
 */
public interface GalleRioApplication_GeneratedInjector {
  void injectGalleRioApplication(GalleRioApplication galleRioApplication);
}
