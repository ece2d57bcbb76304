package com.cylevo.dotcom.ui.component.home.component

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.ShortFormAdapter

import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.network.data.shortform.ShortFormData

import databinding.ComponentShortFormBinding
import databinding.ItemShortFormBinding

import extensions.dp
import extensions.dpRounded

import home.HomeComponent

import model.ShortFormContent
import model.ShortFormSetting

import titleview.bindTitle

import app.util.FileLogger
import util.ScreenUtil

import viewholder.BindingViewHolder

import viewmodel.HomeViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShortFormHolder(
    private val context: Context,
    private var componentData: HomeComponent,
    private val viewModel: HomeViewModel,
) {
    private val binding = ComponentShortFormBinding.inflate(LayoutInflater.from(context))

    /**
     * [RecyclerView]의 [LinearLayoutManager]를 지연 초기화로 설정합니다.
     *
     * 이 변수는 RecyclerView의 레이아웃 매니저를 초기화하여, 수평 방향으로 아이템을 배치할 수 있도록 합니다.
     * `by lazy`를 사용하여 처음 필요할 때 한 번만 초기화됩니다.
     */
    private val layoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * 플레이어 캐시를 설정하고 반환하는 변수입니다.
     *
     * [ApplicationClass]에 캐시가 없으면 [SimpleCache]를 생성해 설정하며,
     * 이미 캐시가 설정된 경우 기존 캐시 인스턴스를 반환합니다.
     * "by lazy"를 사용하여 처음 호출 시에만 초기화됩니다.
     */
    private val playerCache by lazy {
        if (ApplicationClass.instance.playerCache == null) {
            ApplicationClass.instance.playerCache =
                SimpleCache(
                    context.cacheDir,
                    LeastRecentlyUsedCacheEvictor(30 * 1024 * 1024L),
                    StandaloneDatabaseProvider(context),
                )
        }
        // The cache is kept on the application so every holder shares one SimpleCache; SimpleCache
        // does not allow a second instance on the same folder. The !! holds because the branch
        // above assigns it.
        ApplicationClass.instance.playerCache!!
    }

    private var started = false
    private var paused = false
    private var playJob: Job? = null

    /**
     * [PlayerView] 인스턴스를 관리하는 변수입니다.
     *
     * `playerView`는 [ExoPlayer]의 뷰 컴포넌트로, 동영상 재생 화면을 표시하는 역할을 합니다.
     * 이 변수는 재생 뷰를 초기화하거나 필요 시 접근할 수 있도록 null 허용 타입으로 선언합니다.
     */
    private var playerView: PlayerView? = null
    private var currentHolder: BindingViewHolder? = null

    private val viewAttachListener = ViewAttachListener()

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> resumePlayback()
            Lifecycle.Event.ON_STOP -> pausePlayback()
            else -> {}
        }
    }

    init {
        binding.root.addOnAttachStateChangeListener(viewAttachListener)
        // Lets code holding only the root view get back to this holder.
        binding.root.tag = this
        binding.rvShortForm.layoutManager = layoutManager
        binding.rvShortForm.addItemDecoration(ShortFormItemDecoration())
        binding.rvShortForm.addOnScrollListener(

            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling before startIfNeeded never starts playback.
                    if (!started) return
                    val holder = findCenteredHolder()
                    // Switching holders uses release(false) so the player is stopped but kept for
                    // the next holder.
                    if (currentHolder != holder) {
                        release(false)
                        play(holder)
                    }
                }
            },
        )

        /** Short Form 콘텐츠 바인딩 */
        bindData(componentData.data as ShortFormData)
    }

    private fun play(holder: BindingViewHolder?) {
        if (!isPlayable()) return
        playJob?.cancel()
        currentHolder = holder
        // The job runs in the view model's scope, so it is cancelled when the view model is
        // cleared. Otherwise only playJob cancels it.
        playJob = viewModel.viewModelScope.launch {
            // Waits 500 ms before preparing. A new play or release cancels this job, so during
            // fast scrolling only the holder that stays current gets a player.
            delay(500)
            val binding = currentHolder?.binding
            // Nothing plays unless the item root's tag is a ShortFormData.Item with a non-empty
            // playUrl.
            val data = binding?.root?.tag as? ShortFormData.Item

            if (binding is ItemShortFormBinding && !data?.playUrl.isNullOrEmpty()) {
                // (e) 미디어 아이템 준비
                val uri = Uri.parse(data!!.playUrl)
                val mediaItem = MediaItem.fromUri(uri)

                // (f) HlsMediaSource 생성
                val hlsMediaSource = HlsMediaSource.Factory(
                    // (f-1) 데이터 소스 팩토리
                    CacheDataSource.Factory()
                        .setCache(getCache())
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context)),
                )
                    .createMediaSource(mediaItem)

                // (g) ClippingMediaSource
                val clippingMediaSource = ClippingMediaSource(
                    hlsMediaSource,
                    0,
                    getPlayDurationUs(),
                )

                // (h) PlayerView
                playerView = createPlayerView()
                (playerView?.parent as? ViewGroup)?.removeView(playerView)
                // Index 0 puts the player first in flPlayer's drawing order, behind its other
                // children.
                binding.flPlayer.addView(playerView, 0)

                // (i) ExoPlayer 준비 (MediaSource 설정)
                (playerView?.player as? ExoPlayer)?.apply {
                    setMediaSource(clippingMediaSource)
                    // (i-1) 플레이어 준비
                    prepare()
                    // (i-2) 음소거 설정
                    setVolume(0f)
                    // (i-3) 자동 재생 설정
                    setPlayWhenReady(true)
                }
            }
        }
    }

    /**
     * [PlayerView]를 생성 및 설정하는 함수입니다.
     *
     * 이 함수는 ExoPlayer를 기반으로 동영상을 재생할 수 있는 [PlayerView] 인스턴스를 생성하고,
     * 리사이즈 모드 및 플레이어 인스턴스를 설정합니다. 재생 상태에 따른 로그를 기록하며,
     * 동영상 업무에 필요한 초기 설정을 수행합니다.
     *
     * @return 설정이 완료된 [PlayerView] 인스턴스를 반환합니다.
     */
    private fun createPlayerView(): PlayerView {
        // Reuses the existing view and player, so the listener below is added only once per
        // player. release(false) keeps playerView for this reuse.
        if (playerView != null) return playerView!!
        FileLogger.trace("")

        val player = ExoPlayer.Builder(context).build()
        val newPlayerView = PlayerView(context)
        newPlayerView.apply {
            // (h-1) AspectRatioFrameLayout.RESIZE_MODE_FILL
            resizeMode = 3
            // (h-2) Player 연결
            this.player = player
            // (h-3) 컨트롤러 표시 x
            useController = false
        }

        // 이벤트 처리
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Errors are only logged. There is no retry, and the thumbnail is hidden only on
                // STATE_READY.
                FileLogger.debug("ERROR ${error.errorCodeName}  ${error.localizedMessage}")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // The binding is looked up when the event arrives, from whichever holder is
                // current at that moment.
                val item = getCurrentItem()
                val binding = item?.binding as? ItemShortFormBinding
                when (playbackState) {
                    // The numeric states are Media3's Player states: 3 is STATE_READY, 4 is
                    // STATE_ENDED, 2 is STATE_BUFFERING and 1 is STATE_IDLE, as the log strings
                    // show.
                    3 -> {
                        FileLogger.debug("STATE_READY. video duration : ${player.duration}")
                        binding?.ivShortForm?.visibility = View.GONE
                    }

                    4 -> {
                        FileLogger.debug("STATE_ENDED")
                        binding?.ivShortForm?.visibility = View.VISIBLE
                        // After the clip ends, the thumbnail comes back and the view is removed.
                        // Playback starts again only on the next play call.
                        binding?.flPlayer?.removeView(newPlayerView)
                    }

                    2 -> {
                        FileLogger.debug("STATE_BUFFERING")
                    }

                    1 -> {
                        FileLogger.debug("STATE_IDLE")
                    }
                }
            }
        })

        return newPlayerView
    }

    /**
     * 현재 홀더를 해제하고 리소스를 정리합니다.
     *
     * @param isRelease 현재 플레이어 자원을 완전히 해제할지 여부를 나타냅니다.
     * - `true`: 플레이어와 관련된 모든 리소스를 해제.
     * - `false`: 플레이어를 정지하고 뷰에서만 제거하며, 플레이어 뷰는 재사용.
     */
    private fun release(isRelease: Boolean) {
        // When autoplay is off this returns early, so neither the job nor the player is touched.
        if (!isPlayable()) return
        FileLogger.trace("isRelease : $isRelease")

        playJob?.cancel()
        val binding = currentHolder?.binding

        if (binding is ItemShortFormBinding) { // (j) 썸네일 표시
            binding.ivShortForm.visibility = View.VISIBLE
            // (k) player 초기화 stop
            playerView?.player?.stop()
            // (l) view에서 playerView 제거
            binding.flPlayer.removeView(playerView)
        }
        if (isRelease) {
            // (k) player 초기화 release
            playerView?.player?.release()
            // (l) playerView reset
            playerView = null
        }
    }

    /**
     * 새로운 [HomeComponent] 데이터를 처리하여 관련된 컴포넌트나 플레이어 상태를 업데이트합니다.
     *
     * @param component 업데이트에 사용할 새로운 [HomeComponent] 데이터
     */
    fun updateComponent(component: HomeComponent) {
        // Compares by identity; an equal but new instance is still rebound.
        if (componentData !== component) {
            // 컴포넌트 데이터가 변경된 경우 데이터 업데이트 및 바인딩
            componentData = component
            bindData(component.data as ShortFormData)
        } else {
            // 동일한 컴포넌트 데이터인 경우 특정 플래그 처리
            if (componentData.scrollToStart) {
                // 첫 번째 아이템으로 스크롤
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
        // 컴포넌트의 플래그를 다시 false로 설정
        componentData.scrollToStart = false
    }

    /**
     * 주어진 데이터를 기반으로 뷰를 바인딩하고 UI를 업데이트합니다.
     *
     * @param data 뷰에 바인딩할 데이터 객체
     */
    fun bindData(data: ShortFormData) {
        // 뷰 모델과의 바인딩을 설정
        binding.setVm(viewModel)

        // 컨텍스트, 타이틀 데이터 및 숏폼 데이터 설정
        bindTitle(
            context,
            binding.cvShortFormTitle,
            getTitleData(),
            padding = 17,
        )
        binding.setShortForm(getShortFormData())

        // RecyclerView의 어댑터를 설정하거나 데이터를 업데이트
        val adapter = binding.rvShortForm.adapter
        // Reuses the existing adapter so the list is updated in place.
        if (adapter is ShortFormAdapter) {
            adapter.update(data, getShortFormData())
        } else {
            binding.rvShortForm.adapter = ShortFormAdapter(
                data,
                getShortFormData(),
                viewModel,
            )
        }
    }

    /**
     * 아직 시작되지 않았다면 화면에 보이는 홀더의 재생을 시작합니다.
     */
    fun startIfNeeded() {
        if (!started) {
            FileLogger.trace("")
            play(findCenteredHolder())
            // 시작 완료 표시
            started = true
        }
    }

    /**
     * 일시 정지 상태를 설정하고 그에 따른 처리를 수행합니다.
     *
     * @param paused 일시 정지 여부
     */
    fun setPaused(paused: Boolean) {
        // The flag is stored even before start so that later lifecycle callbacks honor it.
        this.paused = paused
        if (!started) return

        if (paused) {
            // A caller-side pause frees the player completely instead of keeping it for reuse.
            release(true)
        } else {
            play(findCenteredHolder())
        }
    }

    /**
     * 플레이백을 재개합니다. `ON_START` 이벤트 시 사용됩니다.
     *
     * 재생이 시작되지 않았거나 일시 정지된 상태라면 플레이백을 재개하지 않습니다.
     */
    private fun resumePlayback() {
        if (!started) return
        // Stays stopped until the caller clears the pause, even if the screen restarts.
        if (paused) return
        FileLogger.trace("")

        play(findCenteredHolder())
    }

    /**
     * 재생을 일시 중지합니다.
     */
    private fun pausePlayback() {
        if (!started) return
        // Already released by setPaused(true), so there is nothing to do.
        if (paused) return
        FileLogger.trace("")

        release(true)
    }

    /**
     * 재생을 중지하고 관련 리소스를 정리합니다.
     */
    fun stopPlayback() {
        if (!started) return
        FileLogger.trace("")

        release(true)
        // Clearing started lets startIfNeeded begin again and stops onScrolled from starting
        // playback.
        started = false
    }

    /**
     * 루트 뷰를 반환합니다.
     * @return 루트 레이아웃 뷰
     */
    fun getRootView(): View = binding.root

    /**
     * 현재 아이템을 반환합니다.
     * @return 현재 선택된 숏폼 아이템 또는 null
     */
    private fun getCurrentItem() = currentHolder

    /**
     * 숏폼 설정 데이터를 반환합니다.
     * @return 숏폼 설정 객체: [ShortFormSetting]
     */
    private fun getShortFormData(): ShortFormSetting =
        componentData.info.rows.first().columns.first().items.first().run {
            // Requires at least one row, column and item, a ShortFormContent first item and a
            // non-null setting; otherwise first(), the cast or !! throws. isPlayable runs this on
            // every play and release.
            this as ShortFormContent
        }.shortFormSetting!!

    /**
     * 플레이어 캐시를 반환합니다.
     * @return 플레이어 캐시 객체: [androidx.media3.datasource.cache.Cache]
     */
    private fun getCache() = playerCache

    /**
     * 타이틀 데이터를 반환합니다.
     * @return 타이틀 데이터 객체
     */
    private fun getTitleData() = componentData.info.title

    /**
     * 현재 재생 가능 여부를 반환합니다.
     * @return 재생 가능 여부 (Boolean)
     */
    private fun isPlayable() = getShortFormData().isAutoPlay

    /**
     * 재생 지속 시간(마이크로초)을 반환합니다.
     * @return 숏폼 데이터에 기반하여 계산된 재생 시간 (마이크로초)
     */
    private fun getPlayDurationUs() = getShortFormData().playTime.toLongOrNull()?.times(1_000_000L) ?: 15_000_000L

    /**
     * 재생할 홀더를 반환합니다.
     * @return 첫 번째로 보이는 홀더, 그 왼쪽이 잘렸거나 없으면 다음 홀더 (없으면 null)
     */
    private fun findCenteredHolder(): BindingViewHolder? {
        // LinearLayoutManager를 사용해 첫 번째 보이는 아이템의 포지션을 가져옵니다.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // 첫 번째 아이템과 다음 아이템의 뷰 홀더를 가져옵니다.
        val firstHolder = binding.rvShortForm.findViewHolderForAdapterPosition(firstVisibleItemPosition) as? BindingViewHolder
        val secondHolder = binding.rvShortForm.findViewHolderForAdapterPosition(firstVisibleItemPosition + 1) as? BindingViewHolder

        // 첫 번째 홀더의 왼쪽 x좌표(left)가 음수이거나 홀더가 없으면 다음 홀더를 사용합니다.
        return when {
            (firstHolder?.itemView?.left ?: -1) < 0 -> secondHolder
            else -> firstHolder
        }
    }

    /**
     * View의 Attach 상태를 처리하는 리스너 클래스.
     */
    private inner class ViewAttachListener : View.OnAttachStateChangeListener {
        /**
         * Lifecycle 객체를 관리합니다.
         */
        var lifecycle: Lifecycle? = null

        /**
         * View가 윈도우에 연결될 때 호출됩니다.
         *
         * @param v Attach된 View
         */
        override fun onViewAttachedToWindow(v: View) {
            // View의 ViewTreeLifecycleOwner를 확인하고 Lifecycle을 관찰합니다.
            lifecycle = binding.root.findViewTreeLifecycleOwner()?.lifecycle
            // With no lifecycle owner in the view tree, ON_START and ON_STOP are not observed.
            lifecycle?.addObserver(lifecycleObserver)
        }

        /**
         * View가 윈도우에서 연결 해제될 때 호출됩니다.
         *
         * @param v Detach된 View
         */
        override fun onViewDetachedFromWindow(v: View) {
            // View 연결 해제 시 재생 중인 콘텐츠를 해제합니다.
            release(true)

            // Lifecycle 관찰 중단 및 리소스 정리
            lifecycle?.let {
                it.removeObserver(lifecycleObserver)
                lifecycle = null
            }
        }
    }

    /**
     * RecyclerView 아이템 간격 처리 객체
     */
    class ShortFormItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Spacing is computed once when the decoration is created.
         */
        val spacing: Int = if (ScreenUtil.isLargeScreen()) {
            26.dp
        } else {
            ScreenUtil.getSideMargin()
        }

        /**
         * RecyclerView 아이템의 간격을 결정하는 메서드입니다.
         *
         * @param outRect 아이템의 Rect
         * @param view 아이템의 뷰
         * @param parent RecyclerView 객체
         * @param state RecyclerView의 상태
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // 아이템의 위치와 총 아이템 개수 가져오기
            val itemPosition = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            // Positions being removed have no adapter position, so they keep the offsets set by
            // super.
            if (itemPosition == RecyclerView.NO_POSITION) return

            // With a single item, position 0 also equals itemCount - 1. The first branch wins, so
            // the trailing spacing is not applied.
            when (itemPosition) {
                // 첫 번째 아이템: 왼쪽 여백 설정
                0 -> {
                    outRect.left = spacing
                    outRect.right = 6.dp
                }

                // 마지막 아이템: 오른쪽 여백 설정
                itemCount - 1 -> {
                    outRect.left = 28.5f.dpRounded
                    outRect.right = spacing
                }

                // 중간 아이템: 같은 간격
                else -> {
                    outRect.left = 6.dp
                    outRect.right = 6.dp
                }
            }
        }
    }
}
