package tracing;

import Db.g_2;
import Db.h_2;
import Db.m_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps components with the tracing decorator
 *
 */
public class TracingComponentRegistrar implements m_2 {

    public static Object traceComponent(
            String componentName,
            g_2<?> component,
            h_2 componentContainer) {
        // The finally block ends the section even when the call throws, so every begin on this
        // thread is matched by one end.
        try {
            TraceSections.beginSection(componentName);
            Object result = component.k().a(componentContainer);
            return result;
        } finally {
            TraceSections.endSection();
        }
    }

    @Override
    public List<g_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<g_2<?>> components = new ArrayList<>();
        // The result keeps the same order and count as getComponents().
        for (g_2<?> component : componentRegistrar.getComponents()) {
            g_2<?> updatedComponent = component;
            String componentName = component.l();
            // Entries whose l() is null are added unchanged, with no trace section.
            if (componentName != null) {
                updatedComponent =
                        component.E(
                                componentContainer ->
                                        traceComponent(componentName, component, componentContainer));
            }

            components.add(updatedComponent);
        }

        return components;
    }
}
