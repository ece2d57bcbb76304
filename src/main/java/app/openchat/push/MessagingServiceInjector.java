/*
 * Hilt entry point installed in the service component, whose injectService implementation
 * BaseMessagingService calls to fill MyFirebaseMessagingService's injected fields.
 */
package app.openchat.push;

import com.cylevo.dotcom.openchat.service.MyFirebaseMessagingService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(topLevelClass = MyFirebaseMessagingService.class)
public interface MessagingServiceInjector {
  void injectService(MyFirebaseMessagingService service);
}
