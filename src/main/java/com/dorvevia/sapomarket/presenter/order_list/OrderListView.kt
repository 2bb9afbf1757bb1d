/*
 * Shows a vertical list of orders and turns user actions into commands for the presenter.
 * Scrolling near the end sends a load-more command, and tapping an order sends a detail command
 * that carries that order. Loading the orders and handling these commands happen in whichever
 * presenter receives them.
 */
package com.dorvevia.sapomarket.presenter.order_list

import android.content.Context
import android.util.AttributeSet
import com.dorvevia.sapomarket.R

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvevia.sapomarket.datasource.remote.model.order.Order
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView

import unnamed.Command
import unnamed.EndlessScrollListener
import unnamed.OrdersAdapter
import unnamed.ViewUtils

class OrderListView(context: Context, attrs: AttributeSet) : BaseFrameView(context, attrs) {
    lateinit var orderAdapter: OrdersAdapter

    override fun initViews() {
        ViewUtils.bind(this, this)

        val layoutManager = LinearLayoutManager(context)
        // The listener shares the RecyclerView's layout manager so it can judge the scroll
        // position, and each onLoadMore only asks the presenter for more.
        val scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, view: RecyclerView) {
                presenter.dispatchCommand(LoadMoreOrdersCmd())
            }
        }
        findViewById<RecyclerView>(R.id.rcvOrder).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcvOrder).addOnScrollListener(scrollListener)
        orderAdapter = OrdersAdapter().apply {
            onItemClickListener = { order ->
                presenter.dispatchCommand(ViewDetailOrderCmd(order))
            }
        }
        findViewById<RecyclerView>(R.id.rcvOrder).adapter = orderAdapter
    }

    data class ViewDetailOrderCmd(val order: Order) : Command

    class LoadMoreOrdersCmd : Command
}
