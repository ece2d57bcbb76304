/*
 * Installs CreateLocationBaseChatRoomViewModelModule.ViewModelKeyEnabled into
 * ActivityRetainedComponent through Hilt's dependency aggregation, paired with its bindings.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"app.openchat.create2.CreateLocationBaseChatRoomViewModelModule.ViewModelKeyEnabled"}
)
public class CreateRoomLoadingViewModelKeyHilt {}
