/*
 * Keeps one in-memory shopping cart, mirrors each change into the local database through a cart
 * DAO and a cart-line DAO, and pushes the lines to the server two seconds after the latest change.
 * getCart loads the cart lazily: loadCart tries the server cart with the account token and falls
 * back to the stored cart. add, update, remove, clear and price sync each write the database and
 * then call scheduleSyncAndNotify, which restarts the delayed sync and posts listener callbacks to
 * the main thread. Each server call that fails with 401 clears the saved account, refreshes it and
 * retries once with redirectLogin false.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.database.SADatabase
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.BookingCartRequest
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.LineItemRequest
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.PromotionRedemption
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.UpdateCartRequest
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CartManager: CartService {
    /**
     * Replaced whole by loadCart, clearCart and checkout; the other mutations change its item list
     * in place.
     */
    private var cart:CartUIModel?=null
    private val listeners:ListenerSet<CartListener> = ListenerSet()
    private val cartStore = SADatabase.getDatabase().getCartDao()
    private val cartStoreItem = SADatabase.getDatabase().getCartLineDao()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread runs the delayed syncs; removeOnCancelPolicy drops a cancelled task
     * from the queue instead of leaving it there until its delay ends.
     */
    private val scheduler = Executors.newScheduledThreadPool(1).apply {
            (this as ScheduledThreadPoolExecutor).removeOnCancelPolicy = true
        }
    /**
     * The pending sync: cancelled and replaced on each change, and set back to null when a sync
     * finishes.
     */
    private var cartSyncTask: ScheduledFuture<*>? = null
    private val syncRunnable = Runnable { syncCartToServer() }
    /**
     * Passed to listeners with every change; INIT is sent after a load and to a newly added
     * listener.
     */
    enum class CartAction{
        INIT,ADD,DELETE,UPDATE,CLEAR
    }
    override fun getCart():CartUIModel?{
        synchronized(this) {
            // cart is null before the first load, so this loads it lazily under the lock.
            if (cart == null) loadCart()
            return cart
        }
    }
    override fun addListener(listener: CartListener){
        // Only a listener that add reports as new gets INIT with the current cart, posted to the
        // main thread; nothing is sent if no cart has loaded yet.
        if(listeners.add(listener)){
            cart?.let {
                handler.post {
                    dispatchInit(listener,it)
                }
            }
        }
    }
    override fun removeListener(listener: CartListener){
        listeners.remove(listener)
    }

    override fun loadCart() {
        var serverCart: CartUIModel? = null
        // A null or blank token makes fetchCart throw MissingTokenException, which is swallowed so
        // a signed-out user gets the stored cart. fetchCart also returns null when the response
        // has no variant references. Both cases fall back to the database, and fromEntity creates
        // an empty id-0 cart if nothing is stored.
        try {
            val account = SAApplication.getInstance().getAccount()
            serverCart = fetchCart(account?.token,true)
        } catch (e: MissingTokenException) {
        }
        cart = serverCart ?: fromEntity(cartStore.getCart())
        handler.post {
            dispatchChange(CartAction.INIT,null,false)
        }
    }

    override fun addVariant(variant: Variant, redirectLogin:Boolean) {
        // A variant already in the cart gets quantity + 1 and the variant's current price. A new
        // line starts with id 0 until a server sync assigns one, and shows the first image if any.
        // The cart is loaded first when nothing has loaded it yet.
        val model = getCart() ?: throw AppException()
        // An existing line is changed in place, so the list already holds it; only a new line is
        // appended.
        val item = findItemByVariantId(variant.id)
            ?.apply {
                quantity += 1
                price = variant.price
            } ?: CartItemUIModel(id = 0L, variantId = variant.id, cartId = model.cartId).apply {
                name = variant.name
                weight = variant.weight
                sku = variant.sku
                unit = variant.unit
                barcode = variant.barcode
                weightUnit = variant.weightUnit
                image = variant.images.firstOrNull()?.src
                price = variant.price
                note = ""
                quantity = 1
                cart?.cartItemUIModels?.add(this)
            }
        // The same insert call is used whether the line is new or already stored.
        cartStoreItem.insertItem(toEntity(item))
        scheduleSyncAndNotify(CartAction.ADD,item,redirectLogin)
    }

    override fun updateItem(item: CartItemUIModel,quantity:Int,typeChange: ChangeMode,redirectLogin:Boolean) {
        // Lines are matched by variantId, not id, because unsynced lines all share id 0.
        val cartItem = findItemByVariantId(item.variantId) ?: throw ItemNotFoundException()
        val newQuantity = when(typeChange){
            // ADD is relative and REPLACE is absolute: quantity 2 with 3 gives 5 under ADD and 3
            // under REPLACE. No bound is checked, so zero or negative values are stored as given.
            ChangeMode.ADD->cartItem.quantity+quantity
            ChangeMode.REPLACE->quantity
        }
        cartItem.apply {
            this.quantity = newQuantity
            // The price comes from the passed item, not from the server.
            this.price = item.price
        }
        cartStoreItem.updateItem(toEntity(cartItem))
        scheduleSyncAndNotify(CartAction.UPDATE,cartItem,redirectLogin)
    }

    override fun removeItem(item: CartItemUIModel,redirectLogin:Boolean) {
        // An unknown variant is ignored: no database write, sync or notification.
        findItemByVariantId(item.variantId)?.let {
            cart?.cartItemUIModels?.remove(it)
            cartStoreItem.deleteItem(toEntity(it))
            scheduleSyncAndNotify(CartAction.DELETE,it,redirectLogin)
        }
    }
    override fun clearCart(redirectLogin:Boolean)  {
        // The stored cart becomes an empty id-0 cart, as before sign-in, and listeners hear CLEAR
        // with it.
        cart?.cartItemUIModels?.clear()
        cartStore.deleteCart()
        cartStoreItem.deleteCart()
        // fromEntity(null) also stores a fresh id-0 cart, so the next fetchCart merges it into the
        // server cart.
        cart = fromEntity(null)
        scheduleSyncAndNotify(CartAction.CLEAR,null,redirectLogin)
    }

    override fun setHasAccount(hasAccount: Boolean) {
        // A signed-out account only clears the cart; nothing is done when hasAccount is true.
        if (!hasAccount) clearCart(false)
    }

    /**
     * Fetches every cart variant in one page sized to the item count. Lines with a changed price
     * take the new price, and lines missing from the page are removed. Both kinds go into the
     * returned list. Example: A at 10 and B at 5, page returns only A at 12: A becomes 12, B is
     * removed, and the result is (false, [A, B]).
     */
    override fun syncPrices(): SyncResult {
        val cartItems = cart?.cartItemUIModels ?: throw AppException()

        val ids = cartItems.map { it.variantId }

        val params = mutableMapOf<String,String>().apply {
            put("ids",ids.joinToString())
            put("page","1")
            put("size",ids.size.toString())
        }

        val variantPage = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java).getVariants(params).execute {
            variants
        }
        var upToDate = true

        val removedItems = mutableListOf<CartItemUIModel>()
        // An index loop is used because removeAt runs while walking the list; i advances only when
        // the item stays.
        var i = 0
        while (i < cartItems.size) {
            val item = cartItems[i]
            val match = variantPage.firstOrNull { item.variantId == it.id }
            if (match != null) {
                if (item.price != match.price) {
                    item.price = match.price
                    removedItems.add(item)
                    cartStoreItem.updateItem(toEntity(item))
                    upToDate = false
                }
                i++
            } else {
                removedItems.add(item)
                cartItems.removeAt(i)
                cartStoreItem.deleteItem(toEntity(item))
                upToDate = false
            }
        }

        // One UPDATE with a null item covers all changed lines.
        if(!upToDate)scheduleSyncAndNotify(CartAction.UPDATE,null,false)

        return SyncResult(upToDate,removedItems)
    }

    override fun exceedsThreshold(): Boolean {
        // The sum of price times quantity, or 0.0 with no cart, is compared inclusively: 2 ×
        // 200000 + 1 × 100000 = 500000 gives true.
        return (cart?.cartItemUIModels?.sumOf { it.price * it.quantity }?:0.0) >= 500_000

    }

    override fun checkout(address: AddressUIM, note: String,redirectLogin: Boolean): OrderDetail {
        val model = cart?:throw AppException()
        // The token comes from PrefsStore here, while the other server calls use the account
        // token.
        val token = PrefsStore.getToken()?:throw MissingTokenException()
        val lineItems = model.cartItemUIModels.map { feature ->
            LineItemRequest(feature.id, "", feature.price, feature.quantity, feature.weight, feature.variantId)
        }
        val promotions = mutableListOf<PromotionRedemption>()
        var amount:Double?=null
        var maxReducedAmount:Double?=null
        val selection = PromotionSelection.get()
        val promotion = selection.promotion
        if (promotion != null) {
            val redemption = PromotionRedemption(promotion.code, promotion.id, "ORDER", model.cartId)
            // a percentage reward sends its value, unless the discount reaches the maximum amount
            if (promotion.rewardType == "DISCOUNT_PERCENTAGE") {
                // With a maximum of 50000: a selection amount of 30000 sends the reward value and
                // no maximum; 60000 sends no amount and the maximum 50000. selection.amount must
                // be non-null whenever a maximum is set.
                maxReducedAmount = promotion.discountMaximumAmount
                if (maxReducedAmount == null) {
                    amount = selection.availabilityPromotion?.reward?.value
                    maxReducedAmount = null
                } else if (selection.amount!! < maxReducedAmount){
                    amount = selection.availabilityPromotion?.reward?.value
                    maxReducedAmount = null
                }
            }
            else{
                // Other reward types send the selection amount as the maximum and no amount.
                maxReducedAmount = selection.amount
                amount = null
            }
            promotions.add(redemption)
        }
        val body = BookingCartRequest("ORDERED", note, lineItems, address.toDeliveryAddress(), "COD", promotions, amount, maxReducedAmount)
        try {
            return DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java).checkout("Bearer $token", model.cartId,body).execute {
                // After a successful order the local cart is emptied, which schedules a sync and a
                // CLEAR, and the new server cart then replaces it.
                clearCart(false)
                val account = SAApplication.getInstance().getAccount()
                cart = fetchCart(account?.token,true)
                this
            }
        } catch (e: ApiException) {
            // A 401 is retried once with redirectLogin false, so a second 401 is rethrown.
            if (redirectLogin && e.statusCode == 401){
                SAApplication.getInstance().saveAccount(null)
                SAApplication.getInstance().refreshAccount()
                return checkout(address,note,false)
            }
            else throw e
        }
    }

    private fun dispatchInit(listener: CartListener, cart:CartUIModel){
       listener.onCartChanged(CartAction.INIT, cart, null, false)
    }

    private fun dispatchChange(type: CartAction, item: CartItemUIModel?,redirectLogin: Boolean){
        // No listener hears anything while cart is null.
        val iter = listeners.get().iterator()
        while(iter.hasNext()){
            val listener = iter.next()
            cart?.let {
               listener.onCartChanged(type,it,item,redirectLogin)
            }
        }

    }

    private fun findItemByVariantId(variantId:Long):CartItemUIModel?{
       // Returns the first match; addVariant and the merge in fetchCart add quantities instead of
       // adding a second line for the same variant.
       return cart?.cartItemUIModels?.firstOrNull { it.variantId == variantId }
    }
    private fun scheduleSyncAndNotify(type: CartAction,item: CartItemUIModel?,redirectLogin: Boolean){
        // restart the delayed server sync on every change
        cartSyncTask?.cancel(true)
        // Debounce: three changes within two seconds produce one sync, two seconds after the last.
        // cancel(true) may interrupt a sync that is already running.
        cartSyncTask = scheduler.schedule(syncRunnable, 2, TimeUnit.SECONDS)
        // Callbacks run on the main thread, after the current call has returned.
        handler.post {
            dispatchChange(type,item,redirectLogin)
        }
    }
    /**
     * Runs on the scheduler thread and sends every line. With no account token nothing is sent.
     * Exceptions are only printed, so a failed sync waits for the next change.
     */
    private fun syncCartToServer() {
        val model = cart
        if(model!=null){
            val dto = model.cartItemUIModels?.map { feature ->
                LineItemRequest(feature.id, "", feature.price, feature.quantity, feature.weight, feature.variantId)
            }
            if (dto != null) {
                val body = UpdateCartRequest(dto)
                try {
                    val account = SAApplication.getInstance().getAccount()
                    account?.token?.let {
                        updateCartRemote(it,cart!!.cartId.toInt(),body,true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Cleared whether or not the request succeeded.
        cartSyncTask = null
    }

    private fun fetchCart(token:String?,redirectLogin:Boolean):CartUIModel?{
        if (token==null || token.isBlank()) throw MissingTokenException()
        try {
            return DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java).getCart("Bearer $token").execute {
                val w = cartStore.getCart()
                // a stored cart with id 0 was built before login and is merged into the server cart
                val isEmptyLocalCart = w?.entity?.id == 0L
                if(isEmptyLocalCart){
                    val serverCart = toCartUIModel(this)
                    val localCart = fromEntity(cartStore.getCart())
                    // Checked before the merge: when the local cart had lines, a sync is scheduled
                    // so the merged lines reach the server.
                    val shouldSync = localCart.cartItemUIModels.size > 0
                    if (serverCart != null) {
                        // For a variant in both carts the quantities are added, so server 2 plus
                        // local 3 gives 5. Any other local line is appended and keeps id 0 until a
                        // sync assigns one.
                        if(localCart.cartId==serverCart.cartId || localCart.cartId == 0L){
                            localCart.cartItemUIModels.forEach { item->
                                serverCart.cartItemUIModels.firstOrNull { item.variantId == it.variantId }?.let {
                                    it.quantity+=item.quantity
                                } ?: run{
                                    serverCart.cartItemUIModels.add(item)
                                }
                            }
                        }
                        // Stores the server cart id and user id as the local cart entity.
                        cartStore.insert(
                            CartEntity(
                                id = serverCart.cartId,
                                userId = serverCart.userId,
                            )
                        )
                    }
                    if(shouldSync)scheduleSyncAndNotify(CartAction.UPDATE,null,false)
                    serverCart
                } else {
                    // A stored cart with a non-zero id is ignored, and the server cart is returned
                    // as is.
                    toCartUIModel(this)
                }
            }
        } catch (e: ApiException) {
            if (redirectLogin && e.statusCode == 401){
                SAApplication.getInstance().saveAccount(null)
                val account = SAApplication.getInstance().refreshAccount()
                // Retried once with the refreshed token; a null token then throws
                // MissingTokenException.
                return fetchCart(account?.token,false)
            }
            else throw e
        }
    }
    /**
     * On success, copies the server's line ids and prices onto local items matched by variantId,
     * which is how id-0 lines get real ids; the database is not updated here. On 401 it retries
     * once with the refreshed token, or with an empty string if there is none.
     */
    private fun updateCartRemote(token:String,cartId:Int,request: UpdateCartRequest,redirectLogin:Boolean){
        try {
            DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java).updateCart("Bearer $token",cartId,request).execute {
                cart!!.cartItemUIModels.forEach { item ->
                    lineItems.firstOrNull { item.variantId == it.variantId }?.let {serverItem ->
                        item.id = serverItem.id
                        item.price = serverItem.price
                    }
                }
                this
            }
        } catch (e: ApiException) {
            if (redirectLogin && e.statusCode == 401) {
                SAApplication.getInstance().saveAccount(null)
                val account = SAApplication.getInstance().refreshAccount()
                updateCartRemote(account?.token.orEmpty(),cartId,request,false)
            }
            else throw e
        }
    }
    /**
     * Returns null when the response has no variant references. A line item with no matching
     * variant is dropped. A line's image is the first image tagged with its variant id, and images
     * must be non-null once a variant matches.
     */
    private fun toCartUIModel(cartData:OrderDetail):CartUIModel?{
        if(cartData.references?.variants==null) return null
        var model = CartUIModel(cartId = cartData.id)
        model.cartItemUIModels = mutableListOf<CartItemUIModel>()
        cartData.lineItems.forEach {lineItem->
            val item = CartItemUIModel(id = lineItem.id, variantId =  lineItem.variantId, cartId= cartData.id).apply {
                quantity = lineItem.quantity
                price = lineItem.price
            }
            for (variant in cartData.references!!.variants!!) {
                if (variant.id == lineItem.variantId) {
                    item.apply {
                        name = variant.name
                        sku = variant.sku
                        weight = variant.weight
                        weightUnit = variant.weightUnit
                        unit = variant.unit
                        barcode = variant.barcode
                    }
                    model.cartItemUIModels.add(item)
                    val images = cartData.references!!.images!!
                    for (img in images) {
                        if (img.variantId != null && img.variantId == variant.id) {
                            item.image = img.src
                            break
                        }
                    }
                    break
                }
            }
        }
        model.cartId = cartData.id
        model.note = cartData.note
        model.userId = cartData.userId
        return model
    }
    /**
     * A null row gives a new empty cart with id 0, and that cart is also stored. Otherwise every
     * stored line is copied into a mutable item list.
     */
    private fun fromEntity(w:CartLineWithItems?):CartUIModel{
        if(w == null){
            val model = CartUIModel(cartId = 0L)
            cartStore.insert(
                CartEntity(
                    id = model.cartId,
                    userId =  model.userId,
                )
            )
            return model
        }
        else{
            val model = CartUIModel(cartId = w.entity.id)
            model.cartId = w.entity.id
            model.cartItemUIModels = w.items.map {item->
                CartItemUIModel(
                    id = item.id,
                    variantId = item.variantId,
                    cartId = item.cartId
                ).apply {
                    name = item.name
                    weight = item.weight
                    sku = item.sku
                    unit = item.unit
                    barcode = item.barcode
                    weightUnit = item.weightUnit
                    image = item.image
                    price = item.price
                    note = item.note
                    quantity = item.quantity
                }
            }.toMutableList()
            return model
        }
    }
    /**
     * Each write stamps lastModifiedAt with the current time.
     */
    private fun toEntity(feature:CartItemUIModel):CartLineEntity{
        return CartLineEntity(
            id = feature.id,
            variantId = feature.variantId,
            cartId = feature.cartId,
            name = feature.name,
            weight = feature.weight,
            sku = feature.sku,
            unit = feature.unit,
            barcode = feature.barcode,
            weightUnit = feature.weightUnit,
            image = feature.image,
            price = feature.price,
            note = feature.note,
            quantity = feature.quantity,
            lastModifiedAt = System.currentTimeMillis()
        )
    }
}
