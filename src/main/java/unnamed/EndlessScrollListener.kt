/*
 * Calls onLoadMore when a RecyclerView is scrolled near the end of its items. On each scroll it
 * finds the last visible position and resets its baseline if the item count shrank. It clears the
 * loading flag once the count grows past the last recorded total. It then asks for more items, and
 * does not ask again until the count grows.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener : RecyclerView.OnScrollListener
{
    var previousTotal = 0 // The total number of items in the dataset after the last load
    var visibleThreshold = 5 // The minimum amount of items to have below your current scroll position before loading more.
    var loading = true // True if we are still waiting for the last set of data to load.

    var layoutManager: RecyclerView.LayoutManager

    constructor(layoutManager: LinearLayoutManager)
    {
        this.layoutManager = layoutManager
    }

    constructor(layoutManager: GridLayoutManager)
    {
        this.layoutManager = layoutManager
        // A grid shows spanCount items per row, so the threshold is scaled to rows; with 3 spans,
        // 5 becomes 15 items.
        visibleThreshold = visibleThreshold * layoutManager.spanCount
    }

    abstract fun onLoadMore(totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int)
    {
        val totalItemCount = layoutManager.itemCount
        // Stays 0 for any layout manager type not matched below.
        var lastVisibleItemPosition = 0
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it.
        when (layoutManager)
        {
            is StaggeredGridLayoutManager ->
            {
                val lastVisibleItemPositions =
                        (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                // get maximum element within the list
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> lastVisibleItemPosition = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            is LinearLayoutManager -> lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // A smaller dataset lowers the baseline; an empty list also sets loading again, so the
        // next growth counts as a finished load.
        if (totalItemCount < previousTotal)
        {
            previousTotal = totalItemCount
            if (totalItemCount == 0)
                loading = true
        }

        // Growth beyond the recorded total means the requested items arrived, so a new load may be
        // asked for.
        if (loading && totalItemCount > previousTotal)
        {
            loading = false
            previousTotal = totalItemCount
        }

        // Example: 20 items, threshold 5, last visible 16; 16 + 5 = 21 > 20, so a load fires, and
        // loading stays true until the count exceeds 20. Lists of 0 or 1 items never trigger.
        if (totalItemCount > 1 && !loading && lastVisibleItemPosition + visibleThreshold > totalItemCount)
        {
            onLoadMore(totalItemCount, view)
            loading = true
        }

    }

    // Returns the largest of the per-span last visible positions, or 0 for an empty array.
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int
    {
        var maxSize = 0
        for (index in lastVisibleItemPositions.indices)
        {
            if (index == 0)
            {
                maxSize = lastVisibleItemPositions[index]
            }
            else if (lastVisibleItemPositions[index] > maxSize)
            {
                maxSize = lastVisibleItemPositions[index]
            }
        }

        return maxSize
    }
}
