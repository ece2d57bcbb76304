/*
 * Defines the closed set of user actions on the pedometer screen: a named button click, plus
 * dismiss, retry and share.
 */
package pedometer2

sealed class PedometerAction{
    data class SendClickAction(val buttonName : String) : PedometerAction(){
        override fun toString(): String {
            return "SendClickSimpleHomePedometerHomeComponentComponentCrm(buttonName=$buttonName)"
        }
    }

    object DismissAction : PedometerAction()

    object RetryAction : PedometerAction()

    object ShareAction : PedometerAction()
}
