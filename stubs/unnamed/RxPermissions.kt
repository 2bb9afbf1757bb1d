/*
 * Stand-in for RxPermissions (not served): asks the platform for the permissions through a
 * headless fragment and emits the combined answer.
 */
package unnamed

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.content.pm.PackageManager

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: FragmentActivity) {
    /**
     * Unlike RxPermissions, which asks only once the result is subscribed and reuses one headless
     * fragment, this stub asks at once on the call and adds a new fragment every time.
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString()
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true, false))
        }
        val fragment = PermissionFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "permissions").commitNow()
        fragment.requestPermissions(permissions, REQUEST_CODE)
        return fragment.answers.take(1)
    }

    class PermissionFragment : Fragment() {
        val answers: PublishSubject<Permission> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            answers.onNext(Permission(permissions.joinToString(),
                grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED },
                permissions.any { shouldShowRequestPermissionRationale(it) }))
        }
    }

    companion object {
        private const val REQUEST_CODE = 42
    }
}
