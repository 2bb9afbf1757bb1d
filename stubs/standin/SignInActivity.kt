/*
 * Stand-in for the Google and Facebook sign-in screens (sign-in services are not rebuilt here).
 * The user types the identity to sign in as; OK answers the token "<provider>:<identity>", which
 * the shop's server replacement accepts as that identity. Back cancels.
 */
package standin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class SignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = intent.getStringExtra(EXTRA_PROVIDER)
        val identity = EditText(this).apply { id = android.R.id.edit; hint = "email" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@SignInActivity).apply { text = "Sign in: $provider" })
            addView(identity)
            addView(Button(this@SignInActivity).apply {
                id = android.R.id.button1
                text = "OK"
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_TOKEN, "$provider:${identity.text.toString().trim()}"))
                    finish()
                }
            })
        })
    }

    companion object {
        const val EXTRA_PROVIDER = "provider"
        const val EXTRA_TOKEN = "token"

        fun intent(context: Context, provider: String): Intent =
            Intent(context, SignInActivity::class.java).putExtra(EXTRA_PROVIDER, provider)
    }
}
