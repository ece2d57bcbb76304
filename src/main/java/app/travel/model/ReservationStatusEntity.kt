/*
 * Holds one reservation's status, tour conductor contact details, minimum and current traveler
 * counts, and three Boolean flags, each declared beside a String link, all as read-only
 * properties; as a data class, equality and copy use every field.
 */
package app.travel.model

/**
 * The two counts are plain Ints, and nothing here checks their range or how they compare.
 */
data class ReservationStatusEntity(val status: String,
                                   val tourConductorName: String,
                                   val tourConductorTel: String,
                                   val openChatLink: String,
                                   val minTravelerCount: Int,
                                   val currentTravelerCount: Int,
                                   val isContractSigned: Boolean,
                                   val contractLink: String,
                                   val isPaymentComplete: Boolean,
                                   val paymentLink: String,
                                   val isTravelerInfoSubmitted: Boolean,
                                   val travelerInfoLink: String)
