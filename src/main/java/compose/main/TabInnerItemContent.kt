/*
 * Picks the composable for one home-screen component by its component type and connects that
 * composable's callbacks to the main home view model. Most types just receive the component data
 * and the view model. Pedometer, short-form and the three menu types need extra steps: a
 * separately injected view model, a nested choice by setup type, or a string map built before
 * calling trackEvent. Menu taps navigate through moveToLink with false as its second argument.
 * Their analytics maps are tagged SHORTCUT and sent under the MENU screen key. Types that are not
 * listed draw nothing.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.hilt.navigation.compose.hiltViewModel
import app.content.Options as PlaceOptions
import app.crm.CrmLogger
import app.crm.ScreenId
import app.home2.MainHomeViewModel
import app.pedometer.PedometerViewModel
import app.dralano.CynodorComponent
import app.dralano.RankingComponent as rankingComponent
import app.banner.BannerComponent
import app.mainhome.majorservice.MajorServiceV3Component
import app.mainhome.schedule.ScheduleComponent as scheduleComponent
import app.recommend.exhibition.RecommendExhibitionComponent
import app.review.ui.ReviewComponentView as ReviewComponent
import app.review.ui.ReviewTravelingComponent
import app.bradaro.bradaRoComponent
import app.menu.action.MenuEvent
import app.shortform2.SetupType
import analytics.AnalyticsSource.ComponentType
import magazine.ui.MagazineComponent
import mainhome.theme.ThemeComponent
import menu.MenuAction
import menu.QuickMenuAction
import pedometer2.PedometerHomeAction as PedometerAction
import pedometer2.pedometerComponent
import galvibex.NordeVexComponent as nordeVexComponent
import shortform.DefaultTypeShortFormComponent as ShortFormComponent
import shortform.ThemeTypeShortFormComponent
import garveza.GarvezaComponent
import ui.model.ComponentData
import ui.tilekeyword.TileKeywordComponent
import ui.tilekeyword.TileKeywordDotcomComponent as TileKeywordSection

/**
 * Holds one component's data, the main home view model and the live list of all components. Only
 * the key-visual branch reads that list.
 */
class TabInnerItemContent(
    private val componentData: ComponentData,
    private val viewModel: MainHomeViewModel,
    private val components: SnapshotStateList<ComponentData>
) {

    @Composable
    fun RenderTab(item: LazyItemScope) {
        // Each of the component's rows draws only its own part (HomeSectionRows.kt).
        if (!componentData.drawsHomeSectionRow()) return

        // Every branch gets the same componentData. This `when` is a statement, so a type with no
        // branch falls into the empty else branch and the list item stays blank.
        when (componentData.componentType) {
            ComponentType.RECOMMENDED_EXHIBITION_LIST -> {
                RecommendExhibitionComponent(componentData, viewModel)
            }
            ComponentType.QUICK_MENU -> {
                QuickMenuV2Component(componentData, viewModel)
            }
            ComponentType.TIME_SALE_LIST_V2 -> {
                bradaRoComponent(componentData, viewModel)
            }
            ComponentType.SCHEDULE_LIST -> {
                scheduleComponent(componentData, viewModel)
            }
            ComponentType.LIVE_COMMERCE -> {
                DraraVexComponent(componentData, viewModel)
            }
            ComponentType.MAGAZINE_LIST -> {
                MagazineComponent(componentData, viewModel)
            }
            ComponentType.PERSONALIZED_PRODUCT_LIST -> {
                nordeVexComponent(componentData, viewModel)
            }
            ComponentType.THEME_LIST -> {
                ThemeComponent(componentData, viewModel)
            }
            ComponentType.SLIDE_BANNER_LIST -> {
                BannerComponent(componentData, viewModel)
            }
            ComponentType.HOT_PLACE_LIST -> {
                PopularityPlaceComponent(componentData, viewModel)
            }
            ComponentType.CARD_BENEFIT_LIST -> {
                CardBenefitComponent(componentData, viewModel)
            }
            ComponentType.KEYWORD_EXHIBITION_GRID -> {
                KeywordExhibitionGridComponent(componentData, viewModel)
            }
            ComponentType.PEDOMETER -> {
                // This is requested only inside this branch, so only pedometer components obtain a
                // pedometer view model. hiltViewModel scopes it to the nearest
                // ViewModelStoreOwner, so recompositions reuse the same instance.
                val pedometerViewModel: PedometerViewModel = hiltViewModel()
                // Login state comes from the main view model and UI state from the pedometer
                // model. The callback sends each of the three actions back to the pedometer model
                // or to the CRM logger.
                pedometerComponent(
                    componentData,
                    viewModel.isLoggedIn(),
                    pedometerViewModel.uiState,
                ) { event ->
                    when (event) {
                        is PedometerAction.SendClickEventCrm -> {
                            // The click payload is built by the pedometer model and goes straight
                            // to CrmLogger, not through the main view model's trackEvent as the
                            // menu branches do.
                            CrmLogger.send(pedometerViewModel.clickCrmData())
                        }
                        is PedometerAction.Refresh -> {
                            pedometerViewModel.refresh()
                        }
                        is PedometerAction.Reset -> {
                            pedometerViewModel.reset()
                        }
                    }
                }
            }
            // The short-form layout is chosen from the first item's options only. Any later items'
            // setupType values are not consulted.
            ComponentType.SHORTFORM_V2 -> {
                // A null typedApiData passes a null setup to SetupType.fromSetupType.
                val typedApiData: PlaceOptions? = componentData.getItems()?.firstOrNull()?.options

                // Only THEME selects the theme layout. Every other result of fromSetupType,
                // including whatever it returns for a missing setup, goes to the default
                // short-form component.
                when (SetupType.fromSetupType(typedApiData?.setupType)) {
                    SetupType.THEME -> {
                        ThemeTypeShortFormComponent(
                            item = componentData,
                            mainViewModel = viewModel
                        )
                    }

                    else -> {
                        ShortFormComponent(
                            item = componentData,
                            vm = viewModel
                        )
                    }
                }
            }
            ComponentType.TILE_KEYWORD -> {
                TileKeywordComponent(componentData, viewModel)
            }
            ComponentType.TILE_KEYWORD_DOTCOM -> {
                TileKeywordSection(componentData, viewModel)
            }
            ComponentType.CYNODOR -> {
                CynodorComponent(componentData, viewModel)
            }
            ComponentType.GARVEZA -> {
                GarvezaComponent(componentData, viewModel)
            }
            ComponentType.REVIEW_TRAVELING -> {
                ReviewTravelingComponent(componentData, viewModel)
            }
            ComponentType.REVIEW -> {
                ReviewComponent(componentData, viewModel)
            }
            ComponentType.KEY_VISUAL -> {
                // This is the only component that receives the whole components list alongside its
                // own data.
                KeyVisualComponent(viewModel, componentData, components)
            }
            ComponentType.SLIDE_PRODUCT_LIST -> {
                LimitedSpecialPriceComponent(componentData, viewModel)
            }
            ComponentType.CYNODOR_RANKING -> {
                rankingComponent(componentData, viewModel)
            }
            // Navigation and logging arrive as separate actions, so this handler never navigates
            // while processing a log action or logs while navigating.
            ComponentType.THEME_MENU_DOTCOM -> {
                IconThemeComponent(
                    componentData = componentData,
                    onMenuEvent = { event ->
                        when (event) {
                            is MenuAction.MoveThemeMenu -> {
                                // The anchor is passed with false, the same as in the other two
                                // menu branches.
                                viewModel.moveToLink(event.anchor, false)
                            }

                            is MenuAction.SendClickEventCrm -> {
                                // A fresh map is built for every click and is only filled here and
                                // handed to trackEvent.
                                val data = mutableStateMapOf<String, String>()
                                data["menuName"] = event.menuNameValue
                                data["menuType"] = "SHORTCUT"
                                data["urlAdrs"] = event.menuUrlValue
                                data["menuOrder"] = event.menuOrderValue
                                // menuBullet is "N" when isBulletShowValue is true and an empty
                                // string otherwise, so a shown bullet logs "N".
                                data["menuBullet"] = if (event.isBulletShowValue) {
                                    "N"
                                } else {
                                    ""
                                }
                                data["compId"] = event.componentIdValue
                                // For this component menuPType is a fixed label, unlike in
                                // QUICK_MENU_V3, where it depends on the grid.
                                data["menuPType"] = "테마여행"
                                viewModel.trackEvent(
                                    eventKey = ScreenId.MENU.key,
                                    map = data,
                                )
                            }
                        }
                    },
                )
            }
            // Quick menu V3 receives only the component data. Navigation and logging come back
            // through its action callback.
            ComponentType.QUICK_MENU_V3 -> {
                QuickMenuV3Component(
                    item = componentData,
                )  { event ->
                    when (event) {
                        is QuickMenuAction.MoveQuickMenu -> {
                            viewModel.moveToLink(event.anchor, false)
                        }
                        is QuickMenuAction.SendClickEventCrm -> {
                            val data = mutableStateMapOf<String, String>()

                            data["menuName"] = event.menuNameValue
                            data["menuType"] = "SHORTCUT"
                            data["urlAdrs"] = event.menuUrlValue
                            data["menuOrder"] = event.menuOrderValue
                            // Here menuBullet carries the item's subtitle text rather than a flag
                            // derived from a boolean.
                            data["menuBullet"] = event.subTitleValue
                            data["compId"] = event.componentIdValue
                            // The label depends on the grid holding the tapped item. For example,
                            // isFirstGridValue = true logs "패키지여행" and false logs "자유여행".
                            data["menuPType"] = if (event.isFirstGridValue) {
                                "패키지여행"
                            } else {
                                "자유여행"
                            }
                            viewModel.trackEvent(
                                eventKey = ScreenId.MENU.key,
                                map = data,
                            )
                        }
                    }
                }
            }
            // Major service V3 handles the same two kinds of action: a move becomes a link
            // navigation and a click becomes a tracked event.
            ComponentType.MAJOR_SERVICE_LIST_V3 -> {
                MajorServiceV3Component(
                    item = componentData,
                ) { event ->
                    when (event) {
                        is MenuEvent.MoveItemMenu -> {
                            viewModel.moveToLink(event.anchor, false)
                        }
                        is MenuEvent.SendClickEventCrm -> {
                            // Only five keys are set here (name, SHORTCUT type, URL, order and
                            // component id), with no menuBullet or menuPType entries.
                            val data = mutableStateMapOf<String, String>()
                            data["menuName"] = event.menuNameValue
                            data["menuType"] = "SHORTCUT"
                            data["urlAdrs"] = event.menuUrlValue
                            data["menuOrder"] = event.menuOrderValue
                            data["compId"] = event.componentIdValue
                            viewModel.trackEvent(
                                eventKey = ScreenId.MENU.key,
                                map = data,
                            )
                        }
                    }
                }
            }
            else -> {
                //do nothing
            }
        }
    }
}
