/*
 * Supplies WebViewRepositoryImpl instances, which need no dependencies, so the factory holds no
 * state and create() returns one shared factory.
 */
package app.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class WebViewRepositoryImplFactory implements Factory<WebViewRepositoryImpl> {
  @Override
  public WebViewRepositoryImpl get() {
    // Each get() still builds a new repository; only the factory object is shared.
    return newInstance();
  }

  public static WebViewRepositoryImplFactory create() {
    // The holder class is initialized on first access, so by JVM class-loading rules the shared
    // factory is created lazily and exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static WebViewRepositoryImpl newInstance() {
    return new WebViewRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final WebViewRepositoryImplFactory INSTANCE = new WebViewRepositoryImplFactory();
  }
}
