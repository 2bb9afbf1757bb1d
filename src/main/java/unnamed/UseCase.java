package unnamed;

/**
 * A piece of work run off the main thread by UseCaseExecutor, taking a request Q and giving a
 * response R. Use cases override execute or executeUseCase.
 */
public abstract class UseCase<Q, R>
{
    public interface RequestValues
    {
    }

    public interface UseCaseCallback<R>
    {
        void onSuccess( R response );

        default void onError( UseCaseError error )
        {
        }
    }

    public interface Callback<R> extends UseCaseCallback<R>
    {
    }

    public static abstract class ResponseCallback<R> implements UseCaseCallback<R>
    {
        @Override
        public void onSuccess( R response )
        {
        }

        @Override
        public void onError( UseCaseError error )
        {
        }
    }

    public static class Base extends ResponseCallback<Object>
    {
    }

    protected R execute( Q requestValues ) throws Exception
    {
        return executeUseCase( requestValues );
    }

    protected R executeUseCase( Q requestValues ) throws Exception
    {
        throw new UnsupportedOperationException( getClass().getName() );
    }

    public final R run( Q requestValues ) throws Exception
    {
        return execute( requestValues );
    }
}
