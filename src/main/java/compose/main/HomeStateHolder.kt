/*
 * Holds the home screen's UI flags and list scroll state in Compose MutableState, so a composable
 * that reads a getter recomposes when the matching setter changes that value. Each value is
 * private and exposed as a read-only property plus one setter, so every write goes through a set
 * method. The holder enforces no order or link between flags; callers choose which to set.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf

/**
 * 홈 화면의 UI 상태 변수들을 관리하는 홀더 클래스
 */
class HomeStateHolder {
    /**
     * The banner, floating, recommend and popular visibility flags start true, so those sections
     * show before any setter runs.
     */
    private val _isTopBannerVisible = mutableStateOf(true)
    private val _errorShown = mutableStateOf(false)
    private val _isRefreshing = mutableStateOf(false)
    private val _isMenuExpanded = mutableStateOf(false)
    private val _isFloatingVisible = mutableStateOf(true)
    private val _isRecommendVisible = mutableStateOf(true)
    private val _isLoading = mutableStateOf(false)
    private val _isPopularVisible = mutableStateOf(true)
    // The skeleton shows until the first load clears it.
    private val _isSkeletonVisible = mutableStateOf(true)
    /**
     * isFirstLoad starts true and changes only through setFirstLoad; nothing here ties it to the
     * skeleton or loading flags.
     */
    private val _isFirstLoad = mutableStateOf(true)
    private val _isHomeVisible = mutableStateOf(true)
    /**
     * Both request flags stay set until a caller clears them with the matching setter; the holder
     * never resets them itself.
     */
    private val _isTabMoveRequested = mutableStateOf(false)
    private val _isRefreshRequested = mutableStateOf(false)
    /**
     * A new LazyListState starts at item zero with zero offset, and wrapping it in MutableState
     * lets setListState swap the instance so readers recompose.
     */
    private val _listState = mutableStateOf(LazyListState())
    
    // Getters
    val isTopBannerVisible: Boolean get() = _isTopBannerVisible.value
    val errorShown: Boolean get() = _errorShown.value
    val isRefreshing: Boolean get() = _isRefreshing.value
    val isMenuExpanded: Boolean get() = _isMenuExpanded.value
    val isFloatingVisible: Boolean get() = _isFloatingVisible.value
    val isRecommendVisible: Boolean get() = _isRecommendVisible.value
    val isLoading: Boolean get() = _isLoading.value
    val isPopularVisible: Boolean get() = _isPopularVisible.value
    val isSkeletonVisible: Boolean get() = _isSkeletonVisible.value
    val isFirstLoad: Boolean get() = _isFirstLoad.value
    val isHomeVisible: Boolean get() = _isHomeVisible.value
    val isTabMoveRequested: Boolean get() = _isTabMoveRequested.value
    val isRefreshRequested: Boolean get() = _isRefreshRequested.value
    /**
     * This returns the most recently set instance, and the scroll position held by an earlier
     * instance is not copied over.
     */
    val listState: LazyListState get() = _listState.value
    
    // Setters
    fun setTopBannerVisible(value: Boolean) { _isTopBannerVisible.value = value }
    fun setErrorShown(value: Boolean) { _errorShown.value = value }
    fun setRefreshing(value: Boolean) { _isRefreshing.value = value }
    fun setMenuExpanded(value: Boolean) { _isMenuExpanded.value = value }
    fun setFloatingVisible(value: Boolean) { _isFloatingVisible.value = value }
    fun setRecommendVisible(value: Boolean) { _isRecommendVisible.value = value }
    fun setLoading(value: Boolean) { _isLoading.value = value }
    fun setPopularVisible(value: Boolean) { _isPopularVisible.value = value }
    fun setSkeletonVisible(value: Boolean) { _isSkeletonVisible.value = value }
    fun setFirstLoad(value: Boolean) { _isFirstLoad.value = value }
    fun setHomeVisible(value: Boolean) { _isHomeVisible.value = value }
    fun setTabMoveRequested(value: Boolean) { _isTabMoveRequested.value = value }
    fun setRefreshRequested(value: Boolean) { _isRefreshRequested.value = value }
    fun setListState(value: LazyListState) { _listState.value = value }
}
