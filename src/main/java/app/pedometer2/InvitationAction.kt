/*
 * Closed set of actions for the invitation feature: cases with a payload are data classes compared
 * by their fields, and cases without one are singleton objects, so a when over InvitationAction
 * can cover every case with no else branch.
 */
package app.pedometer2

import android.content.Context
import app.refresh.DialogData

sealed class InvitationAction {

    /**
     * Equality and hashCode include the Context along with both strings, because it is a
     * constructor property.
     */
    data class ApplyInvitationCode(
        val input: String,
        val enterText: String,
        val context: Context,
    ) : InvitationAction()


    data class CopyInviteCode(
        val code: String
    ) : InvitationAction()

    object Dismiss : InvitationAction()

    object Cancel : InvitationAction()

    data class GetPedometerInvitationLink(
        val myCode: String?
    ) : InvitationAction()

    data class MoveWeb(val link: String) : InvitationAction()

    object Retry : InvitationAction()

    data class OnDailyMissionItemClick(
        val code: String,
        val amount: Int,
        val basis: Int
    ) : InvitationAction()

    data class OnMissionItemClick(
        val code: String,
        val amount: Int,
        val basis: Int,
        val isDailyMission: Boolean
    ) : InvitationAction()

    data class SetDoubleBtnPopUpData(
        val dialogModel: DialogData
    ) : InvitationAction()

    object Close : InvitationAction()
}
