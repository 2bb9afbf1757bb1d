/*
 * Hosts a searchable list of promotions made of a search field, an icon that switches between
 * search and clear, and a RecyclerView. Each edit updates the icon at once. A trimmed keyword
 * reaches the command relay only after 300 ms without edits. Item clicks and apply toggles come
 * back through the static companion functions, which wrap them in SelectPromotion or
 * ClickPromotion. As a result, searching, selecting and clicking all leave this view as Command
 * objects sent on commands.
 */
package com.dorvevia.sapomarket.presenter.promotion

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView

import java.util.concurrent.TimeUnit

import unnamed.Command
import unnamed.CommandRelay
import unnamed.PromotionAdapter
import unnamed.PromotionApplyHandler
import unnamed.PromotionClickHandler
import unnamed.PromotionScrollListener
import unnamed.ViewUtils

class ListPromotionView(context: Context, attrs: AttributeSet) :
    BaseConstraintView(context, attrs) {

    /**
     * Created in setupViews, so reading it before setupViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PromotionAdapter

    override fun setupViews() {  ViewUtils.bindViews(this,this)
        findViewById<AppCompatEditText>(R.id.edtSearch).addTextChangedListener(object :
            TextWatcher {
            // Runs on every edit. Non-blank text shows the close icon and makes it clickable.
            // Blank or whitespace-only text such as "   " restores the search icon and turns
            // clicks off, so clearSearch can only fire while there is text to clear.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotBlank()) {
                    findViewById<ImageView>(R.id.ivEditText).setImageResource(R.drawable.ic_close)
                    findViewById<ImageView>(R.id.ivEditText).isClickable = true
                } else {
                    findViewById<ImageView>(R.id.ivEditText).setImageResource(R.drawable.ic_search_black)
                    findViewById<ImageView>(R.id.ivEditText).isClickable = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Search keyword changes, skipping the initial value and debounced by 300 ms
        val searchEvents = findViewById<AppCompatEditText>(R.id.edtSearch).textChangeEvents()
        // The debounce timer runs on the computation scheduler, so typing "abc" quickly produces
        // one event carrying "abc". observeOn then moves that event back to the main thread before
        // it reaches commands.
        searchEvents.skipInitialValue().debounce(
            300L,
            TimeUnit.MILLISECONDS,
            Schedulers.computation()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onKeywordChanged(it)
                },
                {
                    // An error ends the subscription, so no further keywords are sent after it.
                    handleError(it)
                }
            )
        findViewById<ImageView>(R.id.ivEditText).setOnClickListener {
            clearSearch(it)
        }
        val manager = LinearLayoutManager(context)
        // The scroll listener gets this view and the same manager that is installed on the
        // RecyclerView on the next line.
        val scroll = PromotionScrollListener(this, manager)
        findViewById<RecyclerView>(R.id.rcvPromotion).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcvPromotion).addOnScrollListener(scroll)
        // Both handlers receive this view, so item actions can be routed back to it.
        adapter = PromotionAdapter(PromotionClickHandler(this), PromotionApplyHandler(this))
        findViewById<RecyclerView>(R.id.rcvPromotion).adapter = adapter
    }

    private fun onKeywordChanged(it: TextViewTextChangeEvent){
        // Trimming means "  abc " is sent as "abc", and whitespace-only text is sent as an empty
        // keyword.
        val keyword = it.text.toString().trim()
        commands.send(ChangeTextCmd(keyword))
    }

    private fun handleError(throwable: Throwable){
        throwable.printStackTrace()
    }

    private fun clearSearch(it: View){
        // Clearing the field runs the TextWatcher, which switches back to the search icon. After
        // the debounce, it also sends ChangeTextCmd with an empty keyword.
        findViewById<AppCompatEditText>(R.id.edtSearch).setText("")
    }

    companion object {
        /**
         * These are static entry points for callers that hold only a view reference. isCheck is
         * passed through unchanged, including null.
         */
        @JvmStatic
        fun selectPromotion(view: ListPromotionView, promotion: Promotion, isCheck: Boolean?) {
            view.commands.send(SelectPromotion(promotion, isCheck))
        }

        @JvmStatic
        fun clickPromotion(view: ListPromotionView, promotion: Promotion) {
            view.commands.send(ClickPromotion(promotion))
        }

        /**
         * Exposes the view's relay to code outside the class.
         */
        @JvmStatic
        fun commandsOf(view: ListPromotionView): CommandRelay {
            return view.commands
        }
    }

    data class SelectPromotion(val promotion: Promotion, val isCheck: Boolean?) : Command{
        override fun toString(): String {
            return "SelectPromotion(promotion=$promotion, isCheck=$isCheck)"
        }
    }
    data class ClickPromotion(val promotion: Promotion) : Command{
        override fun toString(): String {
            return "ClickPromotion(promotion=$promotion)"
        }
    }
    data class ChangeTextCmd(val keyword: String) : Command {
        override fun toString(): String {
            return "ChangeTextCmd(keyword=$keyword)"
        }
    }
}
