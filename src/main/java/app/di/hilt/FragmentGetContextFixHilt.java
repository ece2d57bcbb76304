/*
 * Installs Hilt's FragmentGetContextFix flag module into SingletonComponent; BaseHiltFragment
 * reads that flag when it wraps its context.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule"}
)
public class FragmentGetContextFixHilt {}
