package com.norsano.base.kotlin.parcel

import android.os.Parcelable

/** A model that travels in bundles and intents. */
interface KParcelable : Parcelable
