/*
 * Maps each screen or UI event constant to the fixed string key that getKey returns, which is what
 * code outside the enum reads instead of the constant name. Keys are set once in the constructor
 * and never change. getEntries hands out one list of all constants, built when the enum is
 * initialized.
 */
package app.crm;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ScreenId {
	/**
	 * Each key is written out by hand rather than derived from the constant name, so renaming a
	 * constant leaves its key unchanged, and name() and getKey() can differ.
	 */
	PLANNER("main_planner"),
	TOP("main_top"),
	MAIN_MD("main_md"),
	MAGAZINE("main_magazine"),
	THEME("main_theme"),
	EVENT_BANNER("main_event_banner"),
	PLACE("main_place"),
	MENU("main_menu"),
	/**
	 * Here the key and the name part ways: MENU_SWIPE gives "main_swipe", not "main_menu_swipe".
	 */
	MENU_SWIPE("main_swipe"),
	TAB_AREA("main_tabarea"),
	OPEN_DEAL("open_deal"),
	OPEN_DEAL_LIST("open_deal_list"),
	MAIN_SERVICE_BANNER("main_service_banner"),
	KEYWORD_EXHIBITION_BANNER("keyword_exhibition_banner"),
	/**
	 * Keys are case-sensitive and kept as written, so this one is "pushAlert" in camel case while
	 * most others use lowercase words joined by underscores.
	 */
	PUSH_ALERT("pushAlert"),
	MAIN_OPENCHAT("main_openchat"),
	POPUP_MKT("main_popup_mkt"),
	LIVE("main_live"),
	LIVE_LIST("main_live_list"),
	LIVE_REVIEW("main_live_review"),
	LIVE_ALARM("main_live_alert"),
	LIVE_ALERT_POPUP("live_alert_popup"),
	LIVE_FLOATING("draravex_floating"),
	HOT_DEAL("hotdeal"),
	HOT_DEAL_LIST("hotdeal_list"),
	MAIN_RCMN("main_rcmn"),
	MAIN_SHORTS("main_shorts"),
	MAIN_SHORTS_THEME("main_shorts_theme"),
	CITY_SEARCH("main_place_list"),
	LOAD_PAGES("load_pages"),
	LOAD_SIMPLE_PAGES("load_mainSimple"),
	SEARCH("search"),
	LOGIN_BUTTON("log_in_button"),
	LOGOUT_BUTTON("logout"),
	TILE_KEYWORD("keyword_exhibition_tile"),
	MAIN_PEDOMETER("main_pedometer"),
	PEDOMETER_MILEAGE("pedometer_mileage"),
	PEDOMETER_BANNER("pedometer_banner"),
	PEDOMETER_BANNER_POPUP("pedometer_banner_popup"),
	VIEW_EMN("view_emn"),
	CYNODOR_RANKING("main_manlevel_ranking"),
	MAIN_GARVEZA("main_garveza"),
	MAIN_TOP_BANNER("main_top_banner"),
	BUTTON_CLICK_MAINSIMPLE("button_click_mainSimple"),
	BUTTON_CLICK_HOMETOGGLE("button_click_hometoggle"),
	MAIN_GARVEZA_LIST("main_garveza_list"),
	MAIN_EVENT_BANNER_LIST("main_event_banner_list"),
	LOAD_OPENCHAT_LOGIN("load_openchat_login"),
	LOAD_OPENCHAT_MAIN("load_openchat_main"),
	LOAD_OPENCHAT_LIST("load_openchat_list"),
	LOAD_OPENCHAT("load_openchat"),
	LOAD_OPENCHAT_CREATE("load_openchat_create"),
	LOAD_OPENCHAT_ROOM("load_openchat_room"),
	LOAD_PRIVATE_CHAT_ROOM("load_privatechat_room"),
	LOAD_OPENCHAT_PROFILE("load_openchat_profile"),
	LOAD_OPENCHAT_SEARCH("load_openchat_search"),
	OPENCHAT_LOGIN_CLICK("openchat_login_click"),
	OPENCHAT_MAIN_PAGEBACK("openchat_main_pageBack"),
	OPENCHAT_MAIN_CLICK("openchat_main_click"),
	OPENCHAT_PIDCITY_CLICK("openchat_pidcity_click"),
	OPENCHAT_SEARCH_ClICK("openchat_search_click"),
	OPENCHAT_LIST_CLICK("openchat_list_click"),
	OPENCHAT_COMPLETE_CLICK("openchat_complete_click"),
	OPENCHAT_CREATE_POPUP_CLICK("openchat_create_popup_click"),
	OPENCHAT_LOCATION_SELECT_CLICK("openchat_location_select_click"),
	OPENCHAT_MSG_POPUP_CLICK("openchat_msg_popup_click"),
	OPENCHAT_DRAWER_CLICK("openchat_drawer_click"),
	OPENCHAT_CHATMENU_CLICK("openchat_chatmenu_click"),
	OPENCHAT_EMOTICON_CLICK("openchat_emoticon_click"),
	OPENCHAT_PROFILE_CLICK("openchat_profile_click"),
	OPENCHAT_SETTING_CLICK("openchat_setting_click"),
	OPENCHAT_SETTING_EDIT("openchat_setting_edit"),
	OPENCHAT_MEDIA_SHARE_CLICK("openchat_media_share_click"),
	OPENCHAT_SEARCH("openchat_search"),
	/**
	 * The HANA_ON constants carry keys built on "raldatro", so searching for the constant name
	 * will not find the key string.
	 */
	LOAD_HANA_ON("load_raldatro"),
	BUTTON_CLICK_MAIN_POPUP_HANA_ON("button_click_main_popup_raldatro"),
	BUTTON_CLICK_HANA_ON_PKG_BEFORE("button_click_raldatro_pkg_before"),
	BUTTON_CLICK_HANA_ON_PKG_ING("button_click_raldatro_pkg_ing"),
	BUTTON_CLICK_HANA_ON_PKG_AFTER("button_click_raldatro_pkg_after"),
	HANA_ON_AGREEMENT_CLICK("raldatro_agreement_click"),
	PRIVATECHAT_VIEW_CLICK("privatechat_view_click"),
	PRIVATE_CHAT_ROOM_CLICK("privatechat_room_click"),
	PRIVATE_CHAT_SETTING_CLICK("privatechat_setting_click"),
	PRIVATE_CHAT_BLOCK_CLICK("privatechat_block_click"),
	PRIVATE_CHAT_CLEAR_CLICK("privatechat_clear_click"),
	PRIVATE_CHAT_CHATMENU_CLICK("privatechat_chatmenu_click"),
	PRIVATE_CHAT_MSG_POPUP_CLICK("privatechat_msg_popup_click"),
	MAIN_MANLEVEL("main_manlevel"),
	CHATAI_FAB_BTN("chatai_fab_btn"),
	LOGIN("log_in"),
	FIND_ID("id_finding"),
	FIND_PW("password_finding"),
	LOGIN_RESULT("log_in_result"),
	LOAD_OPENCHAT_FLOAT_BTN("load_openchat_float_btn"),
	/**
	 * The semicolon closes the constant list; a new constant goes before it and must pass its key
	 * to the constructor.
	 */
	OPENCHAT_FLOAT_BTN_CLICK("openchat_float_btn_click");

	/**
	 * Built once at class load from values(), so its order follows the declaration order above,
	 * and reordering constants also shifts their ordinals.
	 */
	private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

	/**
	 * Returns the same list on every call, without the fresh array copy that values() makes each
	 * time.
	 */
	@NotNull
	public static EnumEntries<ScreenId> getEntries() {
		return entries;
	}

	@NotNull
	private final String key;

	/**
	 * Runs once per constant during enum initialization and stores the argument unchanged.
	 */
	ScreenId(String key) {
		this.key = key;
	}

	@NotNull
	public final String getKey() {
		return key;
	}
}
