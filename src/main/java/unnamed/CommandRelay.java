package unnamed;

/** Forwards a view's commands to the presenter it is bound to, under each name the views use. */
public class CommandRelay
{
    public ParentPresenter target;

    public void onCommand( Command command )
    {
        target.dispatch( command );
    }

    public void dispatch( Command command )
    {
        target.dispatch( command );
    }

    public void send( Command command )
    {
        target.dispatch( command );
    }
}
