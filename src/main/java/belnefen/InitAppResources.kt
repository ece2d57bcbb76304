/*
 * Bundles the logo with the main and sub TabBarMenuList menus from one JSON object.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppResources(
    @SerializedName("logo")
    val logo: InitAppLogo,
    @SerializedName("main")
    val main: TabBarMenuList,
    @SerializedName("sub")
    val sub: TabBarMenuList
)
