package unnamed

import android.os.Bundle
import com.dorvevia.sapomarket.R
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

/** The server's banners by position. */
class LoadBannersUseCase : UseCase<Void?, Map<Int, ArrayList<BannerRemote>>>() {
    override fun execute(requestValues: Void?) = BannerRepository().loadBanners()
}

/** Shows position 1 in the home's top carousel and position 2 in the middle one. */
class BannersLoadedCallback(private val fragment: HomeFragment) : UseCase.ResponseCallback<Map<Int, ArrayList<BannerRemote>>>() {
    override fun onSuccess(response: Map<Int, ArrayList<BannerRemote>>) {
        if (!fragment.isAdded) return
        for ((frame, position) in listOf(R.id.frameBannerTop to 1, R.id.frameBannerMiddle to 2)) {
            val banners = response[position] ?: continue
            fragment.childFragmentManager.beginTransaction().replace(frame, BannersFragment().apply {
                arguments = Bundle().apply { putParcelableArrayList("banners", banners) }
            }).commit()
        }
    }
}
