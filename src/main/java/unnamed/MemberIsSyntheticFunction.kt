/*
 * Function reference that reports whether a reflected Java member is synthetic.
 */
package unnamed

import java.lang.reflect.Member

val MemberIsSyntheticFunction = (Member::isSynthetic)
