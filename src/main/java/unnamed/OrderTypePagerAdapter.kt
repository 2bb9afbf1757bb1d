/*
 * Supplies five pages to a ViewPager2, each a new OrderListFragment whose arguments carry an order
 * status under the key "type". Item ids equal positions, so each page keeps a stable id.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class OrderTypePagerAdapter(fragmentManager: FragmentManager, lifeCycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifeCycle) {
    override fun containsItem(itemId: Long): Boolean {
        return super.containsItem(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 4 map to statuses in page order; any other position gives an empty type
        // string.
        val type = when (position) {
            0 -> "ORDERED"
            1 -> "PACKED"
            2 -> "PICKED"
            3 -> "COMPLETED"
            4 -> "CANCELLED"
            else -> ""
        }
        val orderListFragment = OrderListFragment()
        val bundle = Bundle()
        bundle.putString("type", type)
        orderListFragment.arguments = bundle

        return orderListFragment
    }

    override fun getItemCount(): Int = 5

    /**
     * Position 2 gets id 2, so ids stay within the range containsItem accepts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
