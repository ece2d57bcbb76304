package app.chat.message;

import androidx.compose.runtime.Composer;

import chatroom.MessageData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda: forwards the captured arguments, the composer and the flags to MessageItemViewKt.
public final class MessageUnreadGuideViewLambda implements Function2 {
    /**
     * All ten arguments are stored as given and passed on in this order, ahead of the two invoke
     * arguments.
     */
    public MessageUnreadGuideViewLambda(MessageData primaryText, MessageData secondaryText, MessageData tertiaryText, boolean isEnabled, String label, Function1 onClick, Function1 onLongClick, Function1 onChange, Function0 onDismiss, int flags) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.isEnabled = isEnabled;
        this.label = label;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a boxed Integer; other types throw ClassCastException, and a
        // null obj2 throws NullPointerException.
        return MessageItemViewKt.showMessageItemView(primaryText, secondaryText, tertiaryText, isEnabled, label, onClick, onLongClick, onChange, onDismiss, flags, (Composer) obj, ((Integer) obj2).intValue());
    }

    /**
     * The fields are final, so every invoke reuses the values captured at construction.
     */
    public final MessageData primaryText;
    public final MessageData secondaryText;
    public final MessageData tertiaryText;
    public final boolean isEnabled;
    public final String label;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final Function1 onChange;
    public final Function0 onDismiss;
    public final int flags;
}
