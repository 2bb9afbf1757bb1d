/*
 * Loads banners grouped by an integer key through a Retrofit MainWebService call, handed to
 * ApiCallHelper with a BannersCallback that is given this repository.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote

class BannerRepository:BannerDataSource {
    var bannersByType: MutableMap<Int,ArrayList<BannerRemote>>  = HashMap()

    override fun loadBanners():Map<Int,ArrayList<BannerRemote>> {
        // A fresh map on each call drops results from earlier loads.
        bannersByType=HashMap()
        val retrofit = DomainRetrofitConfig().getRetrofit()

        val userService = retrofit.create(MainWebService::class.java)

        val call = userService.banners
        ApiCallHelper.execute(call, BannersCallback(this))
        return bannersByType
    }

}
