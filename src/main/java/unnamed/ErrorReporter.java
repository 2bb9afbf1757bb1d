package unnamed;

/** Shows errors and messages to the user. */
public interface ErrorReporter
{
    void showError( String message );

    void showMessage( String message, Severity severity );

    default void showToast( String message, Severity severity )
    {
        showMessage( message, severity );
    }
}
