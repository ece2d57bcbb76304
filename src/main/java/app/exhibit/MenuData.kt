/*
 * Gson-mapped menu response that carries the exhibit menu list, plus optional popular areas and a
 * recommended word.
 */
package app.exhibit

import com.google.gson.annotations.SerializedName

data class MenuData(
  @SerializedName("exhibitMenuList")
  val exhibitMenuList: List<ExhibitMenu>,
  @SerializedName("popularAreaList")
  val popularAreaList: PopularAreaList?,
  @SerializedName("recommendWord")
  val recommendWord: RecommendWord?,
)
