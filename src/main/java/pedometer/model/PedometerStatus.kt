package pedometer.model

enum class PedometerStatus {
    RECEIVED, ELIGIBLE, INELIGIBLE;

    companion object {
        /**
         * Resolves the status for [code]: RECEIVED when the code was already received or
         * [isGoalAchieved] is set, otherwise ELIGIBLE/INELIGIBLE against the step goal or
         * the mileage level.
         */
        fun resolve(
            pedometerStateHolder: PedometerStateHolder,
            code: String,
            originalStepGoal: Int? = null,
            normalMileageLevel: Int? = null,
            isGoalAchieved: Boolean = false,
        ): PedometerStatus {
            // Checked first, so a received code stays RECEIVED whatever the goal flags say.
            if (pedometerStateHolder.receivedCodes.contains(code)) return RECEIVED
            return when {
                isGoalAchieved -> RECEIVED
                // A step goal wins over a mileage level when both are given; goal 5000 with 5000
                // steps is ELIGIBLE.
                originalStepGoal != null -> {
                    if (originalStepGoal <= pedometerStateHolder.steps.value) ELIGIBLE else INELIGIBLE
                }
                normalMileageLevel != null -> {
                    // Only the count of mileage entries matters; level 3 needs at least three.
                    if (normalMileageLevel <= pedometerStateHolder.mileages.size) ELIGIBLE else INELIGIBLE
                }
                else -> INELIGIBLE
            }
        }
    }
}
