/*
 * Hosts the chat room's nested navigation graph in one composable. It works out the keyboard
 * height and visibility, hides the GNB through EventBus on entry, and gives the view model an exit
 * callback that returns to ROOT. Keyboard changes are passed into the view model. A composition
 * local gives child screens a lambda that navigates this NavHost's controller. Each destination
 * chooses its own enter and exit transitions, and some choose by the route being left or entered,
 * so that slide and fade effects match each pair of screens.
 */
package app.chatroom

import android.os.Build
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.chatroom2.ChatRoomViewModel
import app.compose.extension.LocalKeyboardHeight
import app.compose.extension.getPlaceholderAlphaSpec
import app.compose.extension.getSlideInFadeSpec
import app.compose.extension.getSlideInOffsetSpec
import app.compose.extension.getSlideOutFadeSpec
import app.compose.extension.getSlideOutOffsetSpec
import org.greenrobot.eventbus.EventBus
import app.navigation2.ChatRoomDestination
import app.chatroom.ChatRoomDetailRoute
import app.chatroom.ChatRoomMembersRoute
import app.chatroom.ChatRoomSettingsRoute
import app.chatroom.ChatRoomInviteRoute
import app.chatroom.ChatRoomScreenComposable
import app.chatroom.DetailScreenComposable
import app.chatroom.SelectionScreenComposable
import app.chatroom.ChatRoomSheetComposable
import app.chatroom.ChatRoomDataRoute
import event2.HanaEvent

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ChatRoomContainerScreen(
    viewModel: ChatRoomViewModel,
    finish: () -> Unit,
) {
    // Needed to turn the window insets into pixel values.
    val density = LocalDensity.current
    // One remembered controller is shared by the exit callback, the composition local, the
    // transition lambdas and every route below, so they all act on the same back stack.
    val navController = rememberNavController()
    // Below API 30 the IME height is provided through a composition local instead of window insets
    val (imeBottom, isKeyboardShow) = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // The composition-local value is truncated to Int, so isKeyboardShow here is true exactly
        // when the height is at least one whole pixel.
        val imeBottom = LocalKeyboardHeight.current.value.toInt()
        imeBottom to (imeBottom > 0)
    } else {
        // The navigation bar inset is subtracted and the result is floored at zero. For example,
        // ime 900 and nav 48 give 852, while ime 0 and nav 48 give -48, which becomes 0.
        val imeBottom =
            (WindowInsets.ime.getBottom(density) - WindowInsets.navigationBars.getBottom(density)).coerceAtLeast(0)
        // On this path visibility comes from isImeVisible and not from the height. A shown
        // keyboard can therefore pair with an imeBottom of 0.
        imeBottom to WindowInsets.isImeVisible
    }

    // Keyed on Unit, so this runs once per entry into composition. The GNB stays hidden while this
    // screen is present; the screen that open chat uncovers when it goes shows it again, not this one's dispose.
    DisposableEffect(Unit) {
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
        // popBackStack with inclusive = false keeps ROOT and removes every entry above it.
        viewModel.setOnExitCallback {
            navController.popBackStack(ChatRoomDestination.ROOT.routePattern, inclusive = false)
        }

        onDispose {
            // Clears the callback so the view model stops holding a lambda bound to this
            // composition's controller.
            viewModel.setOnExitCallback(null)
        }
    }

    // Keyed only on isKeyboardShow, so this reruns when visibility flips, not when imeBottom
    // changes while the keyboard stays up. imeBottom is read as it was at launch.
    LaunchedEffect(isKeyboardShow) {
        if (isKeyboardShow) {
            if (imeBottom != 0) {
                // The height is written only when it differs from the page loader value. For
                // example, a value of 852 with an imeBottom of 852 skips the write.
                if (viewModel.getPageLoaderValue().value.toInt() != imeBottom) {
                    viewModel.setUnreadCount(imeBottom)
                }
            }
            // Below API 30 a shown keyboard implies imeBottom > 0, so this zero branch can only be
            // reached on the insets path.
            if (imeBottom == 0) {
                viewModel.hasUnreadPending()
            } else {
                viewModel.hasUnreadPending(shouldShow = true)
            }
        } else {
            // Hiding the keyboard always resets the muted state to false.
            viewModel.getMutedState().value = false
        }
    }

    // Child screens navigate through this lambda and do not reach the controller directly.
    CompositionLocalProvider(
        LocalNavHostController provides { destination ->
            navController.navigate(destination)
        },
    ) {
        // The NavHost-level fade transitions apply to any destination that does not set its own.
        NavHost(
            navController = navController,
            startDestination = ChatRoomDestination.ROOT.createRoute(),
            enterTransition = { getSlideInFadeSpec() },
            exitTransition = { getSlideOutFadeSpec() },
        ) {
            // ROOT appears without animation as the start destination. When it is covered, it uses
            // the placeholder alpha spec.
            composable(
                route = ChatRoomDestination.ROOT.routePattern,
                enterTransition = { EnterTransition.None },
                exitTransition = { getPlaceholderAlphaSpec() },
            ) {
                // onBack is wired to finish, so backing out of ROOT leaves the container instead
                // of popping within it.
                ChatRoomDataRoute(viewModel = viewModel, onBack = finish)(this, it)
            }

            // The detail, video player and image viewer routes slide by offset in both directions.
            composable(
                route = ChatRoomDestination.CHATROOM_DETAIL.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInOffsetSpec() },
                exitTransition = { getSlideOutOffsetSpec() },
            ) {
                ChatRoomTitleRoute(navController)(this, it)
            }

            composable(
                route = ChatRoomDestination.VIDEO_PLAYER.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInOffsetSpec() },
                exitTransition = { getSlideOutOffsetSpec() },
            ) {
                ChatRoomViewModelRoute(navController)(this, it)
            }

            composable(
                route = ChatRoomDestination.IMAGE_VIEWER.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInOffsetSpec() },
                exitTransition = { getSlideOutOffsetSpec() },
            ) {
                ChatRoomDetailRoute(navController).Content(this, it)
            }

            // When the exit transition runs, currentDestination is compared with the settings
            // route. Going to settings uses the placeholder alpha spec, and any other target
            // slides and fades.
            composable(
                route = ChatRoomDestination.CHATROOM_MEMBERS.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInFadeSpec() },
                exitTransition = {
                    if (navController.currentDestination?.route == ChatRoomDestination.CHATROOM_SETTINGS.routePattern) {
                        getPlaceholderAlphaSpec()
                    } else {
                        getSlideOutFadeSpec()
                    }
                },
            ) {
                ChatRoomMembersRoute(
                    navController = navController,
                    chatRoomViewModel = viewModel,
                ).Content(this, it)
            }

            composable(
                route = ChatRoomDestination.CHATROOM_SETTINGS.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInFadeSpec() },
                exitTransition = { getSlideOutFadeSpec() },
            ) {
                ChatRoomSettingsRoute(navController).Content(this, it)
            }

            // Leaving invite for ROOT slides and fades. Any other target uses the placeholder
            // alpha spec, and coming back by pop has no enter animation.
            composable(
                route = ChatRoomDestination.CHATROOM_INVITE.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInFadeSpec() },
                exitTransition = {
                    if (navController.currentDestination?.route == ChatRoomDestination.ROOT.routePattern) {
                        getSlideOutFadeSpec()
                    } else {
                        getPlaceholderAlphaSpec()
                    }
                },
                popEnterTransition = { EnterTransition.None },
            ) {
                ChatRoomInviteRoute(navController).Content(this, it)
            }

            // Arriving from DETAIL_SCREEN uses the offset slide and any other origin uses the
            // fade. A pop back to DETAIL_SCREEN mirrors this with the offset slide out.
            composable(
                route = ChatRoomDestination.CHATROOM.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = {
                    if (navController.previousBackStackEntry?.destination?.route == ChatRoomDestination.DETAIL_SCREEN.routePattern) {
                        getSlideInOffsetSpec()
                    } else {
                        getSlideInFadeSpec()
                    }
                },
                exitTransition = { getPlaceholderAlphaSpec() },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = {
                    if (navController.currentDestination?.route == ChatRoomDestination.DETAIL_SCREEN.routePattern) {
                        getSlideOutOffsetSpec()
                    } else {
                        getSlideOutFadeSpec()
                    }
                },
            ) {
                ChatRoomScreenComposable(navController, viewModel).renderChatRoom(this, it)
            }
            // When covered, DETAIL_SCREEN uses the placeholder alpha spec. It returns without
            // animation on pop and fades out when it is popped itself.
            composable(
                route = ChatRoomDestination.DETAIL_SCREEN.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInFadeSpec() },
                exitTransition = { getPlaceholderAlphaSpec() },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { getSlideOutFadeSpec() },
            ) {
                DetailScreenComposable(navController).renderDetailScreen(this, it)
            }
            // Selection uses the default fade specs in both directions.
            composable(
                route = ChatRoomDestination.SELECTION_SCREEN.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInFadeSpec() },
                exitTransition = { getSlideOutFadeSpec() },
            ) {
                SelectionScreenComposable(navController).renderSelectionScreen(this, it)
            }

            // Exit mirrors invite: fade-slide to ROOT, placeholder alpha spec otherwise, and no
            // enter animation when popped back to.
            composable(
                route = ChatRoomDestination.CHATROOM_SHEET.routePattern,
                arguments = ChatRoomDestination.arguments,
                enterTransition = { getSlideInFadeSpec() },
                exitTransition = {
                    if (navController.currentDestination?.route == ChatRoomDestination.ROOT.routePattern) {
                        getSlideOutFadeSpec()
                    } else {
                        getPlaceholderAlphaSpec()
                    }
                },
                popEnterTransition = { EnterTransition.None },
            ) {
                ChatRoomSheetComposable(navController, viewModel).renderSheetContent(this, it)
            }
        }
    }
}
