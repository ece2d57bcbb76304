package tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps components with the tracing decorator
 *
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    public static Object traceComponent(
            String componentName,
            Component<?> component,
            ComponentContainer componentContainer) {
        // The finally block ends the section even when the call throws, so every begin on this
        // thread is matched by one end.
        try {
            TraceSections.beginSection(componentName);
            Object result = component.getFactory().create(componentContainer);
            return result;
        } finally {
            TraceSections.endSection();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = new ArrayList<>();
        // The result keeps the same order and count as getComponents().
        for (Component<?> component : componentRegistrar.getComponents()) {
            Component<?> updatedComponent = component;
            String componentName = component.getName();
            // Entries whose getName() is null are added unchanged, with no trace section.
            if (componentName != null) {
                updatedComponent =
                        component.withFactory(
                                componentContainer ->
                                        traceComponent(componentName, component, componentContainer));
            }

            components.add(updatedComponent);
        }

        return components;
    }
}
