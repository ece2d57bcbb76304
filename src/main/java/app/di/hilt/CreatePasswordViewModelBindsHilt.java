/*
 * Installs ChatRoomMessageViewModelModule.ViewModelBindings from app.openchat.create2 into
 * ViewModelComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"app.openchat.create2.ChatRoomMessageViewModelModule.ViewModelBindings"}
)
public class CreatePasswordViewModelBindsHilt {}
