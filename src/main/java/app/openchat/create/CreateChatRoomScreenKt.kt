/*
 * Runs a multi-step chat-room creation flow in Compose, with a nested NavHost that switches among
 * string routes. It starts at SEARCH_CITY or SELECT_LOCATION depending on room type, and continues
 * through SELECT_TAG, PASSWORD and one of two final screens. The view models and the MutableState
 * holders (isReverse, showExitDialog, showGallery, dialogState) are created once here and passed
 * into each step screen, so they keep their values across steps. The toolbar's Lottie step
 * indicator follows the current route and the isReverse flag. An image-picker overlay and a
 * touch-blocking loading overlay are drawn on top of the flow when their state flags are true.
 */
package app.openchat.create

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import event2.HanaEvent
import app.constant.OpenChatConstants.MediaFilterType as MediaType
import app.constant.OpenChatConstants.RoomType
import app.openchat.gallery.GalleryOption
import openchat.common.GalleryPickerScreen
import app.openchat.gallery.GalleryPickerViewModel
import app.openchat.create2.CitySearchViewModel
import app.openchat.create2.CreateChatRoomFinalViewModel
import app.openchat.create2.OpenChatViewModel
import app.openchat.create2.SelectLocationViewModel
import app.openchat.create2.SelectTagViewModel
import app.refresh.DialogComponent
import app.refresh.doubleButtonDialogWithState
import app.refresh.DialogData
import app.ui.animation.fullScreenEnterTransition
import app.ui.animation.fullScreenExitTransition
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.Toolbar

const val ROOM_CODE_FIRST = "5001"
const val ROOM_CODE_SECOND = "5002"

@Composable
fun CreateChatRoomScreen(
	isRoomType: RoomType,
	moveToCreateChatRoom: (RoomType) -> Unit,
	moveToChatRoom: (chatId: Int) -> Unit,
	finishEvent: () -> Unit,
) {
	// Obtained at this composable's level rather than inside each composable() destination, so
	// every step screen receives the same instance instead of one scoped to its own back stack
	// entry.
	val citySearchViewModel: CitySearchViewModel = hiltViewModel()
	val selectLocationViewModel: SelectLocationViewModel = hiltViewModel()
	val selectTagViewModel: SelectTagViewModel = hiltViewModel()
	val createChatRoomViewModel: OpenChatViewModel = hiltViewModel()
	val finalViewModel: CreateChatRoomFinalViewModel = hiltViewModel()

	val createChatNavController = rememberNavController()
	val coroutineScope = rememberCoroutineScope()

	// 현재 라우트
	val currentBackStackEntry by createChatNavController.currentBackStackEntryAsState()
	// Null until the NavHost has composed its first destination; every when below then falls to
	// its else branch.
	val currentRoute = currentBackStackEntry?.destination?.route

	// Keeps the view model's state object; reading .value further down recomposes this screen when
	// loading starts or stops.
	val isLoading = remember { createChatRoomViewModel.loadingState }
	val lottieStepState = remember { mutableStateOf(RoomSettingMode.EMPTY) }
	val isReverse = remember { mutableStateOf(false) }
	val showExitDialog = remember { mutableStateOf(false) }
	val showGallery = remember { mutableStateOf(false) }
	// Remembered so the callback handed to CreatePasswordScreen keeps the same identity across
	// recompositions.
	val onLottieStepChanged: (RoomSettingMode) -> Unit = remember {
		{ lottieStep: RoomSettingMode ->
			if (lottieStepState.value != lottieStep) {
				lottieStepState.value = lottieStep
			}
		}
	}
	val dialogState = remember { mutableStateOf<DialogData?>(null) }
	val context = LocalContext.current
	val keyboardController = LocalSoftwareKeyboardController.current

	// 처음 들어왔을 때만 네비게이션바 사라지게.
	DisposableEffect(Unit) {
		EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
		onDispose { }
	}

	BaseScreen {
		Column(modifier = Modifier.background(color = Color.White)) {
			doubleButtonDialogWithState(
				showExitDialog,
				stringResource(R.string.create_chat_room_exit_title),
				message = stringResource(R.string.create_chat_room_exit_message),
				onConfirm = {
					keyboardController?.hide()
					finishEvent()
				},
			)
			DialogComponent(dialogState)

			// 이전 단계로 이동
			fun onBackPressed() {
				when (createChatNavController.currentBackStackEntry?.destination?.route) {
					"PASSWORD" -> {
						isReverse.value = true
						createChatRoomViewModel.setPassword("")
						createChatNavController.popBackStack()
					}

					"SELECT_TAG" -> {
						isReverse.value = true
						createChatNavController.popBackStack()
					}

					"SELECT_LOCATION" -> {
						if (selectLocationViewModel.canNavigateBack()) {
							selectLocationViewModel.navigateBack()
						} else {
							showExitDialog.value = true
						}
					}
				}
			}

			// The toolbar gets a back action only on these routes. For example, SEARCH_CITY passes
			// null, and SELECT_LOCATION passes null once the view model cannot go back any
			// further.
			val onBackClick: (() -> Unit)? = when (currentRoute) {
				"PASSWORD", "SELECT_TAG" -> ::onBackPressed
				"SELECT_LOCATION" -> if (selectLocationViewModel.canNavigateBack()) ::onBackPressed else null
				else -> null
			}

			Toolbar(
				onBackClick = onBackClick,
				onCloseClick = {
					if (currentRoute == "FINAL_GENERAL") {
						// On the general final screen, closing logs "Y" and leaves without the
						// exit confirmation. Every other route hides the keyboard and asks first.
						finalViewModel.sendLog(yn = "Y")
						finishEvent()
					} else {
						keyboardController?.hide()
						showExitDialog.value = true
					}
				},
				title = {
					TopStepIndicator(
						currentRoute = currentRoute,
						lottieStep = lottieStepState,
						isReverse = isReverse,
					)
				},
			)

			NavHost(
				navController = createChatNavController,
				startDestination = if (isRoomType != RoomType.LOCATION) "SEARCH_CITY" else "SELECT_LOCATION",
			) {
				composable("SEARCH_CITY") {
					SearchCityScreen(
						citySearchViewModel = citySearchViewModel,
						roomType = isRoomType,
						createChatRoomViewModel = createChatRoomViewModel,
						navController = createChatNavController,
						keyboardController = keyboardController,
						isReverse = isReverse,
						showExitDialog = showExitDialog,
					)
				}
				composable("SELECT_LOCATION") {
					SelectLocationScreen(
						selectLocationViewModel = selectLocationViewModel,
						navController = createChatNavController,
						moveToCreateChatRoom = moveToCreateChatRoom,
						createChatRoomViewModel = createChatRoomViewModel,
						finishEvent = finishEvent,
						isReverse = isReverse,
						showExitDialog = showExitDialog,
					)
				}
				composable("SELECT_TAG") {
					SelectTagScreen(
						selectTagViewModel = selectTagViewModel,
						roomType = isRoomType,
						createChatRoomViewModel = createChatRoomViewModel,
						navController = createChatNavController,
						context = context,
						selectLocationViewModel = selectLocationViewModel,
						isReverse = isReverse,
						dialogState = dialogState,
						showGallery = showGallery,
						showExitDialog = showExitDialog,
					)
				}
				composable("PASSWORD") {
					CreatePasswordScreen(
						createChatRoomViewModel = createChatRoomViewModel,
						roomType = isRoomType,
						navController = createChatNavController,
						selectLocationViewModel = selectLocationViewModel,
						onLottieStepChanged = onLottieStepChanged,
						isReverse = isReverse,
						showExitDialog = showExitDialog,
					)
				}
				composable("FINAL_GENERAL") {
					FinalGeneralScreen(
						createChatRoomViewModel = createChatRoomViewModel,
						finalViewModel = finalViewModel,
						finishEvent = finishEvent,
						moveToChatRoom = moveToChatRoom,
						roomType = isRoomType,
						isReverse = isReverse,
					)
				}
				composable("FINAL_LOCATION") {
					FinalLocationScreen(
						createChatRoomViewModel = createChatRoomViewModel,
						finalViewModel = finalViewModel,
						navController = createChatNavController,
						moveToChatRoom = moveToChatRoom,
						isReverse = isReverse,
					)
				}
			}
		}
	}

	// Composed after BaseScreen, so the overlay draws above the whole flow.
	if (showGallery.value) {
		val isGalleryVisible = remember { mutableStateOf(false) }
		// The overlay first composes with visibility false and flips it to true one frame later,
		// so AnimatedVisibility sees a change and plays the enter transition.
		LaunchedEffect(Unit) {
			isGalleryVisible.value = true
		}

		// 갤러리를 닫는 애니메이션 후 갤러리 화면 제거
		fun finish() {
			coroutineScope.launch {
				isGalleryVisible.value = false
				delay(250)
				showGallery.value = false
			}
		}

		// While the overlay is composed, system back closes the gallery instead of reaching the
		// step screens.
		BackHandler { finish() }
		AnimatedVisibility(
			visible = isGalleryVisible.value,
			enter = fullScreenEnterTransition(),
			exit = fullScreenExitTransition(),
		) {
			val galleryPickerViewModel: GalleryPickerViewModel = hiltViewModel()
			// Runs on each recomposition of this content and asks for single-select images only.
			galleryPickerViewModel.setOption(GalleryOption.Picker(mediaType = MediaType.IMAGE, singleSelect = true))
			GalleryPickerScreen(
				galleryPickerViewModel,
				true,
				{ list, _ ->
					list.firstOrNull()?.uri?.let { uri ->
						selectTagViewModel.setImageUri(uri)
					}
					finish()
				},
				::finish,
			)
			DisposableEffect(Unit) {
				// Runs when the content leaves composition after the exit animation, clearing the
				// picker's selection state.
				onDispose {
					galleryPickerViewModel.clear()
				}
			}
		}
	}

	if (isLoading.value) {
		// The clickable with no indication consumes taps, so the flow underneath cannot be used
		// while the spinner shows.
		Box(
			modifier = Modifier
				.fillMaxSize()
				.clickable(
					interactionSource = remember { MutableInteractionSource() },
					indication = null,
				) {},
			contentAlignment = Alignment.Center,
		) {
			CircularProgressIndicator()
		}
	}
}

@Composable
fun CreateChatRoomTopAnimationComponent(
	visible: Boolean,
	componentUI: @Composable () -> Unit,
) {
	// Fades in from alpha 0 and slides up from one full height below its place, both over 500 ms;
	// no exit is given, so AnimatedVisibility's default exit applies.
	AnimatedVisibility(
		visible = visible,
		enter = fadeIn(animationSpec = tween(500), initialAlpha = 0f) +
			slideInVertically(animationSpec = tween(500, easing = FastOutSlowInEasing)) { it },
	) {
		componentUI()
	}
}

@Composable
fun TopStepIndicator(
	currentRoute: String?,
	lottieStep: MutableState<RoomSettingMode>,
	isReverse: MutableState<Boolean>,
) {
	// Keyed on the route, so a new route cancels a pending delayed update. The city and location
	// steps switch the Lottie step after 300 ms, and the final routes leave the previous step
	// unchanged.
	LaunchedEffect(currentRoute) {
		// 도시 선택, 위치 선택 화면에서는 300ms 후에 로띠 단계를 바꾼다.
		if (currentRoute == "SEARCH_CITY" || currentRoute == "SELECT_LOCATION")
			delay(300)
		when (currentRoute) {
			"SELECT_TAG" -> {
				lottieStep.value = RoomSettingMode.IN_TAG_SETTING_VIEW
			}

			"SEARCH_CITY" -> {
				lottieStep.value = RoomSettingMode.IN_SEARCH_CITY_VIEW
			}

			"SELECT_LOCATION" -> {
				lottieStep.value = RoomSettingMode.IN_SELECT_LOCATION_VIEW
			}

			"PASSWORD" -> {
				lottieStep.value = RoomSettingMode.IN_CREATE_PASSWORD_VIEW
			}

			"FINAL_GENERAL" -> {
			}

			"FINAL_LOCATION" -> {
			}

			else -> {}
		}
	}

	Box(
		contentAlignment = Alignment.Center,
	) {
		// The indicator is removed on both final screens.
		if (currentRoute != "FINAL_LOCATION" && currentRoute != "FINAL_GENERAL") {
			CreateChatRoomIndicator(
				lottieCompositionSpec = LottieCompositionSpec.Asset("create_chat_room_indicator_lottie.json"),
				lottieStep = lottieStep.value,
				isReverse = isReverse.value,
			)
		}
	}
}

@Composable
fun CreateChatRoomIndicator(
	lottieCompositionSpec: LottieCompositionSpec,
	lottieStep: RoomSettingMode,
	isReverse: Boolean,
) {
	val lottieAnim = remember { LottieAnimatable() }
	val lottieComp by rememberLottieComposition(lottieCompositionSpec)

	// Reruns when the step or the composition changes. The composition is null until loading
	// finishes, so the effect runs again once it arrives. isReverse is not a key; its value is
	// read when the effect starts.
	LaunchedEffect(lottieStep, lottieComp) {
		// 속도
		val speed = when {
			// City and location segments play at 0.8 speed, taking 1.25 times as long as the other
			// steps.
			lottieStep == RoomSettingMode.IN_SEARCH_CITY_VIEW || lottieStep == RoomSettingMode.IN_SELECT_LOCATION_VIEW -> 0.8f
			else -> 1f
		}

		// Forward, the clip runs from startFrame to endFrame. With isReverse, min and max are both
		// endFrame, so for a step spanning frames 10 to 40 the animation shows frame 40 without
		// playing the segment.
		lottieAnim.animate(
			composition = lottieComp,
			speed = speed,
			clipSpec = LottieClipSpec.Frame(
				min = if (isReverse) lottieStep.endFrame else lottieStep.startFrame,
				max = lottieStep.endFrame,
			),
		)
	}

	// The progress lambda is read during drawing, so frame updates do not need this function to
	// recompose.
	LottieAnimation(
		composition = lottieComp,
		progress = { lottieAnim.progress },
		modifier = Modifier
			.fillMaxWidth()
			.height(height = 30.dp),
	)
}
