package unnamed

import com.dorvevia.sapomarket.R

/** The app's view ids and styleables under the names the code reads them by. */
typealias ResourceIds = R.id
typealias Styleable = R.styleable
