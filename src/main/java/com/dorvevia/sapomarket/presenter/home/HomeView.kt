/*
 * Builds the home screen's header and category pager, and turns taps into Command objects sent
 * through commandDispatcher instead of acting on them here. setupViews wires the category adapter,
 * the dot indicator and the click listeners. bindAccount and hideCategoryShimmer then update the
 * screen as data arrives. The login prompt's visibility is the shared state: bindAccount hides it,
 * and the avatar and greeting taps read it to choose between the login and account commands.
 */
package com.dorvevia.sapomarket.presenter.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.domain.model.account.Account
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.HomeCategoryPageAdapter
import unnamed.OnCategoryClickListener
import unnamed.ViewUtils

class HomeView(
    context: Context, attrs: AttributeSet
) : BaseFrameView(context, attrs) {

    class OpenSearchCmd : Command
    class OpenLoginCmd : Command
    class OpenAccountCmd : Command
    /**
     * Carries the tapped category so the receiver knows which one was chosen.
     */
    data class SelectCategoryCmd(val categoryUIM: CategoryUIM) : Command

    override fun setupViews() {
        ViewUtils.inject(this, this)
        // The adapter only reports the selection, and the view forwards it unchanged as a
        // SelectCategoryCmd.
        categoryPageAdapter = HomeCategoryPageAdapter(listener = object : OnCategoryClickListener {
            override fun onCategorySelected(categoryUIM: CategoryUIM) {
                commandDispatcher.dispatch(SelectCategoryCmd(categoryUIM))
            }
        })
        findViewById<ViewPager2>(R.id.viewPagerCategory).adapter = categoryPageAdapter
        // The dots are attached to the same ViewPager2 after its adapter is set, so they track its
        // pages.
        findViewById<DotsIndicator>(R.id.dots_indicator).setViewPager2(findViewById<ViewPager2>(
            R.id.viewPagerCategory))

        // One listener serves the avatar, the greeting and the update-account text. It dispatches
        // OpenLoginCmd while viewLogin is visible and OpenAccountCmd once bindAccount has hidden
        // it.
        val debouncedClickListener = object: DebouncedClickListener() {
            override fun onDeboundedClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.viewLogin).isVisible) {
                    commandDispatcher.dispatch(OpenLoginCmd())
                } else {
                    commandDispatcher.dispatch(OpenAccountCmd())
                }
            }
        }
        findViewById<ImageView>(R.id.ivAvatar).setOnClickListener(debouncedClickListener)
        findViewById<AppCompatTextView>(R.id.tvHello).setOnClickListener(debouncedClickListener)
        findViewById<AppCompatTextView>(R.id.tvUpdateAccount).setOnClickListener(debouncedClickListener)

        findViewById<ImageView>(R.id.ivSearch).setOnClickListener(object : DebouncedClickListener() {
            override fun onDeboundedClick(v: View?) {
                commandDispatcher.dispatch(OpenSearchCmd())
            }
        })

        findViewById<AppCompatTextView>(R.id.btnToLogin).setOnClickListener(object : DebouncedClickListener() {
            override fun onDeboundedClick(v: View?) {
                commandDispatcher.dispatch(OpenLoginCmd())
            }
        })

        findViewById<Button>(R.id.btnCallSp).setOnClickListener(object : DebouncedClickListener(2000) {
            override fun onDeboundedClick(v: View?) {
                val phoneNumber = "1800 0000"

                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:"+phoneNumber)
                }
                val packageManager = context.getPackageManager()
                // startActivity would throw ActivityNotFoundException when no app handles the dial
                // intent, so in that case the tap does nothing.
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        })

        // The label shows the same number that the dial intent uses, so the two must be changed
        // together.
        findViewById<Button>(R.id.btnCallSp).text = String.format(
            context.getString(R.string.format_call_sp),
            "1800 0000")

    }

    /**
     * Assigned in setupViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var categoryPageAdapter: HomeCategoryPageAdapter

    /**
     * Swaps the loading placeholder for the category content, and stops the shimmer animation as
     * well as hiding it.
     */
    fun hideCategoryShimmer() {
        ViewUtils.hide(findViewById<ShimmerFrameLayout>(R.id.shimmerCategory))
        findViewById<ShimmerFrameLayout>(R.id.shimmerCategory).stopShimmer()
        ViewUtils.show(findViewById<LinearLayout>(R.id.viewCategoryData))
    }

    /**
     * After this call the login prompt is hidden, so later taps on the avatar or greeting dispatch
     * OpenAccountCmd.
     */
    fun bindAccount(account: Account) {

        ViewUtils.hide(findViewById<LinearLayout>(R.id.viewLogin))

        ViewUtils.show(findViewById<AppCompatTextView>(R.id.tvUpdateAccount))

        // Falls back to account.name only when firstName is null; an empty firstName is still used
        // as is.
        findViewById<AppCompatTextView>(R.id.tvHello).text = String.format(context.getString(R.string.format_hello), account.firstName ?: account.name)
        // The default avatar shows until the image loads, and the loaded image is cropped to a
        // circle.
        Glide.with(context)
            .load(account.avatarUrl)
            .placeholder(R.drawable.ic_avatar_default)
            .transform(CircleCrop())
            .into(findViewById<ImageView>(R.id.ivAvatar))
    }
}
