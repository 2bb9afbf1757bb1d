/*
 * Holds one product variant as sent by the remote API, with Gson mapping each exposed property to
 * its JSON key, and carries it between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the same fields in the same order, scalar values first and the three
 * lists last, so adding or moving a field means editing both. CREATOR rebuilds an instance by
 * calling the Parcel constructor.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.BaseResponse
import unnamed.deepClone

class Variant : BaseResponse, KParcelable {

    @SerializedName("id")
    @Expose
    var id: Long = 0

    @SerializedName("sku")
    @Expose
    var sku: String = ""

    @SerializedName("barcode")
    @Expose
    var barcode: String = ""

    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("unit")
    @Expose
    var unit: String = ""
    
    @SerializedName("price")
    @Expose
    var price: Double = 0.0
    
    @SerializedName("short_description")
    @Expose
    var shortDescription: String = ""

    @SerializedName("full_description")
    @Expose
    var fullDescription: String = ""

    @SerializedName("product_id")
    @Expose
    var productId: Long = 0L

    @SerializedName("weight")
    @Expose
    var weight: Double = 0.0

    @SerializedName("weight_unit")
    @Expose
    var weightUnit: String = ""

    @SerializedName("retail_price")
    @Expose
    var retailPrice: Double = 0.0

    @SerializedName("images")
    @Expose
    var images: List<Image> = emptyList()

    @SerializedName("attributes")
    @Expose
    var attributes: List<Attribute> = emptyList()
    
    @SerializedName("product_attributes")
    @Expose
    var productAttributes: List<ProductAttribute> = emptyList()
    
    /**
     * Returns whatever deepClone yields, typed as Any, so callers must cast the result back to
     * Variant before using its properties.
     */
    fun clone(): Any {
        return this.deepClone()
    }


    constructor()

    /**
     * Reads the fields in the same order writeToParcel writes them, because reading one value out
     * of order would shift every later value. A null string read back becomes an empty string so
     * the properties stay non-null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        sku = parcel.readString() ?: ""
        barcode = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        unit = parcel.readString() ?: ""
        price = parcel.readDouble()
        shortDescription = parcel.readString() ?: ""
        fullDescription = parcel.readString() ?: ""
        productId = parcel.readLong()
        weight = parcel.readDouble()
        weightUnit = parcel.readString() ?: ""
        retailPrice = parcel.readDouble()
        // the default lists are immutable, so the parcel is read into fresh mutable lists
        images = arrayListOf<Image>().also { parcel.readList(it as MutableList<Any?>, Image::class.java.classLoader) }
        // Each list is read with its own element class's loader so the Parcel can rebuild elements
        // of that type.
        attributes = arrayListOf<Attribute>().also { parcel.readList(it as MutableList<Any?>, Attribute::class.java.classLoader) }
        productAttributes = arrayListOf<ProductAttribute>().also { parcel.readList(it as MutableList<Any?>, ProductAttribute::class.java.classLoader) }
    }
    

    /**
     * Zero means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The lists go last, in the order images, attributes and productAttributes, to match the reads
     * in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(sku)
        parcel.writeString(barcode)
        parcel.writeString(name)
        parcel.writeString(unit)
        parcel.writeDouble(price)
        parcel.writeString(shortDescription)
        parcel.writeString(fullDescription)
        parcel.writeLong(productId)
        parcel.writeDouble(weight)
        parcel.writeString(weightUnit)
        parcel.writeDouble(retailPrice)
        parcel.writeList(images)
        parcel.writeList(attributes)
        parcel.writeList(productAttributes)
    }

    companion object CREATOR : Parcelable.Creator<Variant> {
        override fun createFromParcel(parcel: Parcel): Variant {
            return Variant(parcel)
        }

        /**
         * The array slots start as null, and callers fill them afterwards.
         */
        override fun newArray(size: Int): Array<Variant?> {
            return arrayOfNulls(size)
        }
    }
}
