/*
 * Renders the HTML with android.text.Html in legacy mode and no custom tag handler, unlike
 * html-textview, which adds its own handling for tags such as lists and code. Each link's click
 * goes through the optional listener first.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for HtmlTextView (org.sufficientlysecure:html-textview 4.0), which the offline
 * repository does not serve. setHtml renders the HTML with android.text.Html; every &lt;a&gt; link
 * is handed to the OnClickATagListener when one is set, and opens as usual when the listener
 * returns false or none is set.
 */
public class HtmlTextView extends AppCompatTextView {
    @Nullable
    private OnClickATagListener onClickATagListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickATagListener(@Nullable OnClickATagListener listener) {
        this.onClickATagListener = listener;
    }

    public void setHtml(@NonNull String html) {
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            final String href = span.getURL();
            final String spannedText = text.subSequence(start, end).toString();
            final URLSpan original = span;
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    OnClickATagListener listener = onClickATagListener;
                    if (listener == null || !listener.onClick(widget, spannedText, href)) {
                        original.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
