package unnamed;

/** How a tap outside a text field behaves, for every screen. */
public final class DialogDismissMode
{
    public static final DialogDismissMode config = new DialogDismissMode();

    public TouchDismissHelper.Mode dismissAction = TouchDismissHelper.Mode.DISMISS_AND_PERFORM_CLICK;

    public interface Action
    {
        TouchDismissHelper.Mode NONE = TouchDismissHelper.Mode.NONE;
        TouchDismissHelper.Mode DISMISS = TouchDismissHelper.Mode.DISMISS;
        TouchDismissHelper.Mode DISMISS_AND_PERFORM_CLICK = TouchDismissHelper.Mode.DISMISS_AND_PERFORM_CLICK;
    }
}
