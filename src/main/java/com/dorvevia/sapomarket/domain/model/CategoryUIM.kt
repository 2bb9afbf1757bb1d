/*
 * Holds one category's display data and round-trips it through an Android Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, including a parent
 * category nested inside recursively.
 */
package com.dorvevia.sapomarket.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.norsano.base.kotlin.parcel.KParcelable

class CategoryUIM() : KParcelable {

    companion object CREATOR : Parcelable.Creator<CategoryUIM> {
        /**
         * Its first entry matches the starting value of colorHex.
         */
        val CATEGORY_COLORS: ArrayList<String> = arrayListOf("#FFE49F", "#6590FF", "#30D2B5", "#FF7A72")

        override fun createFromParcel(parcel: Parcel): CategoryUIM {
            return CategoryUIM(parcel)
        }

        override fun newArray(size: Int): Array<CategoryUIM?> {
            return arrayOfNulls(size)
        }


    }

    var id: Long = 0
    var parentId: Long = 0
    var name: String = ""
    var colorHex: String = "#FFE49F"
    var code: String? = ""
    var level: Int = 1
    var quantity: Int = 0

    @DrawableRes
    var image: Int = 0
    var parent: CategoryUIM?= null

    /**
     * Fields not taken here keep their defaults: level 1, quantity 0, image 0 and no parent.
     */
    constructor(id: Long, parentId: Long, name: String, colorHex: String, code: String) : this() {
        this.id = id
        this.parentId = parentId
        this.name = name
        this.colorHex = colorHex
        this.code = code
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        parentId = parcel.readLong()
        // Null strings fall back to the same values the fields start with.
        name = parcel.readString() ?: ""
        colorHex = parcel.readString() ?: "#FFE49F"
        code = parcel.readString()
        level = parcel.readInt()
        quantity = parcel.readInt()
        image = parcel.readInt()
        // Reads the parent nested by writeToParcel, or null when none was written; each ancestor
        // adds one more level of nesting.
        parent = parcel.readParcelable(CategoryUIM::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(parentId)
        parcel.writeString(name)
        parcel.writeString(colorHex)
        parcel.writeString(code)
        parcel.writeInt(level)
        parcel.writeInt(quantity)
        parcel.writeInt(image)
        parcel.writeParcelable(parent, flags)
    }
}
