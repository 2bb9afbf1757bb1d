package com.dorvevia.sapomarket.datasource.remote.model.promotion

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeliveryAddress(
    @SerializedName("city_id")
    @Expose
    var cityId: Long?,
    @SerializedName("country_id")
    @Expose
    var countryId: Long?,
    @SerializedName("district_id")
    @Expose
    var districtId: Long?,
    @SerializedName("ward_id")
    @Expose
    var wardId: Long?
) : Parcelable {
    /**
     * Reads four values in city, country, district, ward order, matching writeToParcel; reordering
     * either side swaps ids.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?
    ) {
    }

    // Each id is written as a value, null included, so the four always line up with the reader
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cityId)
        parcel.writeValue(countryId)
        parcel.writeValue(districtId)
        parcel.writeValue(wardId)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through a static field named CREATOR, which this companion name
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryAddress> {
        override fun createFromParcel(parcel: Parcel): DeliveryAddress {
            return DeliveryAddress(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryAddress?> {
            return arrayOfNulls(size)
        }
    }

}
