/*
 * Builds the GNB popup: a GridLayout that inflates one binding of grouped item views and decides
 * which groups are shown and where each item navigates. Callers store sections and groups with
 * setMenuData and then call updateMenus. That method resets the position counter and hides every
 * group, then either shows default groups chosen by substrings of the page query string or binds
 * the stored sections to item views matched by tag. The first section fills the gravity row and
 * the last fills the bottom row. Chatting items get a move URL built from a group's base URL plus
 * the encoded page path.
 */
package com.cylevo.dotcom.ui.component.gnb.customView

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.cylevo.dotcom.R
import databinding.ViewHanaGnbPopupBinding
import gnbmenu.GnbMenuGroup
import gnbmenu.GnbMenuItem
import gnbmenu.GnbMenuSection
import page.PageType
import util.LogUtils
import util.UrlUtils
import java.net.URLEncoder

class HanaGNBPopUpView(context: Context, val attributeSet: AttributeSet?) :
    GridLayout(context, attributeSet) {

    private var binding: ViewHanaGnbPopupBinding = ViewHanaGnbPopupBinding.inflate(LayoutInflater.from(context))
    private var popupPosition = 0
    private var type: String = ""
    /**
     * Null or empty sections send updateMenus down the default-menu path.
     */
    private var items: List<GnbMenuSection>? = null
    private var menuGroups: List<GnbMenuGroup>? = null

    init {
        addRootView()
    }

    fun updateMenus(pageQueryString: String?, expressionUrl: String? = null) {
        // Reset so that bindMenuItem numbers positions from zero on every update.
        popupPosition = 0

        // Hiding comes first because both branches below only switch views to visible, so groups
        // shown by an earlier update would otherwise stay on screen.
        hideAllViews()

        if (items.isNullOrEmpty()) {
            showDefaultMenus(pageQueryString, expressionUrl)
        } else {
            bindMenus()
            // This runs after binding, so the URLs it sets replace move URLs assigned from the
            // menu data.
            setPageQueryString(pageQueryString)
        }
    }

    private fun setPageQueryString(pageQueryString: String?) {
        if (pageQueryString.isNullOrEmpty()) return
        // Keeps only the part before the first '?'. For example, "/a/b?x=1" becomes "/a/b", and a
        // string without '?' is kept whole.
        val urlAdrs = pageQueryString.split("?").first()
        val chattingUrl = UrlUtils.extractBetween(pageQueryString, "travel.example", "?")

        // Children of the gravity row and the bottom row are gathered into one list so a single
        // loop can match them against every group.
        val myTPItemViews =
            binding.vGnbPopupGravity.children.toMutableList()
        myTPItemViews.addAll(binding.vGnbPopupBottom.children)

        menuGroups?.forEach { group ->
            myTPItemViews.forEach() {
                if (it.tag == "chatting" && it.tag == group.tag) {
                    (it as HanaGNBPopUpItemView).setMoveUrl(
                        group.baseUrl
                            .plus("?url=").plus(encodeUrl(pageQueryString))
                    )
                }

                // For each link, a view whose tag contains the group tag gets the base URL plus
                // the link path when the link's page URL equals the path or matches the chatting
                // URL ignoring case. Later matches overwrite earlier ones, because the loops never
                // stop early.
                group.links.forEach { item ->
                    if ((urlAdrs.equals(item.pageUrl) || item.pageUrl.equals(
                            chattingUrl, ignoreCase = true
                        ))
                        && it.tag.toString().contains(group.tag)
                    ) {
                        (it as HanaGNBPopUpItemView).setMoveUrl(
                            group.baseUrl.plus(item.path)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the path before '?' is encoded, and URLEncoder also encodes slashes, so "/dcr/x?y=1"
     * becomes "%2Fdcr%2Fx". If encoding fails, the error is logged and the raw input, query
     * included, is returned.
     */
    private fun encodeUrl(url: String): String = try {
        URLEncoder.encode(url.split("?").first(), "utf-8")
    } catch (e: Exception) {
        LogUtils.error(e.stackTraceToString())
        url
    }

    // 루트 뷰 추가
    @SuppressLint("CustomViewStyleable")
    private fun addRootView() {
        addView(binding.root, ConstraintLayout.LayoutParams(-1, -2))
    }

    // 모든 뷰를 숨기는 메소드
    private fun hideAllViews() {
        binding.apply {
            // The gravity is also reset to CENTER here, because showDefaultMenus and bindMenus may
            // switch it to START.
            vGnbPopupGravity.gravity = Gravity.CENTER
            vGnbPopupTop.visibility = View.GONE
            vGnbPopupMiddle.visibility = View.GONE
            vGnbPopupChatting.visibility = View.GONE
            vGnbPopupSpare.visibility = View.GONE
            vGnbPopupSpareLine.visibility = View.GONE
            vGnbPopupDefault.visibility = View.GONE
            vGnbPopupPageMenu.visibility = View.GONE
            vGnbPopupBottom.visibility = View.GONE
            vGnbPopupServiceRow.visibility = View.GONE
            vGnbPopupServiceRowItem.visibility = View.GONE
            vGnbPopupServiceGrid.visibility = View.GONE
            vGnbPopupServiceGridItem.visibility = View.GONE
            vGnbPopupFaq.visibility = View.GONE
            vGnbPopupBottomFaqA.visibility = View.GONE
            vGnbPopupBottomFaqB.visibility = View.GONE
            vGnbPopupBottomRow.visibility = View.GONE
        }
    }

    private fun showFaqViews() {
        binding.apply {
            vGnbPopupFaq.visibility = View.VISIBLE
            vGnbPopupBottomFaqA.visibility = View.VISIBLE
            vGnbPopupBottomFaqB.visibility = View.VISIBLE
        }
    }

    private fun showDefaultMenus(pageQueryString: String?, expressionUrl: String? = null) {
        binding.apply {
            vGnbPopupTop.visibility = View.VISIBLE
            vGnbPopupMiddle.visibility = View.VISIBLE
            vGnbPopupDefault.visibility = View.VISIBLE

            // The chatting URL is set before the empty check below, so it applies even without a
            // page. A null query falls back to "/dcr/", which encodes to "%2Fdcr%2F".
            menuGroups?.find { vGnbPopupChatting.tag == it.tag }
                ?.also {
                    val contextUrl = encodeUrl(pageQueryString ?: "/dcr/")
                    vGnbPopupChatting.setMoveUrl(it.baseUrl.plus("?url=").plus(contextUrl))
                }
        }

        if (pageQueryString.isNullOrEmpty()) return

        // pageQueryString 예외 처리
        val exceptional = listOf(
            PageType.SCHEDULES.path,
            context.resources.getString(R.string.gnb_main_place_url),
            context.resources.getString(R.string.gnb_main_chatting_url)
        )
        // The return inside this inline lambda leaves showDefaultMenus entirely, so a page
        // matching an excepted path shows only the default groups.
        exceptional.forEach(action = {
            if (pageQueryString!!.contains(it)) return
        })

        // pageQueryString != exceptional
        binding.vGnbPopupPageMenu.visibility = VISIBLE
        // Page-specific groups are shown aligned to the start rather than centered.
        binding.vGnbPopupGravity.gravity = Gravity.START

        // 서비스 1줄 2개씩
        arrayOf(
            "/mma/smn/EX00000002", "/mma/smn/EX00000034", "/mma/smn/EX00000008",
            "/mma/smn/EX00000005", "/mma/smn/EX00000024"
        ).forEach {
            // Matching is by substring, and the first list that matches decides the layout:
            // one-row services, then grid services, then FAQ, then the bottom row. For example,
            // "/mma/smn/EX000000051" also matches "/mma/smn/EX00000005".
            if (pageQueryString!!.contains(it)) {
                return showSubMenuB()
            }
        }

        // 서비스 2줄 2개씩
        arrayOf("/mma/smn/EX00000020").forEach {
            if (pageQueryString!!.contains(it)) {
                return showSubMenuA()
            }
        }

        // FAQ
        arrayOf("/mma/smn/EX00000021").forEach {
            if (pageQueryString!!.contains(it)) {
                return showFaqViews()
            }
        }

        // 하단 전용
        arrayOf(
            "https://dev-user-mobile.travel.example/ko",
            "https://mfnd.travel.example/ko/"
        ).forEach {
            if (pageQueryString!!.contains(it)) {
                return showBottomItem()
            }
        }
    }

    private fun showBottomItem() {
        binding.apply {
            vGnbPopupBottomRow.visibility = View.VISIBLE
            vGnbPopupBottomFaqB.visibility = View.VISIBLE
        }
    }

    private fun showSubMenuA() {
        binding.apply {
            vGnbPopupServiceGrid.visibility = View.VISIBLE
            vGnbPopupServiceGridItem.visibility = View.VISIBLE
        }
    }

    private fun showSubMenuB() {
        binding.apply {
            vGnbPopupServiceRow.visibility = View.VISIBLE
            vGnbPopupServiceRowItem.visibility = View.VISIBLE
        }
    }

    /**
     * This only stores the data; nothing is redrawn until updateMenus is called.
     */
    fun setMenuData(type: String = "", items: List<GnbMenuSection>?, groups: List<GnbMenuGroup>?) {
        this.type = type
        this.items = items
        this.menuGroups = groups
    }

    /**
     * Binds one menu item to a view, assigns its position, and makes both the view and its parent
     * visible, because hideAllViews may have hidden the parent row group.
     */
    fun bindMenuItem(view: HanaGNBPopUpItemView, item: GnbMenuItem) {

        binding.vGnbPopupGravity.apply {
            // indexOfChild returns -1 for a view that is not a child, so the counter advances only
            // for views that are not first in their row. For example, binding children at indexes
            // 0, 2 and 3 of the gravity row gives positions 0, 1 and 2.
            if (indexOfChild(view) > 0 || binding.vGnbPopupBottom.indexOfChild(view) > 0)
                popupPosition++

            if (item.tag == "chatting") {
                view.adjustLayout()
            }

            view.setPopupPosition(popupPosition)

            // 기본 셋팅
            view.setTitle(item.title)
            view.setSubTitle(item.subTitle)

            // 이동 URL 값이 있으면 변경
            if (item.moveUrl.isNotEmpty()) {
                // An empty move URL keeps the value the view already has, such as one from its XML
                // attributes.
                view.setMoveUrl(item.moveUrl)
            }

            // 보이기
            view.visibility = VISIBLE
            (view.parent as View).visibility = VISIBLE
        }
    }

    private fun bindMenus() {
        if (type.isNullOrEmpty() && items.isNullOrEmpty()) {
            binding.apply {
                vGnbPopupTop.visibility = View.VISIBLE
                vGnbPopupMiddle.visibility = View.VISIBLE
                vGnbPopupDefault.visibility = View.VISIBLE
            }
        }

        // All gravity children are hidden first so that only views matched below reappear. The
        // weight sum is 3 for type "M" and 4 otherwise.
        binding.also { b ->
            b.vGnbPopupGravity.children.forEach { it.visibility = View.GONE }
            b.vGnbPopupGravity.weightSum = if (type == "M") 3F else 4F

            // items is non-empty here because updateMenus checks it before calling. A view matches
            // when its tag equals the item tag or the item tag plus "_" plus the type, so a
            // "chatting" item with type "M" matches "chatting" or "chatting_M".
            items!!
                .first()
                .menuItems
                .forEach { myTPItem ->
                    b.vGnbPopupGravity.children.forEach { myViewHolder ->
                        if (myViewHolder.tag == myTPItem.tag || myViewHolder.tag == myTPItem.tag + "_" + type)
                            this.bindMenuItem(
                                myViewHolder as HanaGNBPopUpItemView,
                                myTPItem,
                            )
                    }
                }

            if (items!!.size > 1) b.vGnbPopupGravity.gravity = Gravity.START

            // When there is only one section, first and last are the same section, so its items
            // are matched against both rows.
            items!!
                .last()
                .menuItems
                .forEach subItems@{ myTPSubItem ->
                    b.vGnbPopupBottom.children.forEach { myViewHolder ->
                        when {
                            myViewHolder.tag.equals(myTPSubItem.tag + "_" + type) || myViewHolder.tag.equals(myTPSubItem.tag) ->
                                this.bindMenuItem(
                                    myViewHolder as HanaGNBPopUpItemView,
                                    myTPSubItem
                                )

                            // This branch fires at the first bottom child whose tag does not
                            // match, so only the children before it can still take the first
                            // branch for this item.
                            myTPSubItem.tag.equals(
                                "qna", ignoreCase = true
                            ) && (type.equals(
                                "S3", ignoreCase = true
                            ) || type.equals(
                                "S4", ignoreCase = true
                            )) -> {
                                bindMenuItem(
                                    binding.vGnbPopupBottomFaqB,
                                    myTPSubItem
                                )
                                // The next item of the last section is bound from here.
                                return@subItems
                            }
                        }
                    }
                }
        }
    }
}
