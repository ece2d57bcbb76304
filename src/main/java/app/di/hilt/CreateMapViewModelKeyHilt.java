/*
 * Installs OpenChatViewModelModule.ViewModelKeyEnabled from app.openchat.create2 into
 * ActivityRetainedComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"app.openchat.create2.OpenChatViewModelModule.ViewModelKeyEnabled"}
)
public class CreateMapViewModelKeyHilt {}
