/*
 * Renders a variant's details and lets the user change how many of it are in the cart. The hosting
 * activity calls bindVariant, setVariantAttrs and showCartLine, and the view reports user actions
 * back to the presenter as Command objects. Those commands are BackCommand, NoOpListener2,
 * SelectProductCommand and UpdateCartCmd. The HTML description loads into a WebView, and its
 * content height arrives through heightListener, either from onPageFinished or from the JavaScript
 * bridge. That height, kept in webContentHeight, decides whether the description box is clamped to
 * minHeight and whether the expand control is shown. The plus, minus and quantity field edit the
 * shared cartLine in place and then send it for a replace update.
 */
package com.dorvevia.sapomarket.presenter.variant_detail

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.ExpandableLineTextView
import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.variant.VariantAttrUIM
import com.norsano.base.mvp.mvpcomponent.view.BaseCoordinatorView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.NoOpListener2
import unnamed.PriceFormatter
import unnamed.VariantAttrAdapter
import unnamed.ViewUtils

class VariantDetailView(context: Context, attrs: AttributeSet?) : BaseCoordinatorView(context, attrs) {
    companion object {
        /**
         * Reports true only for ACTION_MOVE; used as a touch listener result, it consumes drags so
         * the WebView never scrolls its own content.
         */
        private fun isMoveEvent(v: View, event: MotionEvent): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_MOVE -> true
                else -> false
            }
        }
        /**
         * Chooses a branch by comparing the button label with the view_full string. Expanding sets
         * the box to WRAP_CONTENT. Collapsing clamps to minHeight only when the content is at
         * least that tall. For example, with a minHeight of 600, content of 800 collapses to 600,
         * and content of 400 stays wrapped.
         */
        private fun onViewMoreClick(detail: VariantDetailView, v: View?) {
            if ((v as TextView).text.toString() == detail.getContext().getString(R.string.view_full)) {
                detail.findViewById<AppCompatTextView>(R.id.btnViewMore)
                        .setText(R.string.collapse)
                val viewFullDesc = detail.findViewById<LinearLayout>(R.id.viewFullDesc)
                val params = viewFullDesc.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                viewFullDesc.layoutParams = params
            } else {
                detail.findViewById<AppCompatTextView>(R.id.btnViewMore)
                        .setText(R.string.view_full)
                val viewFullDesc = detail.findViewById<LinearLayout>(R.id.viewFullDesc)
                val params = viewFullDesc.layoutParams
                params.height = if (detail.webContentHeight >= detail.minHeight)
                    detail.minHeight
                else
                    ViewGroup.LayoutParams.WRAP_CONTENT
                viewFullDesc.layoutParams = params
            }
        }

        /**
         * Acts only on focus loss while a cart line is shown. Blank text or 0 sets the quantity to
         * 0; otherwise the parsed number replaces it. An UpdateCartCmd is sent in every case, even
         * when the quantity is unchanged.
         */
        private fun onQuantityFocusChange(detail: VariantDetailView, v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                detail.cartLine?.let { cartLine ->
                    val editText = v as EditText
                    if (editText.getText().isBlank()
                            || editText.getText().toString().toInt() == 0) {
                        cartLine.quantity = 0
                    } else {
                        val newQuantity = editText.getText().toString().toInt()
                        if (cartLine.quantity != newQuantity) {
                            cartLine.quantity = newQuantity
                            editText.setText(cartLine.quantity.toString())
                        }
                    }
                    detail.presenter.sendCommand(UpdateCartCmd(cartLine))
                }
            }
        }
    }

    /**
     * The pixel size of 300dp for this screen; at a density of 3.0 this is 900.
     */
    val minHeight: Int
    /**
     * The last height passed to heightListener, and the value that onViewMoreClick compares with
     * minHeight when collapsing.
     */
    var webContentHeight = 0
    /**
     * Null while the variant is not in the cart; replaced only through showCartLine and edited in
     * place by the quantity controls.
     */
    var cartLine: CartItemUIModel? = null
    /**
     * Assigned in initView and invoked from onPageFinished and HeightBridge.resize, both posted to
     * the UI thread.
     */
    var heightListener: ((Int) -> Unit)? = null
    private val attrAdapter by lazy { VariantAttrAdapter() }
    val expandDescHeight: Int

    init {
        val baseHeight = 300f
        val fl = baseHeight * context.getResources().getDisplayMetrics().density
        // Math.round on a float returns 0 for NaN instead of failing, so NaN is rejected
        // explicitly here.
        if (fl.isNaN())  {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        minHeight = Math.round(fl)
        expandDescHeight = context.getResources().getDimensionPixelSize(R.dimen.height_expand_variant_detail)
    }

    override fun initView() {
        ViewUtils.setup(this, this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                presenter.sendCommand(BackCommand())
            }
        })

        findViewById<MovableFloatingButton>(R.id.btnCartShortcut)
                .setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View?) {
                        presenter.sendCommand(NoOpListener2())
                    }
                })

        // Consuming move events keeps drags inside the description from scrolling the WebView
        // itself.
        findViewById<WebView>(R.id.tvVariantDescription).setOnTouchListener { v, event ->
            isMoveEvent(v, event)
        }

        findViewById<WebView>(R.id.tvVariantDescription)
                .setWebViewClient(object : WebViewClient() {

                    override fun onPageFinished(view: WebView?, url: String?) {
                        view?.let { webView ->
                            webView.post {
                                heightListener?.invoke(webView.contentHeight)
                            }
                        }
                    }
                })
        findViewById<AppCompatTextView>(R.id.btnViewMore).setOnClickListener { v ->
            onViewMoreClick(this, v)
        }

        // For example, with minHeight 900, a height of 1000 clamps the box to 900 and shows the
        // expand control, while a height of 500 sizes the box to 500 and hides that control.
        heightListener = { height ->
            webContentHeight = height
            val params: ViewGroup.LayoutParams
            if (height > minHeight) {
                params = findViewById<LinearLayout>(R.id.viewFullDesc).layoutParams
                params.height = minHeight
                findViewById<LinearLayout>(R.id.viewFullDesc).layoutParams = params

                ViewUtils.show(findViewById<FrameLayout>(R.id.viewExpand))
            } else {
                params = findViewById<LinearLayout>(R.id.viewFullDesc).layoutParams
                params.height = height
                findViewById<LinearLayout>(R.id.viewFullDesc).layoutParams = params

                ViewUtils.hide(findViewById<FrameLayout>(R.id.viewExpand))
            }
        }

        findViewById<EditText>(R.id.edtQuantity).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text that does not parse leaves the plus button's enabled state unchanged; 9999
                // or more disables it, matching the plus button's upper clamp.
                s.toString().toIntOrNull()?.let { quantity ->
                    findViewById<ImageView>(R.id.btnPlus)?.isEnabled = quantity < 9999
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {

            }
        })
        findViewById<ImageView>(R.id.btnMinus)
                .setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View?) {
                        // Floors the quantity at 0, and a quantity of 0 is still sent as an
                        // update.
                        cartLine?.quantity = Math.max((cartLine?.quantity ?: 0) - 1, 0)
                        findViewById<EditText>(R.id.edtQuantity)
                                .setText("" + cartLine?.quantity)
                        cartLine?.let {
                            presenter.sendCommand(UpdateCartCmd(it))
                        }
                    }
                })
        findViewById<ImageView>(R.id.btnPlus)
                .setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View?) {
                        // Caps the quantity at 9999; both buttons do nothing to the cart when no
                        // cart line is shown.
                        cartLine?.quantity = Math.min((cartLine?.quantity ?: 0) + 1, 9999)
                        findViewById<EditText>(R.id.edtQuantity)
                                .setText("" + cartLine?.quantity)
                        cartLine?.let {
                            presenter.sendCommand(UpdateCartCmd(it))
                        }
                    }
                })
        findViewById<EditText>(R.id.edtQuantity).setOnFocusChangeListener { v, hasFocus ->
            onQuantityFocusChange(this, v, hasFocus)
        }
        findViewById<AppCompatTextView>(R.id.btnSelectProduct)
                .setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View?) {
                        presenter.sendCommand(SelectProductCommand())
                    }
                })

        findViewById<NestedScrollView>(R.id.nestedScrollView)
                .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Attaches the lazy adapter once inflation has finished, so the RecyclerView exists when
        // it is looked up.
        findViewById<RecyclerView>(R.id.rcvAttr).adapter = attrAdapter
    }

    fun setVariantAttrs(variantAttrs: List<VariantAttrUIM>) {
        // Appends to the adapter's current items rather than replacing them, then redraws the
        // whole list.
        attrAdapter.items.addAll(variantAttrs)
        attrAdapter.notifyDataSetChanged()
    }

    fun bindVariant(variant: Variant) {
        findViewById<AppCompatTextView>(R.id.tvLabelBody).text = variant.name
        findViewById<AppCompatTextView>(R.id.tvUnit).text = String.format(context.getString(R.string.format_unit), variant.unit)
        findViewById<AppCompatTextView>(R.id.tvVariantPrice).text = PriceFormatter.format(variant.price)
        // The original price is always replaced by a single space.
        findViewById<AppCompatTextView>(R.id.tvOriginalPrice).text = " "
        findViewById<ExpandableLineTextView>(R.id.tvShortDesc).text = variant.shortDescription.trim()
        if (null != variant.fullDescription && variant.fullDescription.isNotBlank()) {

            // Wraps the HTML fragment in a page with no margin or padding and full width and
            // height, loaded with a null base URL.
            findViewById<WebView>(R.id.tvVariantDescription)
                    .loadDataWithBaseURL(null,
                            "" +
                                    "<head><style type=\"text/css\">" +
                                    " html, body {" +
                                    " width:100%;" +
                                    " height: 100%;" +
                                    " margin: 0px;" +
                                    " padding: 0px; }" +
                                    " </style></head><body> ${variant.fullDescription}</body>",
                            "text/html",
                            "utf-8",
                            null)

            ViewUtils.hide(findViewById<LinearLayout>(R.id.viewEmptyDesc))
            ViewUtils.show(findViewById<LinearLayout>(R.id.viewFullDesc))
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.viewFullDesc))
            ViewUtils.show(findViewById<LinearLayout>(R.id.viewEmptyDesc))
        }
    }

    fun showCartLine(cartLine: CartItemUIModel?) {
        this.cartLine = cartLine
        // A present line shows the quantity editor filled with its quantity; null swaps the editor
        // for the select button.
        if (cartLine != null) {
            findViewById<EditText>(R.id.edtQuantity).setText(cartLine.quantity.toString())
            ViewUtils.show(findViewById<LinearLayout>(R.id.viewEditCount))
            ViewUtils.hide(findViewById<AppCompatTextView>(R.id.btnSelectProduct))
        } else {
            ViewUtils.show(findViewById<AppCompatTextView>(R.id.btnSelectProduct))
            ViewUtils.hide(findViewById<LinearLayout>(R.id.viewEditCount))
        }
    }

    /**
     * Carries no data; the activity adds its current variant to the cart when it receives this
     * command.
     */
    class SelectProductCommand : Command

    // Receives the rendered page height from the description WebView's JavaScript.
    inner class HeightBridge(val webView: WebView) {
        /**
         * Called on a background thread, so the work is posted to the UI thread. A reported height
         * of 812.7 arrives as 812, and JavaScript is switched off once the height has been
         * reported.
         */
        @JavascriptInterface
        fun resize(height: Float) {
            webView.post {
                heightListener?.invoke(height.toInt())
                webView.settings.javaScriptEnabled = false
            }
        }
    }

    /**
     * As a data class, two commands are equal when their cart lines are equal.
     */
    data class UpdateCartCmd(val cartLine: CartItemUIModel) : Command
}
