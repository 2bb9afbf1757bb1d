package unnamed;

/**
 * The host of a view (its activity or fragment): every name a view sends a command by reaches
 * dispatch.
 */
public interface ParentPresenter
{
    void dispatch( Command command );

    default void dispatchCommand( Command command )
    {
        dispatch( command );
    }

    default void sendCommand( Command command )
    {
        dispatch( command );
    }

    default void post( Command command )
    {
        dispatch( command );
    }

    default void execute( Command command )
    {
        dispatch( command );
    }
}
