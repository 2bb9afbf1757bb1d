package unnamed;

import retrofit2.Retrofit;

/** The Retrofit of the shop's server at the configured base URL, built once per URL. */
public class DomainRetrofitConfig extends RetrofitProvider
{
    private static Retrofit retrofit;

    public Retrofit getRetrofit()
    {
        synchronized( DomainRetrofitConfig.class )
        {
            if( retrofit == null || !retrofit.baseUrl().toString().equals( ApiSettings.getBaseUrl() ) )
                retrofit = createRetrofit();
            return retrofit;
        }
    }
}
