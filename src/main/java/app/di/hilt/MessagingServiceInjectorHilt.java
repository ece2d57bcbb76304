/*
 * Registers app.openchat.push.MessagingServiceInjector as an entry point of ServiceComponent,
 * reachable from a service's component.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ServiceComponent"},
    entryPoints = {"app.openchat.push.MessagingServiceInjector"}
)
public class MessagingServiceInjectorHilt {}
