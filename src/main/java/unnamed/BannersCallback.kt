package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote

interface BannerDataSource {
    fun loadBanners(): Map<Int, ArrayList<BannerRemote>>
}

/** Sorts the banners the server sent into the repository, by position. */
class BannersCallback(private val repository: BannerRepository) : (List<BannerRemote>) -> Unit {
    override fun invoke(banners: List<BannerRemote>) {
        for (banner in banners.sortedBy { it.seq }) {
            repository.bannersByType.getOrPut(banner.position) { ArrayList() }.add(banner)
        }
    }
}
