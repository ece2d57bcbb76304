/*
 * Holds a fixed set of top-level class ids built from JvmAnnotationNames entries, plus a check
 * that reports whether a class carries the marker annotation. The check passes an anonymous
 * visitor to loadAnnotations, which sets a local flag that is read once loading returns.
 */
package jvm.annotations

import jvm.binary.LocalExpression
import jvm.constants.JvmAnnotationNames
import jvm.constants.MarkerAnnotation
import jvm.name.ClassId
import jvm.source.SourceElement

object SpecialJvmAnnotations {
    /**
     * Top-level class ids of the special JVM annotations.
     */
    val annotationClassIds: Set<ClassId> = listOf(
        JvmAnnotationNames.a,
        JvmAnnotationNames.k,
        JvmAnnotationNames.l,
        JvmAnnotationNames.d,
        JvmAnnotationNames.f,
        JvmAnnotationNames.i,
    ).mapTo(LinkedHashSet()) { ClassId.topLevel(it) }

    val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    fun hasRepeatableAnnotation(klass: LocalExpression): Boolean {
        var found = false
        klass.loadAnnotations(object : LocalExpression.Visitor {
            override fun visitEnd() {}

            override fun visitAnnotation(classId: ClassId, source: SourceElement): LocalExpression.AnnotationResult? {
                if (classId == MarkerAnnotation.classId)
                    found = true
                // Only the class id is compared, and once found is true no later annotation resets
                // it.
                return null
            }
        }, null)
        return found
    }
}
