package app.pedometer;

import Aj.e_2;

import com.cylevo.dotcom.service.PedometerService;

import scope.d_2;

@e_2
@jj.e_2(d_2.class)
@yj.a_2(topLevelClass = PedometerService.class)
public interface PedometerServiceComponent {
  /**
   * Assigns the service's injectable fields. It is called once, from injectIfNeeded.
   */
  void injectService(PedometerService unsafeService);
}
