package unnamed

/** The layout a screen or fragment shows; its root is the screen's view. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ContentLayout(val value: Int = 0, val layoutId: Int = 0)

typealias ActivityLayout = ContentLayout
typealias LayoutId = ContentLayout
typealias ScreenLayout = ContentLayout
typealias Layout = ContentLayout
typealias FragmentLayout = ContentLayout
typealias CreateView = ContentLayout
