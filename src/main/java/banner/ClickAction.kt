/*
 * Defines the closed set of banner click events, so a when over ClickAction can be exhaustive;
 * object cases carry nothing, data-class cases carry the values their handler needs.
 */
package banner

sealed class ClickAction {
    object ClickDefault : ClickAction()
    data class ClickLocationRefresh(val hasLocationPermissionButNoCityCode: Boolean) : ClickAction()
    data class MoveWebEvent(val link: String) : ClickAction()
    object ClickClose : ClickAction()
    object ClickBack : ClickAction()

    object ClickOpen : ClickAction()

    object ClickLogin : ClickAction()

    data class SendClickBannerCrm(val promoCode: String, val menuOrder: Int) : ClickAction()

    data class SendLandMarkCrm(val name: String, val order: Int) : ClickAction()

    data class SendClickButtonNameCrm(val buttonName: String) : ClickAction()
}
