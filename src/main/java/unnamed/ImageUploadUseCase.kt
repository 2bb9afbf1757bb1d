/*
 * Uploads a local image file. It decodes the file, rotates the bitmap upright from its EXIF
 * orientation, and writes it again as JPEG into a new temp file in the app's external pictures
 * directory. It then sends that file as a multipart part named "file" with a bearer token.
 * executeUseCase runs synchronously and returns what ApiCallHelper.execute yields with
 * UploadSrcMapper, and it rethrows every failure to the caller.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment
import com.dorvevia.sapomarket.SAApplication
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ImageUploadUseCase : UseCase<ImageUploadUseCase.RequestValue, String>() {
    override fun executeUseCase(requestValue: RequestValue): String {
        val context = SAApplication.getInstance().applicationContext

        val fileName = requestValue.path

        val uploadFile = try {
            var bitmap = BitmapFactory.decodeFile(fileName)
            var ei: ExifInterface? = null
            // Stays 0 if reading EXIF fails, and ei stays null, so both paths below give no
            // rotation.
            var orientation = 0
            try {
                ei = ExifInterface(fileName)
                orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Only the three rotate tags turn the bitmap; mirrored, normal and unknown
            // orientations keep it as decoded, e.g. ORIENTATION_ROTATE_270 gives a preRotate of
            // 270 degrees.
            val rotationAngle =
                when {
                    ei == null -> 0
                    orientation == ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    orientation == ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    orientation == ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }

            if (rotationAngle != 0) {
                val matrix = Matrix()
                matrix.preRotate(rotationAngle.toFloat())
                // Builds a new bitmap through the matrix, so for 90 and 270 the width and height
                // come out swapped; true asks for filtering.
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_${timeStamp}_"
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // createTempFile adds a random part to the prefix, so two uploads in the same second
            // still get different files; a null storageDir falls back to the default temp
            // directory.
            val temp = File.createTempFile(imageFileName, ".jpg", storageDir)
            val outStream = FileOutputStream(temp)
            // use closes the stream even if compress throws; 70 is the JPEG quality on a 0 to 100
            // scale.
            outStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 70, it) }
            temp
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw ex
        }

        val mediaType = "image/*".toMediaTypeOrNull()
        val fileBody = uploadFile.asRequestBody(mediaType)
        val body = MultipartBody.Part.createFormData("file", uploadFile.name, fileBody)

        val token = SAApplication.getDataStore().getToken()
        // A null or empty token stops the upload with MissingTokenException before any request is
        // built.
        if (token.isNullOrEmpty()) throw MissingTokenException()
        try {
            val call = DomainRetrofitConfig().getRetrofit()
                .create(MainWebService::class.java)
                .uploadImage("Bearer $token", body)
            return ApiCallHelper.execute(call, UploadSrcMapper)
        } catch (ex: Exception) {
            throw ex
        }
    }

    data class RequestValue(val path: String) : UseCase.RequestValues
}
