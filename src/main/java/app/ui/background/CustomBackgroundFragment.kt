package app.ui.background

/**
 * Marks a fragment that draws its own background, so BaseFragment does not paint it white.
 */
interface CustomBackgroundFragment
