package unnamed

/** The layout a screen or fragment shows; its root is the screen's view. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ContentLayout(val value: Int = 0, val layoutId: Int = 0)
