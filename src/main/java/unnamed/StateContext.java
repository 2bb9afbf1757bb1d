package unnamed;

import android.content.Context;

/** What a screen state sees of its host. */
public interface StateContext
{
    Context getContext();
}
