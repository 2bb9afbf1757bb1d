package unnamed

/** Gson's own field annotations under the names the models import them by. */
typealias SerializedName = com.google.gson.annotations.SerializedName
typealias JsonName = com.google.gson.annotations.SerializedName
typealias ApiName = com.google.gson.annotations.SerializedName
typealias dw1 = com.google.gson.annotations.SerializedName

typealias Expose = com.google.gson.annotations.Expose
typealias JsonExposed = com.google.gson.annotations.Expose
typealias ApiField = com.google.gson.annotations.Expose
typealias bw1 = com.google.gson.annotations.Expose
