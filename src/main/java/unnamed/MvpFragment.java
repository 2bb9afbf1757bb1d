/*
 * Inflates the layout that ViewUtils.getContentLayout returns for this fragment, casts the root to
 * V and binds it to this fragment. Once the view exists, it runs bindArguments, readArguments,
 * onViewReady and reload in that order. Commands from the view pass through handleCommand to
 * onCommand, which does nothing unless a subclass overrides it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose layout root is its view V: the root becomes presenter and view, and this
 * fragment becomes its host. Commands from the view go to handleCommand, whose default is
 * onCommand.
 */
public abstract class MvpFragment<V extends MvpView> extends Fragment implements ParentPresenter
{
    public V presenter;
    public V view;
    public final UseCaseExecutor useCaseExecutor = new UseCaseExecutor();

    @Nullable
    @Override
    @SuppressWarnings( "unchecked" )
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        View root = inflater.inflate( ViewUtils.getContentLayout( this ), container, false );
        // The cast is unchecked, so a root that does not implement MvpView fails here. presenter
        // and view hold the same object.
        presenter = view = (V) root;
        // The root is bound before it is returned, so it can dispatch commands as soon as it is
        // attached.
        view.bindPresenter( this );
        return root;
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        // Arguments are bound and read before onViewReady, so that hook can use them. reload runs
        // last.
        bindArguments();
        readArguments();
        onViewReady( view, savedInstanceState );
        reload();
    }

    public void bindArguments()
    {
    }

    public void readArguments()
    {
    }

    public void onViewReady( View view, @Nullable Bundle savedInstanceState )
    {
    }

    public void reload()
    {
    }

    public abstract ParentPresenter parentPresenter();

    public Context requireContext2()
    {
        return requireContext();
    }

    public Context hostContext()
    {
        return requireContext();
    }

    @Override
    public void dispatch( Command command )
    {
        // The view calls dispatch. handleCommand sits between dispatch and onCommand as a point
        // subclasses can override.
        handleCommand( command );
    }

    public void handleCommand( Command command )
    {
        onCommand( command );
    }

    public void onCommand( Command command )
    {
    }
}
