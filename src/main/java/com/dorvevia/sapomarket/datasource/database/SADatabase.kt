/*
 * Room database holding the cart and cart item tables and exposing their DAOs. One instance per
 * process is built on first use from the application context.
 */
package com.dorvevia.sapomarket.datasource.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dorvevia.sapomarket.SAApplication

import unnamed.Cart
import unnamed.CartDao
import unnamed.CartLineDao
import unnamed.CartItem

@Database(entities = [CartItem::class, Cart::class], version = 1, exportSchema = false)
abstract class SADatabase : RoomDatabase() {
    abstract fun getCartDao(): CartDao
    abstract fun getCartLineDao(): CartLineDao

    companion object {
        @Volatile
        private var instance: SADatabase? = null

        /**
         * Locking ensures concurrent first calls build only one database. The volatile field makes
         * the stored instance visible to other threads.
         */
        fun getDatabase(): SADatabase = synchronized(this) {
            // With no migration for a version change, Room drops and recreates the tables, losing
            // saved carts.
            instance ?: Room.databaseBuilder(
                SAApplication.getInstance().applicationContext,
                SADatabase::class.java,
                "sapomarket_db_live",
            ).fallbackToDestructiveMigration().build().also { instance = it }
        }
    }
}
