/*
 * Models a delivery address that can travel through a Parcel and be turned into the request
 * DeliveryAddress type. Only addressId sits in the data class constructor, so equals, hashCode and
 * copy use just that id. The other fields are plain properties that the Parcel constructor fills
 * after reading the id.
 */
package com.dorvevia.sapomarket.domain.model.address

import android.os.Parcel
import android.os.Parcelable
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.DeliveryAddress

data class AddressUIM(var addressId: Long) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AddressUIM> {
        override fun createFromParcel(parcel: Parcel): AddressUIM {
            return AddressUIM(parcel)
        }

        override fun newArray(size: Int): Array<AddressUIM?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(parcel.readLong()) {
        name = parcel.readString()
        phone = parcel.readString()
        addressDetail = parcel.readString()
        // Nullable ids go through readValue and writeValue so a null id survives the round trip;
        // the cast yields null for anything that is not a Long.
        provinceId = parcel.readValue(Long::class.java.classLoader) as? Long
        province = parcel.readString()
        districtId = parcel.readValue(Long::class.java.classLoader) as? Long
        district = parcel.readString()
        wardId = parcel.readValue(Long::class.java.classLoader) as? Long
        ward = parcel.readString()
        countryId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    var name: String? = ""
    var phone: String? = ""
    var addressDetail: String? = ""
    var provinceId: Long? = 0
    var province: String? = ""
    var districtId: Long? = 0
    var district: String? = ""
    var wardId: Long? = 0
    var ward: String? = ""
    var countryId: Long? = 193

    /**
     * Null parts appear as the text null, e.g. detail "5 Main" with ward null gives "5 Main, null,
     * district, province".
     */
    fun getFullAddressText(): String {
        return "$addressDetail, $ward, $district, $province"
    }

    /**
     * JvmName gives the getter its own JVM name so it does not clash with getFullAddressText.
     */
    @get:JvmName("fullAddressText") val fullAddressText: String get() = getFullAddressText()

    /**
     * Passes the ids and detail by position; the province, district and ward names are not passed.
     */
    fun toDeliveryAddress(): DeliveryAddress {
        return DeliveryAddress(
            addressId,
            name,
            phone,
            countryId,
            provinceId,
            districtId,
            wardId,
            addressDetail,
            "",
            "",
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(addressId)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(addressDetail)
        parcel.writeValue(provinceId)
        parcel.writeString(province)
        parcel.writeValue(districtId)
        parcel.writeString(district)
        parcel.writeValue(wardId)
        parcel.writeString(ward)
        parcel.writeValue(countryId)
    }

    override fun describeContents(): Int {
        return 0
    }

}
