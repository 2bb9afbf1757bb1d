package unnamed;

/**
 * A screen's root view (the root of its layout). The host binds itself as the view's presenter,
 * then the view's set-up hook runs: each view overrides one of the hook names below.
 */
public interface MvpView
{
    void bindPresenter( ParentPresenter presenter );

    default void setStatus( int status )
    {
    }

    /** Runs the set-up hooks once the presenter is bound. */
    default void onPresenterBound()
    {
        initViews();
        initView();
        onInitView();
        setupViews();
        bindViews();
        inject();
        onViewCreated();
    }

    default void initViews()
    {
    }

    default void initView()
    {
    }

    default void onInitView()
    {
    }

    default void setupViews()
    {
    }

    default void bindViews()
    {
    }

    default void inject()
    {
    }

    default void onViewCreated()
    {
    }
}
