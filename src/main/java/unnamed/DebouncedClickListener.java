package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming within the interval after the last one it took.
 * Subclasses override one of the hook names; each default passes on to the next.
 */
public abstract class DebouncedClickListener implements View.OnClickListener
{
    private final long interval;
    private long lastClick = -1;

    public DebouncedClickListener()
    {
        this( 500 );
    }

    public DebouncedClickListener( long interval )
    {
        this.interval = interval;
    }

    @Override
    public void onClick( View v )
    {
        long now = SystemClock.elapsedRealtime();
        if( lastClick >= 0 && now - lastClick < interval )
            return;
        lastClick = now;
        onDebouncedClick( v );
    }

    public void onDebouncedClick( View v )
    {
        onDeboundedClick( v );
    }

    public void onDeboundedClick( View v )
    {
        onSingleClick( v );
    }

    public void onSingleClick( View v )
    {
        onClicked( v );
    }

    public void onClicked( View v )
    {
        onSafeClick( v );
    }

    public void onSafeClick( View v )
    {
    }
}
