/*
 * Home screen: an account greeting, a paged category strip, three product lists and two banner
 * slots, with HomeView commands sent on to other activities. onViewReady binds any cached account,
 * puts child fragments into fixed frames, starts the banner load and the first category load.
 * Categories come from LoadAccountUseCase through useCaseExecutor and are split into pages sized
 * to the screen width. While resumed, the fragment listens to the app data store for account
 * changes. Pull-to-refresh reloads the categories and the children.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import com.dorvevia.sapomarket.presenter.home.HomeView
import com.dorvevia.sapomarket.presenter.login.LoginActivity
import com.dorvevia.sapomarket.presenter.profile.ProfileActivity
import com.dorvevia.sapomarket.presenter.search.SearchActivity
import kotlin.math.max
import kotlin.math.min
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.fragment_home.view.*

@ContentLayout(R.layout.fragment_home)
class HomeFragment : BaseFragment<HomeView>(), AccountInfoCallback{

    // The spinner is cleared after a fixed 300 ms on the main looper, not when loading finishes.
    private fun onRefreshStarted() {
        loadCategories()
        super.refreshChildren()
        Handler(Looper.getMainLooper()).postDelayed({
            stopRefreshing()
        }, 300)
    }

    private fun stopRefreshing(){
        // The screen may have been left within the 300 ms.
        if (view == null) return
        swipeLayout.isRefreshing = false
    }

    // Overridden so that a refresh coming from the parent also reloads the categories before it
    // refreshes the children.
    override fun refreshChildren() {
        loadCategories()
        super.refreshChildren()
    }

    fun loadCategories() {
        val presenter = presenter

        // The shimmer is shown and the pages are emptied first, so old categories are not on
        // screen while the request runs.
        ViewUtils.show(presenter.shimmerCategory)
        presenter.shimmerCategory.startShimmer()

        ViewUtils.hide(presenter.viewCategoryData)
        presenter.categoryPageAdapter.items.clear()
        presenter.categoryPageAdapter.notifyDataSetChanged()

        useCaseExecutor.execute(LoadAccountUseCase(), null, object: UseCase.ResponseCallback<List<CategoryUIM>?>() {
            override fun onSuccess(data: List<CategoryUIM>?) {
                if (data != null) {
                    val presenter = this@HomeFragment.presenter

                    val itemWidth = presenter.resources.getDimensionPixelSize(R.dimen.max_item_category_width)
                    val screenWidth = presenter.resources.displayMetrics.widthPixels
                    // Worked example: a 1080 px screen with 240 px items gives 1080 / 240 = 4
                    // columns, and a 600 px screen gives 2, which the next line raises to the
                    // minimum of 4.
                    var columns = screenWidth / itemWidth
                    columns = max(4, columns)
                    // Cleared again so that only this response's pages remain in the adapter.
                    presenter.categoryPageAdapter.items.clear()
                    // One page per `columns` categories
                    for (index in data.indices step columns) {
                        // The last page may be shorter: 10 categories with 4 columns give pages of
                        // 4, 4 and 2, and min keeps subList within data.size.
                        val categoryList: List<CategoryUIM> = data.subList(index, min(index + columns, data.size))
                        presenter.categoryPageAdapter.items.add(categoryList)
                    }
                    presenter.categoryPageAdapter.itemsPerPage = columns
                    presenter.categoryPageAdapter.notifyDataSetChanged()

                    // The dots indicator shows only when there is more than one page; zero or one
                    // page hides it.
                    if(presenter.categoryPageAdapter.items.size <= 1)
                    {
                        ViewUtils.hide(presenter.dots_indicator)
                    }
                    else
                    {
                        ViewUtils.show(presenter.dots_indicator)
                    }
                }

                // This also runs for null data, so a successful response always stops the shimmer.
                this@HomeFragment.presenter.hideCategoryShimmer()
            }

            override fun onError(e: UseCaseError) {
                e.printStackTrace()
                this@HomeFragment.presenter.hideCategoryShimmer()
                // On error the whole category frame is hidden, not only the shimmer.
                ViewUtils.hide(presenter.frameCategory)
            }
        })
    }

    override fun onAccountInfoLoaded(account: AccountInfoDTO) {
        presenter.bindAccount(account.account)
    }

    override fun onAccountInfoUpdated(account: AccountInfoDTO) {
        presenter.bindAccount(account.account)
    }

    // With no account, the screen shows the login entry, hides the update link, greets a guest and
    // loads the default avatar with a circular crop.
    override fun onAccountError() {
        val presenter = presenter
        ViewUtils.show(presenter.viewLogin)
        ViewUtils.hide(presenter.tvUpdateAccount)
        presenter.tvHello.setText(R.string.header_hello_guest)
        Glide.with(presenter.context)
            .load(R.drawable.ic_avatar_default)
            .apply(RequestOptions.circleCropTransform())
            .into(presenter.ivAvatar)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
    }

    override fun onPause() {
        super.onPause()

        // The shimmer is paused only while it is visible. The data-store listener is removed here
        // and added again in onResume, so account callbacks arrive only while the fragment is
        // resumed.
        if(shimmerCategory.visibility == View.VISIBLE)
        shimmerCategory.stopShimmer()
        SAApplication.getDataStore().removeListener(this)
    }

    override fun onResume() {
        super.onResume()

        if(shimmerCategory.visibility == View.VISIBLE)
        shimmerCategory.startShimmer()
        SAApplication.getDataStore().addListener(this)
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A cached account is shown at once; later changes arrive through the listener registered
        // in onResume.
        val account = SAApplication.getDataStore().getAccountInfo()
        if (account != null) {
            presenter.bindAccount(account.account)
        }

        // Each product list gets its own frame, and replace leaves one fragment per frame if this
        // runs again.
        childFragmentManager.beginTransaction().replace(
            R.id.frame1, ProductListFragment.newInstance(
                getString(R.string.best_price),
                ProductListType.BEST_PRICE,
                false
            )
        ).commit()

        childFragmentManager.beginTransaction().replace(
            R.id.frame2, ProductListFragment.newInstance(
                getString(R.string.best_sale),
                ProductListType.BEST_SALE,
                false
            )
        ).commit()

        childFragmentManager.beginTransaction().replace(
            R.id.frame3, ProductListFragment.newInstance(
                getString(R.string.new_product),
                ProductListType.NEW_PRODUCT,
                false
            )
        ).commit()

        // Each banner slot starts with a single empty BannerRemote under the "banners" argument
        // key.
        val banners = ArrayList<BannerRemote>()
        banners.add(BannerRemote())
        val bannerFragment = BannersFragment()
        var bundle = Bundle()
        bundle.putParcelableArrayList("banners", banners)
        bannerFragment.arguments = bundle
        childFragmentManager.beginTransaction().replace(
            R.id.frameBannerTop,bannerFragment
        ).commit()

        val banners2 = ArrayList<BannerRemote>()
        banners2.add(BannerRemote())
        val bannerFragment2 = BannersFragment()
        var bundle2 = Bundle()
        bundle2.putParcelableArrayList("banners", banners2)
        bannerFragment2.arguments = bundle2
        childFragmentManager.beginTransaction().replace(
            R.id.frameBannerMiddle,bannerFragment2
        ).commit()
        // The placeholders give way to the server's banners once they arrive.
        useCaseExecutor.execute(LoadBannersUseCase(), null, BannersLoadedCallback(this))


        // Pull-to-refresh goes through onRefreshStarted, which also schedules the spinner's stop.
        swipeLayout.setOnRefreshListener({ onRefreshStarted() })
        loadCategories()

    }

    // Commands that match none of these branches are ignored.
    override fun handleCommand(command: Command) {
        if (command is HomeView.SelectCategoryCmd) {
            startActivity(CategoryActivity.createIntent(hostContext(), command.categoryUIM))
        } else if (command is HomeView.OpenSearchCmd) {
            startActivity(Intent(activity, SearchActivity::class.java))
        } else if (command is HomeView.OpenAccountCmd) {
            startActivity(Intent(activity, ProfileActivity::class.java))
        } else if (command is HomeView.OpenLoginCmd) {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
