package app.travel.model

/**
 * addedSpot and url are var yet feed equals/hashCode; don't mutate while stored in hashed
 * collections.
 */
data class RecommendTravel(val name: String,
                                  val code: String,
                                  val title: String,
                                  val thumbnail: String,
                                  var addedSpot: Boolean,
                                  var url: String,
                                  val areaId: String)
