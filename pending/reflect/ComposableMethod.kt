/*
 * Wraps a reflected Method with a ComposableLayout that splits its JVM parameters into value
 * slots, a Composer, zeroed ints and trailing Int masks, so callers pass only value arguments. The
 * visible-count accessors expose just the leading parameters, and equality uses the Method alone,
 * ignoring the layout.
 */
package reflect

import androidx.compose.runtime.Composer
import java.lang.reflect.Method
import java.lang.reflect.Parameter
import kotlin.math.min

// Number of parameters whose default flags are packed into one Int mask
private const val BITS_PER_INT = 31

class ComposableMethod(
    val method: Method,
    private val layout: ComposableLayout,
) {

    val slotCount: Int
        get() = layout.visibleParamCount()

    /**
     * Copies the first visibleParamCount entries, so the returned array can be changed without
     * affecting the Method.
     */
    val parameterTypes: Array<Class<*>>
        get() {
            return method.parameterTypes.copyOfRange(0, layout.visibleParamCount())
        }

    val parameters: Array<Parameter>
        get() {
            return method.parameters.copyOfRange(0, layout.visibleParamCount())
        }

    /**
     * Fills parameters in layout order: value args, composer, zeros up to changedEnd, then one
     * mask per remaining parameter; e.g. slots 3 with args ("a", null) gives mask 0b110 = 6.
     */
    fun invokeComposable(composer: Composer, receiver: Any?, vararg args: Any?): Any? {
        val slots = layout.valueParamCount()
        val changed = layout.changedParamCount()
        val changedSize = layout.defaultParamCount()
        val realParamCount = method.parameterTypes.size

        val changedStart = slots + 1
        val changedEnd = changedStart + changed

        // A set bit marks an argument that is missing or null, so the method uses its default value
        val changedParams = List(changedSize) { it * BITS_PER_INT }
            .map { startSlot ->
                (startSlot until min(startSlot + BITS_PER_INT, slots))
                    .map { index ->
                        index.takeIf { it < args.size && args[it] != null } == null
                    }
            }
            .map { mutableList ->
                mutableList.foldIndexed(0) { i, acc, b -> acc or ((if (b) 1 else 0) shl i) }
            }

        return method.invoke(
            receiver,
            *arrayOfNulls<Any?>(realParamCount).apply {
                (0 until realParamCount).forEach { index ->
                    this[index] = when {
                        index < slots -> {
                            // Slots past the end of args get allocateObject for the declared type,
                            // and their mask bit is set.
                            if (index > args.lastIndex) allocateObject(method.parameterTypes[index])
                            else args[index]
                        }

                        index == slots -> composer
                        index == slots + 1 || (slots + 2 <= index && index < changedEnd) -> 0
                        // Needs realParamCount - changedEnd to be at most defaultParamCount, or
                        // this lookup throws IndexOutOfBoundsException.
                        changedEnd <= index && index < realParamCount -> changedParams[index - changedEnd]
                        else -> throw IllegalStateException("Unexpected index")
                    }
                }
            }
        )
    }

    override fun equals(other: Any?): Boolean = other is ComposableMethod && method == other.method

    override fun hashCode(): Int = method.hashCode()
}
