/*
 * Builds the home screen footer from an InitAppFooter: a row of menu buttons, a wrapped line of
 * link titles, a collapsible company info block and a service description. FooterComponent stacks
 * these four parts in order, and it draws nothing when the footer is null. Link titles are
 * measured with a text measurer, then split greedily into rows that fit the screen width, with a
 * dot drawn between neighbouring titles. The two HTML blocks are HtmlTextView widgets hosted
 * through AndroidView, and their list tags are rewritten before rendering. Anchors in the company
 * info are routed by scheme: web links go to HanaEvent navigation, phone links are posted as an
 * event, and mail links open an email chooser.
 */
package compose.main

import org.greenrobot.eventbus.EventBus
import org.sufficientlysecure.htmltextview.HtmlTextView
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import com.cylevo.dotcom.R
import app.crm.MainCrmUseCase
import app.crm.ScreenId
import event2.HanaEvent
import common.extension.dpToPx
import common.extension.pxToDp
import extension.toFixedSp
import belnefen.InitAppFooter
import belnefen.InitAppItems
import app.compose.extension.rippleClickableWithDefaults
import app.serverconfig.ServerEnvironment
import app.util.AppTypography
import app.util.AppUtils

const val SCREEN_PATH_A = "/com/cuc/CHPC0CUC0004M100"
const val SCREEN_PATH_B = "/com/cuc/CHPC0CUC0100M100"

@Composable
fun FooterComponent(
    footer: InitAppFooter?,
    isLoggedIn: Boolean,
    onLogout: () -> Unit
) {
    // A null footer hides the whole footer, including the login and logout buttons.
    footer?.let {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 144.dp)
        ) {
            // isLoggedIn is passed as enabled, and it decides which one of LOGIN and LOGOUT is
            // shown.
            TopButton(enabled = isLoggedIn, onLogout)
            HomeFooter(footer = it)
            HomeFooterCompanyInfo(footer = it)
            HomeFooterServiceDesc(footer = it)
        }
    }
}

@Composable
fun HomeFooter(
    footer: InitAppFooter,
) {
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    // The screen width in dp, minus 32. The 32 matches the 16dp horizontal padding on each side of
    // the Column below, so rows are packed against the width that is really available.
    val dpOfWidthOfDisplay = AppUtils.getScreenWidth(context).pxToDp - 32

    // 아이템별 폭 (null 은 아이템 사이 구분점)
    val sizeList = ArrayList<Pair<Int, InitAppItems?>>()
    val rowList = ArrayList<List<InitAppItems?>>()
    var tempList: MutableList<InitAppItems?> = ArrayList()

    // Every title is measured at 13sp in the bold family, even when isBold is false, so regular
    // titles are sized as if they were bold.
    footer.items.forEachIndexed { i, item ->
        val sizeOfItem = textMeasurer.measure(
            item.title,
            TextStyle(fontSize = 13.toFixedSp(), fontFamily = AppTypography.bold())
        ).size.width.pxToDp
        if (i != 0) {
            // A separator is counted as 15dp wide: 6dp of padding on each side plus the 3dp dot
            // drawn below. It is added before each item except the first, so dots only ever sit
            // between titles.
            sizeList.add(Pair(15, null))
        }
        sizeList.add(Pair(sizeOfItem, item))
    }

    // 화면 폭을 넘지 않도록 줄 단위로 분리
    var widthOfRow = 0
    // This is a greedy fill. For example, with 328dp available and titles of 100, 120 and 90dp,
    // the running widths are 100, 115, 235 and 250. Adding the last title would give 340, which is
    // more than 328, so the 90dp title starts a second row.
    sizeList.map { pair ->
        if (widthOfRow + pair.first <= dpOfWidthOfDisplay) {
            tempList.add(pair.second)
            widthOfRow += pair.first
        } else {
            // The current row is closed and the overflowing entry starts the next one. A break can
            // fall on a separator, so a row may begin or end with a dot.
            rowList.add(tempList.toList())
            tempList = mutableListOf(pair.second)
            widthOfRow = pair.first
        }
    }

    // This adds the last, still open row. With no items, both lists stay empty and nothing is
    // drawn.
    if (tempList.isNotEmpty()) {
        rowList.add(tempList.toList())
    }

    if (rowList.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp)
        ) {
            rowList.mapIndexed { _, row ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    row.map { items ->
                        if (items != null) {
                            Text(
                                text = items.title,
                                color = colorResource(R.color.footer_text),
                                fontFamily = if (items.isBold) AppTypography.bold() else AppTypography.regular(),
                                fontSize = 13.toFixedSp(),
                                modifier = Modifier.clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onLinkClick(items) })
                        } else {
                            // 아이템 사이 구분점
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(horizontal = 6.dp)
                                    .size(3.dp)
                                    .clip(RoundedCornerShape(100))
                                    .background(colorResource(R.color.footer_dot))
                            )
                        }
                    }
                }
            }
        }
    }
}

private fun onLinkClick(items: InitAppItems) {
    // items.url is appended to the WEB base url, so it is treated as a path on that host.
    HanaEvent.moveToUrl(url = ServerEnvironment.WEB.url + items.url)
}

@Composable
private fun HomeFooterCompanyInfo(footer: InitAppFooter) {
    val context = LocalContext.current
    // The block starts collapsed. The flag is held in remember, so it resets when this composable
    // leaves composition.
    var mInfoVisibility by remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(top = 20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.footer_company_info),
                color = colorResource(R.color.footer_text),
                fontFamily = AppTypography.bold(),
                fontSize = 11.toFixedSp(),
            )

            Box(modifier = Modifier
                .size(20.dp)
                .clickable {
                    // Flips the expanded state, and the arrow icon above follows it.
                    mInfoVisibility = !mInfoVisibility
                }) {
                Image(
                    painter = painterResource(
                        if (mInfoVisibility) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(8.dp)
                        .align(Alignment.Center)
                )
            }
        }

        if (mInfoVisibility) {
            // The view exists only while the block is expanded. Collapsing removes it, and
            // expanding again builds a new one through factory. The HTML is applied only in
            // factory, with no update block, so a new footer value does not reach a view that is
            // already shown.
            AndroidView(
                factory = { ctx ->
                    createCompanyInfoView(context, ctx, footer)
                },
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }
}

private fun createCompanyInfoView(
    context: Context,
    ctx: Context,
    footer: InitAppFooter
): HtmlTextView {
    return HtmlTextView(ctx).apply {
        setTextAppearance(R.style.footer_html_text)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        setTextColor(ctx.resources.getColor(R.color.footer_text, null))
        // Adds 11dp, converted to pixels, on top of half the normal line height.
        setLineSpacing(11.dpToPx.toFloat(), 0.5f)
        setHtml(convertListTags(footer.companyInfo))
        setOnClickATagListener { widget: View, spannedText: String?, href: String? ->
            onAnchorClick(
                context,
                widget,
                spannedText,
                href
            )
        }
    }
}

private fun onAnchorClick(
    context: Context,
    widget: View,
    spannedText: String?,
    href: String?
): Boolean {
    // A null href does nothing. Schemes other than http, https, tel and mailto match no branch and
    // are ignored, yet true is still returned.
    href?.let {
        when {
            href.startsWith("http:") || href.startsWith("https:") -> openLink(context, href, LinkType.MOVE_URL)
            href.startsWith("tel:") -> openLink(context, href, LinkType.MOVE_TEL)
            href.startsWith("mailto:") -> openLink(context, href, LinkType.MOVE_EMAIL)
        }
    }
    return true
}

private fun openLink(
    context: Context,
    url: String,
    type: LinkType
) {
    when (type) {
        LinkType.MOVE_URL -> {
            HanaEvent.moveToUrl(url = url)
        }
        LinkType.MOVE_TEL -> {
            // The dial intent is not started here. It is wrapped in a START-mode HanaEvent under
            // the key "INTENT" and posted on the default EventBus, so something subscribed there
            // has to act on it.
            val telIntent = Intent(Intent.ACTION_DIAL, url.toUri())
            val eventBus = EventBus.getDefault()
            val event = HanaEvent(HanaEvent.StartMode.START)
            event.putAny("INTENT", telIntent)
            eventBus.post(event)
        }
        LinkType.MOVE_EMAIL -> {
            // Unlike the dial case, this chooser is started directly from the context passed in.
            // The recipient is the text after "mailto:". Index 1 of the split always exists here,
            // because only hrefs that start with that prefix reach this branch.
            val emailIntent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:"))
            emailIntent.type = context.getString(R.string.email_intent_type)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(url.split("mailto:")[1]))
            context.startActivity(Intent.createChooser(emailIntent, null))
        }
    }
}

@Composable
fun HomeFooterServiceDesc(footer: InitAppFooter) {
    // As with the company info, the HTML is set only when factory creates the view.
    AndroidView(
        factory = { context ->
            createServiceDescView(context, footer)
        },
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp)
    )
}

private fun createServiceDescView(
    context: Context,
    footer: InitAppFooter
): HtmlTextView {
    return HtmlTextView(context).apply {
        setTextAppearance(R.style.footer_html_text)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        setTextColor(context.resources.getColor(R.color.footer_desc_text, null))
        setHtml(convertListTags(footer.serviceDesc))
    }
}

/**
 * These are plain string replacements: ul becomes tr, li becomes td, and each closing li gets a br
 * so that items land on separate lines. Opening tags are matched without ">", so any attributes
 * they carry are kept.
 */
private fun convertListTags(html: String): String {
    return html
        .replace("<ul", "<tr")
        .replace("</ul>", "</tr>")
        .replace("<li", "<td")
        .replace("</li>", "</td><br>")
}

@Composable
private fun TopButton(enabled: Boolean, onLogout: () -> Unit) {
    // This background shows through the 0.5dp horizontal padding around each white cell, which
    // draws thin dividers between the buttons.
    Column(modifier = Modifier.background(colorResource(R.color.footer_background))) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.footer_top_text))
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            // Every entry that is drawn has weight 1, so the drawn cells share the row width
            // evenly.
            FooterMenu.entries.forEachIndexed { _, item ->
                val itemModifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 0.5.dp)
                    .background(Color.White)
                    .padding(vertical = 12.dp)
                when (item) {
                    // Skipping an entry with return@forEachIndexed means exactly one of LOGIN and
                    // LOGOUT appears for any value of enabled.
                    FooterMenu.LOGIN -> if (enabled) return@forEachIndexed // 미로그인 시에만 노출
                    FooterMenu.LOGOUT -> if (!enabled) return@forEachIndexed // 로그인 시에만 노출
                    else -> Unit
                }
                Text(
                    text = stringResource(item.stringId),
                    modifier = Modifier
                        .rippleClickableWithDefaults {
                            onFooterItemClick(item, onLogout)
                        }
                        .then(itemModifier),
                    color = colorResource(R.color.footer_top_text),
                    fontSize = 13.toFixedSp(),
                    fontFamily = AppTypography.bold(),
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.footer_background))
        )
    }
}

private fun onFooterItemClick(item: FooterMenu, onLogout: () -> Unit) {
    // Only LOGIN and LOGOUT record a tracking event, and they do it before acting. NOTICE and
    // CUSTOMER_CENTER only open their url.
    when(item) {
        FooterMenu.LOGIN -> {
            MainCrmUseCase.trackEvent(ScreenId.LOGIN_BUTTON.key)
            HanaEvent.moveToUrl(url = item.url)
        }
        FooterMenu.LOGOUT -> {
            MainCrmUseCase.trackEvent(ScreenId.LOGOUT_BUTTON.key)
            // The logout itself is left to the caller's callback.
            onLogout()
        }
        FooterMenu.NOTICE -> {
            // 공지사항 웹뷰로딩
            HanaEvent.moveToUrl(url = item.url)
        }
        FooterMenu.CUSTOMER_CENTER -> {
            // 고객센터 웹뷰로딩
            HanaEvent.moveToUrl(url = item.url)
        }
    }
}
