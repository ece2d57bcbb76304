package app.timeline

import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent

/**
 * The Timeline class is responsible for managing the processing of events through the registered plugins.
 * Timeline 类负责处理通过已注册插件的事件。
 */
open class Timeline {
    // The Amplitude object to which the plugins are registered.
    lateinit var amplitude: Amplitude
    // A map of plugin types to Mediators, which are collections of plugins of a specific type.
    val plugins = mapOf(
        Plugin.Type.Before to Mediator(),
        Plugin.Type.Enrichment to Mediator(),
        Plugin.Type.Destination to Mediator(),
        Plugin.Type.Utility to Mediator()
    )

    // Adds a plugin to the timeline.
    fun addPlugin(plugin: Plugin) {
        // Hands the amplitude object to the plugin.
        plugin.h(amplitude)
        // Retrieves the Mediator for the plugin's type and adds the plugin to it.
        plugins[plugin.type]?.add(plugin)
    }

    // Traverses all plugins in the timeline and applies a given closure to each one.
    fun forEachPlugin(closure: (Plugin) -> Unit) {
        // Visits mediators in map insertion order: Before, Enrichment, Destination, then Utility.
        plugins.forEach {
            it.value.applyClosure(closure)
        }
    }

    // Applies a plugin stage to an event.
    fun applyStage(banner: Mediator?, event: BaseEvent?): BaseEvent? {
        // If the mediator and event are both non-null, the mediator runs the event through its plugins.
        return event?.let { banner?.execute(it) }
    }

    // Runs a plugin stage on an event, based on the given plugin type.
    fun runStage(type: Plugin.Type, event: BaseEvent?) = applyStage(plugins[type], event)

    // Runs the event through the Before, Enrichment and Destination stages unless the user opted out.
    open fun process(incomingEvent: BaseEvent) {
        // Opt-out is checked before any stage, so no plugin sees the event. amplitude must be set
        // first, or this lateinit access throws.
        if (amplitude.configuration.optOut) return

        // Nullable so that a stage returning null carries through and skips later stages.
        var result: BaseEvent? = incomingEvent
        // Each stage gets the previous stage's result; a null result skips the remaining stages.
        result = runStage(Plugin.Type.Before, result)
        result = runStage(Plugin.Type.Enrichment, result)
        // The Destination result is dropped, and process never runs Utility plugins.
        runStage(Plugin.Type.Destination, result)
    }

    // Removes the plugin from every mediator and tears it down wherever it was removed.
    fun registerPlugin(plugin: Plugin) {
        // Every mediator is checked, not only the one for plugin.type.
        plugins.forEach {
            if (it.value.remove(plugin)) {
                // Teardown runs once for each mediator whose remove returned true.
                plugin.teardown()
            }
        }
    }
}
