/*
 * A single tappable item of the GNB popup: a LinearLayout that inflates its binding, adds the root
 * to itself and routes clicks to an action chosen by the stored move URL. Construction reads the
 * image, title, subtitle and move URL from XML attributes, and the popup container can later
 * override them through the public setters and assign the item's position. On click, a value
 * containing a slash or "http" is opened as a URL, while "menu" posts an event that opens
 * AllMenuFragment with dimming. Either path then sends a menu analytics event with the title,
 * subtitle and 1-based position.
 */
package com.cylevo.dotcom.ui.component.gnb.customView

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import allmenu.AllMenuFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.cylevo.dotcom.R
import databinding.ViewHanaGnbPopupItemBinding
import org.greenrobot.eventbus.EventBus
import extension.DimensionUtils
import app.crm.AnalyticsEvent
import app.crm.ScreenId
import app.crm.AnalyticsTracker
import listener.OnItemClickListener
import event2.HanaEvent

class HanaGNBPopUpItemView @JvmOverloads constructor(
    context: Context, val attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    private var popupPosition = 0

    /**
     * It is inflated without a parent, so initView adds the root with MATCH_PARENT width and
     * WRAP_CONTENT height (-1, -2).
     */
    private var binding: ViewHanaGnbPopupItemBinding =
        ViewHanaGnbPopupItemBinding.inflate(LayoutInflater.from(context))

    /**
     * While this stays empty, a click matches no branch, so nothing happens and nothing is logged.
     */
    private var moveUrl = ""

    // 컴포넌트 클릭 리스너
    private val clickListener = object : OnItemClickListener {
        override fun onClick() {
            when {

                // This check runs first, so any value containing a slash is treated as a URL, even
                // one that also contains "menu". Any other value falls through with no action.
                moveUrl.contains("/") || moveUrl.contains("http") -> {
                    HanaEvent.moveToUrl(moveUrl)
                    sendMenuLog(moveUrl)
                }

                moveUrl.equals("menu", ignoreCase = true) -> {
                    EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                        putAny("FRAGMENT", AllMenuFragment::class.java)
                        putAny("BOOLEAN_DIM", true)
                    })
                    // The menu command has no target URL, so the log's URL field is sent empty.
                    sendMenuLog("")
                }

            }
        }
    }

    /**
     * binding and clickListener are declared above this block, so they are already initialized
     * when initView uses them.
     */
    init {
        initView()
    }

    private fun sendMenuLog(url: String) {
        AnalyticsEvent(ScreenId.MENU.key)
            .apply {
                addDefaultParams()
                put("menuName", binding.tvGnbPopupItemTitle.text)
                put("menuType", "GNB팝업")
                put("urlAdrs", url)
                // popupPosition is zero-based, so position 0 is logged as menuOrder 1.
                put("menuOrder", popupPosition + 1)
                put("menuSubTitle", binding.tvGnbPopupItemSubTitle.text)
                put("menuBullet", "")
                put("allMenuType", "")
                put("allMenuTitle", "")
            }
            .also(AnalyticsTracker::send)
    }

    // 기본설정
    private fun initView() {
        // 레이아웃 설정
        addView(binding.root, ConstraintLayout.LayoutParams(-1, -2))

        // 클릭 리스너
        binding.setListener(clickListener)

        // 속성 설정
        loadAttributes()
    }

    // chatting 항목 레이아웃 조정
    fun adjustLayout() {
        // Adds 8 dp of bottom padding, sets the image height to 52 dp and shows the extra view.
        // Nothing in this class undoes these changes.
        binding.clGnbPopupItem.setPadding(0, 0, 0, DimensionUtils.dpToPx(8))
        binding.ivGnbPopupItem.layoutParams.height = DimensionUtils.dpToPx(52)
        binding.vGnbPopupItemExtra.visibility = VISIBLE
    }

    // 속성설정
    private fun loadAttributes() {
        // The fallback image is looked up by name at runtime. If no drawable has that name,
        // getIdentifier returns 0, and a background resource of 0 leaves no background.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.HanaGNBPopUpItemView)
        // 이미지
        setResImg(
            typedArray.getResourceId(
                R.styleable.HanaGNBPopUpItemView_imageSrc,
                resources.getIdentifier("ic_popup_trip_booking_p", "drawable", context.packageName)
            )
        )
        // 타이틀
        setTitle(typedArray.getString(R.styleable.HanaGNBPopUpItemView_title))

        // subtitle
        setSubTitle(typedArray.getString(R.styleable.HanaGNBPopUpItemView_subTitle))

        // 이동 URL
        typedArray.getString(R.styleable.HanaGNBPopUpItemView_moveUrl)?.also {
            // The move URL is set only when the attribute is present, so items without it keep the
            // empty default until setMoveUrl is called.
            setMoveUrl(it)
        }
        typedArray.recycle()
    }

    fun setMoveUrl(url: String) {
        moveUrl = url
    }

    fun setPopupPosition(position: Int) {
        popupPosition = position
    }

    // 리소스 이미지 설정
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setResImg(resId: Int) {
        binding.ivGnbPopupItem.setBackgroundResource(resId)
    }

    // 서버에서 이미지 받아와서 설정
    fun setServerImg(url: String?) {
        Glide.with(context)
            .load(url?.toUri())
            .into(binding.ivGnbPopupItem)
    }

    // 부가 설명 설정
    fun setSubTitle(subTitle: String?) {
        binding.apply {
            tvGnbPopupItemSubTitle.maxLines = SUB_TITLE_MAX_LINES
            tvGnbPopupItemSubTitle.ellipsize = TextUtils.TruncateAt.END

            // An empty or null subtitle only hides the view and leaves any earlier text in place.
            if (subTitle.isNullOrEmpty()) {
                tvGnbPopupItemSubTitle.visibility = GONE
            } else {
                tvGnbPopupItemSubTitle.visibility = VISIBLE
                tvGnbPopupItemSubTitle.text = subTitle
            }
        }

    }

    // 타이틀 설정
    fun setTitle(title: String?) {
        binding.tvGnbPopupItemTitle.apply {
            maxLines = TITLE_MAX_LINES
            ellipsize = TextUtils.TruncateAt.END
            // A null title is shown as empty text.
            text = title ?: ""
        }
    }

    companion object {
        const val TITLE_MAX_LINES = 2
        const val SUB_TITLE_MAX_LINES = 2
    }

}
