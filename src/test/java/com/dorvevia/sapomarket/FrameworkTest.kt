/*
 * Checks shared presentation behaviour under Robolectric. UseCaseExecutor must deliver both
 * success and failure on the main thread. DebouncedClickListener must drop a click that comes too
 * soon. Commands dispatched to StoreInfoActivity must change the screen. The tests drive real
 * views and rely on the AppTest base for launching activities and letting queued work finish.
 */
package com.dorvevia.sapomarket

import android.os.Looper
import android.view.View
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoActivity
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DebouncedClickListener
import unnamed.GetVariantUseCase
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.UseCaseExecutor

/** The rules the MVP layer decides: commands, states, use-case threads, debounced clicks. */
@RunWith(RobolectricTestRunner::class)
class FrameworkTest : AppTest() {

    @Test
    fun useCaseAnswersAndFailuresArriveOnTheMainThread() {
        val answers = ArrayList<Any>()
        val threads = ArrayList<Thread>()
        val callback = object : UseCase.ResponseCallback<Any>() {
            override fun onSuccess(response: Any) { answers += response; threads += Thread.currentThread() }
            override fun onError(error: UseCaseError) { answers += error.message!!; threads += Thread.currentThread() }
        }
        // Variant 113 exists and yields its name, while 999 does not, so that call must end in
        // onError with the not-found message.
        UseCaseExecutor().execute(GetVariantUseCase(), GetVariantUseCase.GetVariantRequestValue(113L), callback)
        UseCaseExecutor().execute(GetVariantUseCase(), GetVariantUseCase.GetVariantRequestValue(999L), callback)
        // Lets both executions finish before anything is checked.
        settle()
        assertEquals(setOf("Trà xanh hộp 25 túi", "Không tìm thấy sản phẩm"),
            answers.map { (it as? com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant)?.name ?: it }.toSet())
        // Every callback, success or error, must have run on the main looper's thread.
        threads.forEach { assertSame(Looper.getMainLooper().thread, it) }
    }

    @Test
    fun aSecondTapInsideTheWindowIsIgnored() {
        var taps = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) { taps++ }
        })
        view.performClick()
        // This click comes at once, inside the debounce window, so the count stays at 1.
        view.performClick()
        assertEquals(1, taps)
        // 600 ms later the window has passed, so the next click counts again.
        settle(600)
        view.performClick()
        assertEquals(2, taps)
    }

    @Test
    fun aCommandGoesToTheCurrentStateFirstThenToTheScreen() {
        signIn()
        val store = launch<StoreInfoActivity>()
        // Edit must reveal the save button, and Back must finish the activity.
        store.dispatch(StoreInfoView.EditCommand())
        assertTrue(store.findViewById<View>(R.id.btnSave).isShown)
        store.dispatch(StoreInfoView.BackCommand())
        assertTrue(store.isFinishing)
    }
}
