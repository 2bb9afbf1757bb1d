/*
 * Hosts MoreView and turns each command it sends into an action: closing the screen, opening a web
 * page, dialing the hotline or writing to support by email. The when is a statement without an
 * else, so any other command is silently ignored.
 */
package com.dorvevia.sapomarket.presenter.more

import android.content.Intent
import android.net.Uri

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity

import unnamed.Command
import unnamed.ContentLayout
import unnamed.BackCommand

@ContentLayout(R.layout.activity_more)
class AppMoreActivity : SAActivity<MoreView>() {

    override fun handleCommand(command: Command) {
        when (command) {
            is BackCommand -> {
                // The back button in MoreView sends BackCommand, so here it means close the
                // screen.
                onBackPressed()
            }
            is MoreView.AboutSapoCmd -> {
                // ACTION_VIEW with an https address hands the page to whatever app handles web
                // links.
                startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://store.example/about-us")))
            }
            is MoreView.BookingGuideCmd -> {
                startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://store.example/guide")))
            }
            is MoreView.PolicyCmd -> {
                startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://store.example/policy")))
            }
            is MoreView.TermsCmd -> {
                startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://store.example/terms-of-use")))
            }
            is MoreView.HotlineCmd -> {
                val pm = packageManager
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:1800 0000"))
                // If no installed app can dial, the tap does nothing.
                if (intent.resolveActivity(pm) != null) {
                    startActivity(intent)
                }
            }
            is MoreView.EmailCmd -> {
                val pm = packageManager
                // SENDTO with a mailto address limits the handlers to email apps; the subject and
                // body start empty.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@store.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                if (intent.resolveActivity(pm) != null) {
                    // The check above is made on the plain intent, and the chooser asks the user
                    // to pick an app, titled by the please_choose string.
                    startActivity(Intent.createChooser(intent, getString(R.string.please_choose)))
                }
            }
        }
    }
}
