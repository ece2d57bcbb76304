package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Messaging service injector is an entry point in ServiceComponent, not in SingletonComponent.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ServiceComponent"},
    entryPoints = {"com.cylevo.dotcom.openchat.service.MyFirebaseMessagingService_GeneratedInjector"}
)
public class MessagingServiceInjectorHilt {}
