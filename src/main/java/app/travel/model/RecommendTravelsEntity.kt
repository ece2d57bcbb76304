package app.travel.model

/**
 * isAddedSpot and url are var yet feed equals/hashCode; don't mutate while stored in hashed
 * collections.
 */
data class RecommendTravelsEntity(val name: String,
                                  val code: String,
                                  val title: String,
                                  val thumbnail: String,
                                  var isAddedSpot: Boolean,
                                  var url: String,
                                  val areaId: String)
