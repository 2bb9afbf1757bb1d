package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Relation
import androidx.room.Transaction
import androidx.room.Update

/** The stored cart; id 0 is a cart made before sign-in. */
@Entity(tableName = "cart")
data class CartEntity(@PrimaryKey val id: Long, val userId: Long?)

/** A stored cart line: one per variant, with id 0 until the server gives it one. */
@Entity(tableName = "cart_line")
data class CartLineEntity(
    val id: Long,
    @PrimaryKey val variantId: Long,
    val cartId: Long,
    val name: String?,
    val weight: Double,
    val sku: String?,
    val unit: String?,
    val barcode: String?,
    val weightUnit: String?,
    val image: String?,
    val price: Double,
    val note: String?,
    val quantity: Int,
    val lastModifiedAt: Long
)

typealias Cart = CartEntity
typealias CartItem = CartLineEntity

class CartLineWithItems(
    @Embedded val entity: CartEntity,
    @Relation(parentColumn = "id", entityColumn = "cartId") val items: List<CartLineEntity>
)

@Dao
interface CartDao {
    /** The newest cart: after sign-in the server's id outranks the device cart's 0. */
    @Transaction
    @Query("SELECT * FROM cart ORDER BY id DESC LIMIT 1")
    fun getCart(): CartLineWithItems?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cart: CartEntity)

    @Query("DELETE FROM cart")
    fun deleteCart()
}

@Dao
interface CartLineDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(item: CartLineEntity)

    @Update
    fun updateItem(item: CartLineEntity)

    @Delete
    fun deleteItem(item: CartLineEntity)

    @Query("DELETE FROM cart_line")
    fun deleteCart()
}
