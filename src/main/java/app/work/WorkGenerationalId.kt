package app.work

/**
 * Identifies a work spec together with its generation.
 */
data class WorkGenerationalId(val workSpecId: String, val generation: Int)
