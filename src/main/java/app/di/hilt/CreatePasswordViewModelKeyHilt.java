/*
 * Installs ChatRoomMessageViewModelModule.ViewModelKeyEnabled from app.openchat.create2 into
 * ActivityRetainedComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"app.openchat.create2.ChatRoomMessageViewModelModule.ViewModelKeyEnabled"}
)
public class CreatePasswordViewModelKeyHilt {}
