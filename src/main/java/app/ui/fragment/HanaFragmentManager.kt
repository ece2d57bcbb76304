/*
 * Keeps an ordered stack of BaseFragment instances in step with the activity's FragmentManager,
 * with the last entry treated as the visible top. Navigation arrives mostly as EventBus HanaEvent
 * commands: MOVE and MOVE_DELAYED run moveFragment, which either reuses a stacked instance of the
 * requested class or creates one and passes it to openFragment, while REMOVE pops a fragment and
 * restores the one below. Every change builds a single FragmentTransaction and updates the stack
 * list as operations are queued, so the list already reflects the result before the commit runs.
 * An overlay flag hides the top while set, and a MainScreenFragment can be parked at index 0 and
 * rotated back to the top. initialize must run before events arrive and release must run at
 * teardown to unregister from EventBus.
 */
package app.ui.fragment

import app.ui.base2.BaseFragment
import dagger.hilt.android.EntryPointAccessors
import app.di.AuthModule
import event2.HanaEvent
import event2.HanaEvent.MoveCommand
import raldatro.RaldaTroFragment
import app.util.ActivityUtil
import app.hilt.fragment.MainScreenFragment
import app.bridge.NativeScreenResult
import search.SearchFragment
import app.login.LoginFragment
import app.storage.PrefsStore
import app.util.FileLogger
import app.util.WebUtils
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Owns the navigation stack for one activity; dismissComposeOverlayIfVisible should return true
 * only when it actually closed an overlay, and its default never does.
 */
class HanaFragmentManager(
    val activity: FragmentActivity,
    private val dismissComposeOverlayIfVisible: () -> Boolean = { false }
) {
    private val fragmentManager = activity.supportFragmentManager
    // Resolved eagerly, so construction fails if the activity layout has no such view; the other
    // two containers are looked up only on first use.
    private val container = ActivityCompat.requireViewById<ViewGroup>(activity, ResourceIds.ViewIds.container)
    private val mainContainer : ViewGroup by lazy { ActivityCompat.requireViewById<ViewGroup>(activity, ResourceIds.ViewIds.mainContainer) }
    private val popupContainer : ViewGroup by lazy { ActivityCompat.requireViewById<ViewGroup>(activity, ResourceIds.ViewIds.popupContainer) }
    // A top fragment of exactly one of these classes is replaced by the next opened fragment
    // instead of staying underneath it; subclasses do not match.
    private val keepClasses = listOf(Infographic::class.java, SearchFragment::class.java)
    // Index 0 is the bottom and the last entry is the top; a MainScreenFragment may sit at index 0
    // while hidden.
    private val stack = ArrayList<BaseFragment>()
    private var overlayVisible = false
    // Serializes moves: MOVE waits for it, and MOVE_DELAYED is dropped while it is active.
    var pendingJob : Job? = null

    fun resumeTopFragment() {
        // Throws on an empty stack; it only acts when the top is a MainScreenFragment.
        stack.last().takeIf { it is MainScreenFragment }?.let { sendToBack(it as MainScreenFragment) }
    }

    // Moves the fragment to index 0 and hides it.
    fun sendToBack(fragment : MainScreenFragment) {
        val transaction = fragmentManager.beginTransaction()
        // Custom animations apply to the operations queued after this call, so the hide below uses
        // the exit animation.
        transaction.setCustomAnimations(0, ResourceIds.AttrIds.exitAnimation)
        stack.remove(fragment)
        stack.add(0, fragment)
        hideFragment(transaction, fragment)
        transaction.commit()
        // Posted after commit so listeners see the MainScreenFragment already hidden; bringToFront
        // undoes this move.
        EventBus.getDefault().post(HanaEvent(HanaEvent.OpenChatEvent.SHOW))
    }

    // Rotates a parked MainScreenFragment from index 0 to the top, hides the previous top and
    // shows it with a RESUMED lifecycle cap; commitNow runs the transaction synchronously.
    fun bringToFront() {
        val first = stack.firstOrNull()
        if (first != null && first is MainScreenFragment) {
            val last = stack.last()
            val transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(ResourceIds.AttrIds.enterAnimation, ResourceIds.AttrIds.hideAnimation)
            stack.add(first)
            stack.removeAt(0)
            hideFragment(transaction, last)
            detachFragment(transaction, stack.last())
            if (overlayVisible) {
                // With the overlay up the raised fragment is hidden again at once, so it comes
                // back only through updateVisibility.
                hideFragmentWithAnimation(transaction, stack.last())
            }
            transaction.commitNow()
        }
    }

    fun openFragment(fragment: BaseFragment) {
        // HIDE and BOOLEAN_ANIM default to true when absent, and the other flags default to false
        // or null.
        val dim = fragment?.args?.getBooleanOrDefault("BOOLEAN_DIM", false) ?: false
        val animate = fragment?.args?.getBooleanOrNull("BOOLEAN_ANIM") ?: true
        val clearAll = fragment?.args?.getBooleanOrDefault("BOOLEAN_CLEAR_ALL", false) ?: false
        val affinity = fragment?.args?.getString("STR_AFFINITY")
        val recreate = fragment?.args?.getBooleanOrNull("BOOLEAN_RECREATE") ?: false
        val hide = fragment?.args?.getBooleanOrNull("HIDE") ?: true
        val clazz = fragment?.args?.getAny("OBJ_CLEAR_FRAGMENT")
        val removeOpenChatEvent = fragment?.args?.getAny("REMOVE_OPEN_CHAT")
        FileLogger.logWarning("$fragment $dim $animate $clearAll $affinity $recreate")

        var lastFragment : BaseFragment? = null

        val toRemoveFrags = mutableSetOf<BaseFragment>()
        if (clazz is Class<*>) {
            // Looked up by tag, so this finds the single instance added for that exact class, even
            // if it is not on the stack top.
            findFragment(clazz)?.let {
                toRemoveFrags.add(it)
            }
        }

        val top = stack.lastOrNull()
        // A top fragment of a keepClasses type is replaced by the new one, except when a
        // SearchFragment is on top and a WebViewFragment is being opened.
        if (top != null && ((stack.last() is SearchFragment && fragment !is WebViewFragment).not()) && keepClasses.contains(top.javaClass)) {
            // As the condition is written, an Infographic on top is always replaced, while a
            // SearchFragment on top is replaced only when the incoming fragment is a
            // WebViewFragment.
            toRemoveFrags.add(top)
        }
        // A MainScreenFragment at the bottom keeps the fragment above it as well
        val bottomIdx = if (stack.isNotEmpty() && (stack.first() is MainScreenFragment)) 2 else 1

        if (clearAll) {
            // clearAll matters only for entries the affinity sweep would keep, namely protected
            // ones and those sharing the new affinity.
            for (i in stack.size - 1 downTo bottomIdx) {
                toRemoveFrags.add(stack[i])
            }
        }
        for (i in stack.size - 1 downTo bottomIdx) {
            // An entry survives only with affinity "affinity_protect" or the same affinity as the
            // new fragment; two null affinities count as equal.
            if (stack[i].affinity != "affinity_protect" && stack[i].affinity != affinity) {
                toRemoveFrags.add(stack[i])
            }
        }

        val transaction = fragmentManager.beginTransaction()

        if (stack.isNotEmpty()) {
            // Picks the entry expected to become the new fragment's neighbour once the removals
            // leave; for example, a stack of 5 with 2 removals selects index 2.
            stack.getOrNull(stack.size - 1 - toRemoveFrags.size)?.let {
                if (dim) {
                    it.onReady()
                }
                // The hide animation is started on the view directly, outside the transaction, so
                // it plays even when HIDE is false.
                if (!recreate) {
                    it.view?.startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            ResourceIds.AttrIds.hideAnimation
                        )
                    )
                }
                if (hide) {
                    hideFragment(transaction, it)
                }
            }
        }

        for (removeFragment in toRemoveFrags) {
            // Set before each remove so every removed fragment leaves with its own exit animation.
            transaction.setCustomAnimations(0, removeFragment.animation)
            transaction.remove(removeFragment)
            stack.remove(removeFragment)
        }

        // A MainScreenFragment on top is parked at index 0 rather than covered when a
        // WebViewFragment opens; it is hidden after the add below.
        if (stack.isNotEmpty() && stack.last() is MainScreenFragment && fragment is WebViewFragment) {
            stack.last().let {
                lastFragment = it
                stack.remove(it)
                stack.add(0, it)
                transaction.setCustomAnimations(0, ResourceIds.AttrIds.exitAnimation)
            }
        } else {
            val enter = if (animate) fragment.enterAnimation else 0
            // The exit animation here affects only operations queued later; the removals above
            // already carry their own.
            val exit = toRemoveFrags.firstOrNull()?.animation ?: 0
            transaction.setCustomAnimations(enter, exit)
        }

        // RaldaTroFragment goes into mainContainer, MainScreenFragment into popupContainer and
        // everything else into container; the tag is the class name, so findFragment looks
        // fragments up by class.
        if(fragment is RaldaTroFragment) {
            transaction.add(
                mainContainer.id, fragment,
                fragmentTag(fragment.javaClass)
            )
        }
        else if(fragment is MainScreenFragment) {
            transaction.add(
                popupContainer.id, fragment,
                fragmentTag(fragment.javaClass)
            )
        }
        else {
            transaction.add(
                container.id, fragment,
                fragmentTag(fragment.javaClass)
            )
        }
        // Pushed before the overlay check so the new fragment becomes the top that
        // updateVisibility later reveals.
        stack.add(fragment)
        if (overlayVisible) {
            hideFragmentWithAnimation(transaction, fragment)
        }
        lastFragment?.let {
            hideFragment(transaction, it)
            // The SHOW event is skipped when the opening request set REMOVE_OPEN_CHAT to true.
            if (removeOpenChatEvent != true) {
                EventBus.getDefault().post(HanaEvent(HanaEvent.OpenChatEvent.SHOW))
            }
        }
        transaction.commit()
    }

    fun initialize() {
        // Shares the same list object, so later pushes and pops are visible through
        // AppGlobals.menuItems without copying.
        AppGlobals.menuItems = stack
        EventBus.getDefault().register(this)
        activity.lifecycleScope.launch {
            val loginFlow = EntryPointAccessors.fromApplication(
                activity.applicationContext,
                AuthModule::class.java
            ).provideAuthApi().observeLoginState()
            // collectLatest cancels handling of an older login value when a new one arrives; any
            // logged-out value removes the MainScreenFragment overlay.
            loginFlow.collectLatest { loggedIn ->
                FileLogger.logWarning("login state: $loggedIn")
                if (!loggedIn) {
                    hideOverlayFragment()
                }
            }
        }
    }

    fun release() {
        val transaction = fragmentManager.beginTransaction()
        // Removes every fragment known to the FragmentManager, including ones never pushed on the
        // stack.
        fragmentManager.fragments.forEach {
            transaction.remove(it)
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost of the removal not being restorable.
        transaction.commitAllowingStateLoss()
        stack.clear()
        EventBus.getDefault().unregister(this)
    }

    fun setOverlayVisible(value: Boolean) {
        // Repeating the current value does nothing, so no transaction is committed.
        if(overlayVisible == value) return
        overlayVisible = value
        updateVisibility()
    }

    fun dismissOverlayIfVisible() {
        if (overlayVisible.not()) return
        // The flag is cleared only if the callback reports that it closed something.
        if (dismissComposeOverlayIfVisible()) {
            setOverlayVisible(false)
        }
    }

    private fun detachFragment(transaction: FragmentTransaction, fragment: BaseFragment) {
        // Reverses hideFragment: shows the fragment and lifts a MainScreenFragment's lifecycle cap
        // back to RESUMED.
        transaction.show(fragment)
        if (fragment is MainScreenFragment) {
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }
    }

    fun removeFragment(transaction: FragmentTransaction, fragment: BaseFragment, animate: Boolean) {
        if (animate) {
            transaction.setCustomAnimations(0, fragment.animation)
        }
        transaction.remove(fragment)
        // The stack is updated immediately, before the caller commits the transaction.
        stack.remove(fragment)
    }

    fun restoreHiddenTop(transaction: FragmentTransaction, args: PrefsStore? = null) {
        stack.lastOrNull()?.let { top ->
            if (top.isHidden) {
                args?.let { top.args = it }
                if (!overlayVisible) {
                    detachFragment(transaction, top)
                }
            }
        }
    }

    // Brings the top's visibility in line with overlayVisible and commits only when a change is
    // needed; a top not yet added is left alone.
    fun updateVisibility() {
        val top = stack.lastOrNull() ?: return
        if(top.isAdded.not()) return
        val transaction = fragmentManager.beginTransaction()
        if (overlayVisible && !top.isHidden) {
            hideFragmentWithAnimation(transaction, top)
        } else if (!overlayVisible && top.isHidden) {
            transaction.show(top)
        } else {
            return
        }
        transaction.commit()
    }

    fun removeOverlay(transaction: FragmentTransaction) {
        EventBus.getDefault().post(HanaEvent(HanaEvent.OpenChatEvent.HIDE))
        // Matches the exact MainScreenFragment class and removes the first such entry without
        // animation.
        stack.firstOrNull { it.javaClass == MainScreenFragment::class.java }?.let { removeFragment(transaction, it, false) }
    }

    fun removeIfTop(classInfo: Class<*>) {
        // Checks the bottom entry, not the top, and only for MainScreenFragment; stack.first()
        // requires a non-empty stack.
        if(classInfo == MainScreenFragment::class.java && stack.first().javaClass == classInfo) {
            val transaction = fragmentManager.beginTransaction()
            removeFragment(transaction, stack.first(), false)
            transaction.commit()
            EventBus.getDefault().post(HanaEvent(HanaEvent.OpenChatEvent.HIDE))
        }
    }

    fun hideOverlayFragment() {
        val transaction = fragmentManager.beginTransaction()
        removeOverlay(transaction)
        transaction.commit()
    }

    // One tag per class, so findFragment can reach at most one instance of each class.
    fun fragmentTag(clazz: Class<*>) = clazz.name

    // Returns -1 when no entry has exactly this class.
    fun indexOfFragment(clazz: Class<*>) = stack.indexOfFirst { it.javaClass == clazz }

    fun hideFragment(transaction: FragmentTransaction, fragment: BaseFragment) {
        if (fragment is MainScreenFragment) {
            // Capping a MainScreenFragment at CREATED pauses and stops it while hidden, not just
            // its view.
            transaction.setMaxLifecycle(fragment, Lifecycle.State.CREATED)
        }
        transaction.hide(fragment)
    }

    fun hideFragmentWithAnimation(transaction: FragmentTransaction, fragment: BaseFragment) {
        // Unlike hideFragment, this leaves the lifecycle uncapped.
        fragment.view?.startAnimation(AnimationUtils.loadAnimation(activity, ResourceIds.AttrIds.hideAnimation))
        transaction.hide(fragment)
    }

    fun hasFragmentClass(classInfo: Class<*>)  = stack.any { it.javaClass == classInfo }

    fun hasStackedClass(classInfo: Class<*>) = stack.any { it.javaClass == classInfo }

    fun findFragment(clazz: Class<*>) : BaseFragment? = fragmentManager.findFragmentByTag(fragmentTag(clazz)) as? BaseFragment

    // Both this and topFragment throw on an empty stack.
    fun isTopFragmentClass(classInfo: Class<*>) = stack.last().javaClass == classInfo

    fun topFragment(): BaseFragment = stack.last()

    fun hasBackStack(): Boolean {
        // True when at least two entries exist, so one remains after a pop.
        return stack.size > 1
    }

    fun setTopVisibilityIndex(index: Int) {
        stack.lastOrNull()?.onIndexChanged(index)
    }

    // Delivered on the main thread, so stack and transaction work here never runs concurrently.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HanaEvent) {
        if(MoveCommand.entries.contains(event.command).not()) return
        FileLogger.logWarning("${event.command}")
        (event.command as? MoveCommand)?.let {
            ActivityUtil.beforeNavigation(activity)
        }
        when (event.command) {
            MoveCommand.MOVE -> {
                activity.lifecycleScope.launch {
                    // Waits for a running move to finish, then launches the new move as a child of
                    // this coroutine.
                    if (pendingJob != null && pendingJob!!.isActive) {
                        pendingJob?.join()
                    }
                    pendingJob = launch {
                        moveFragment(event)
                    }
                }
            }
            MoveCommand.MOVE_DELAYED -> {
                // A delayed move arriving while another job is active is discarded.
                if(pendingJob == null || pendingJob?.isActive == false) {
                    pendingJob = activity.lifecycleScope.launch {
                        delay(event.getLongOrDefault("LONG_DELAY", 0))
                        moveFragment(event)
                        // The second delay keeps pendingJob active after the move, so further
                        // delayed moves are dropped and MOVE waits until it ends.
                        delay(event.getLongOrDefault("LONG_DELAY", 0))
                    }
                }
            }
            MoveCommand.REMOVE -> {
                val data = event.getAny("DATA") as? NativeScreenResult
                val fragmentInfo = event.getAny("FRAGMENT")

                var webviewHistoryBack = false
                var webviewHistoryIdx = -1
                // A Class is resolved by tag; a fragment instance also supplies the web history
                // flags read from its args.
                val fragment = if(fragmentInfo is Class<*>) {
                    findFragment(fragmentInfo)
                } else if(fragmentInfo is BaseFragment) {
                    webviewHistoryBack = fragmentInfo.args?.getBooleanOrNull("BOOLEAN_WEB_HISTORY_BACK") ?: false
                    webviewHistoryIdx = fragmentInfo.args?.getIntOrDefault("INT_FROM_WEB_HISTORY_IDX", -1) ?: -1

                    fragmentInfo
                } else null
                fragment?.let {
                    val transaction = fragmentManager.beginTransaction()
                    removeFragment(transaction, it, true)
                    if(event.getBooleanOrDefault("BOOLEAN_SHOW_TOP", true)) {
                        restoreHiddenTop(transaction, null)
                    }
                    transaction.commit()
                    // The stack already reflects the removal, even though the commit runs later,
                    // so this is the fragment being returned to.
                    val top = stack.lastOrNull()
                    if(top is WebViewFragment) {
                        if(webviewHistoryBack) {
                            top.goToHistoryIndex(webviewHistoryIdx)
                        }
                        data?.let {
                            top.onNativeScreenResult(it)
                        }
                    }
                }
            }
        }
    }

    private suspend fun moveFragment(event: HanaEvent) {
        // Ends quietly unless FRAGMENT holds a Class.
        var fragmentClass: Class<*> = event.getAny("FRAGMENT") as? Class<*> ?: return
        FileLogger.logWarning("MOVE $fragmentClass")
        dismissOverlayIfVisible()
        if (hasStackedClass(fragmentClass)) {
            // Acts only when the class is MainScreenFragment and sits at the bottom; otherwise the
            // stacked instance is reused below.
            removeIfTop(fragmentClass)
        }

        val authApi = EntryPointAccessors.fromApplication(
            activity.applicationContext,
            AuthModule::class.java
        ).provideAuthApi()
        val beforeLogin = authApi.isLoggedIn()
        // The session check runs on the IO dispatcher; a null result counts as invalid.
        val afterLogin = withContext(Dispatchers.IO) { authApi.isSessionValid() } == true
        // Logged in before the refresh but no longer: go to LoginFragment instead
        if (beforeLogin && !afterLogin) {
            fragmentClass = LoginFragment::class.java
            // The event is rewritten so the rest of the method and the new fragment's args see the
            // login request.
            event.putAny("FRAGMENT", LoginFragment::class.java)
            event.putBoolean("BOOLEAN_REFRESH", true)
            event.putBoolean("BOOLEAN_CLEAR_TOP", true)
            event.putBoolean("REMOVE_OPEN_CHAT", true)
        }

        // Only direct subclasses of BaseFragment or their direct subclasses are handled
        if (fragmentClass.superclass == BaseFragment::class.java || fragmentClass.superclass.superclass == BaseFragment::class.java) {
            if (fragmentClass == WebViewFragment::class.java && !event.getBooleanOrDefault("BOOLEAN_DEEPLINK", false)) {
                // Appends the urlParams of the topmost fragment that has any, and marks the page
                // to load blank first.
                stack.lastOrNull { it.urlParams != null }?.urlParams?.let { urlParams ->
                    val url = event.getStringOrDefault("STR_URL", "")
                    val urlWithParams = WebUtils.appendQueryParams(url, urlParams)
                    event.putString("STR_URL", urlWithParams)
                    FileLogger.logDebug(FileLogger.tag, "url with fragment urlParams before: $url")
                    FileLogger.logDebug(FileLogger.tag, "url with fragment urlParams after: $urlWithParams")
                    event.putBoolean("BOOLEAN_LOADING_BLANK", true)
                }
            }
            if (event.getIntOrDefault("INT_FROM_WEB_HISTORY_IDX", -1) == -1) {
                stack.lastOrNull { it is WebViewFragment }?.let {
                    // Stores where the topmost WebViewFragment currently is in its history, so a
                    // later REMOVE can return it there.
                    event.putInt("INT_FROM_WEB_HISTORY_IDX", (it as WebViewFragment).getCurrentHistoryIndex())
                }
            }

            if (hasStackedClass(fragmentClass)) {
                if (stack.last().javaClass != fragmentClass) {
                    // A MainScreenFragment on top is parked at the bottom before the target is
                    // reused.
                    resumeTopFragment()
                }
                val transaction = fragmentManager.beginTransaction()
                val index = indexOfFragment(fragmentClass)
                val target = stack[index]
                if (event.getBooleanOrDefault("BOOLEAN_CLEAR_TOP", true) && target != stack.last()) {
                    // Clears every entry above the target; for example, target at index 1 in [A,
                    // B, C, D] removes D, then C.
                    for (i in stack.size - 1 downTo index + 1) {
                        removeFragment(transaction, stack[i], true)
                    }
                }
                if (event.getBooleanOrDefault("REMOVE_OPEN_CHAT", false)) {
                    removeOverlay(transaction)
                }
                if (target.isHidden) {
                    // After clearing, the target is the stack top, so restoreHiddenTop shows it
                    // and gives it the event as args.
                    restoreHiddenTop(transaction, event)
                } else if (target.isAdded) {
                    target.updateArgs(event)
                } else {
                    target.args = event
                }
                if (overlayVisible) {
                    stack.lastOrNull()?.takeIf { !it.isHidden }?.let {
                        hideFragmentWithAnimation(transaction, it)
                    }
                }
                transaction.commit()
            } else {
                // newInstance needs a public no-argument constructor; the event becomes the new
                // fragment's args before it is opened.
                val instance = fragmentClass.newInstance() as BaseFragment
                instance.args = event
                openFragment(instance)
            }
        }
    }

}
