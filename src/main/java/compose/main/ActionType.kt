package compose.main

import app.support.SupportTypes

/**
 * How MainMenuComponent draws a depth-2 menu, keyed by the menu's htmlTypeCode. TYPED is the
 * popular-area panel (MenuViewModel names the areas' parent after it), TYPEC takes the pedometer
 * entry (MainMenuRepositoryImpl) and TYPEE is never a sticky tab. A code not listed draws nothing.
 */
enum class ActionType(val code: String) {
    ON_AREA_PANEL(SupportTypes.TYPE_D),
    ON_BLUE_TXT(SupportTypes.TYPE_A),
    ON_PURPLE_TXT(SupportTypes.TYPE_B),
    ON_SEPARATION_LINE("LINE"),
    ON_LINE_TXT(SupportTypes.TYPE_C),
    ON_RECOMMENDED_BOX(SupportTypes.TYPE_E)
}
