/*
 * Hilt entry point installed in the service component, with one method that injects a
 * PedometerService's members; its annotations tie it to that service class.
 */
package app.pedometer;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.cylevo.dotcom.service.PedometerService;

import dagger.hilt.android.components.ServiceComponent;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(topLevelClass = PedometerService.class)
public interface PedometerServiceComponent {
  void injectService(PedometerService unsafeService);
}
