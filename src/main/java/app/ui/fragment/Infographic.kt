package app.ui.fragment

import app.ui.base2.BaseFragment

/**
 * The infographic screen, one of HanaFragmentManager's keepClasses: when it is on top, opening
 * another fragment replaces it. Its screen is not part of this app yet, so nothing opens it.
 */
abstract class Infographic : BaseFragment()
