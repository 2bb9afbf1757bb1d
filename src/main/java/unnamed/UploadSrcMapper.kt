/*
 * Function object that maps an image upload response to its src string.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.upload.UploadImageResponse

object UploadSrcMapper : (UploadImageResponse) -> String {
    override fun invoke(it: UploadImageResponse): String {
        return it.src
    }
}
