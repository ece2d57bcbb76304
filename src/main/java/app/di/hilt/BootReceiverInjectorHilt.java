/*
 * Registers receiver.BootReceiverInjector as an entry point of SingletonComponent for Hilt's
 * dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"receiver.BootReceiverInjector"}
)
public class BootReceiverInjectorHilt {}
