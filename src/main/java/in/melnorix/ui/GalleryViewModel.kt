package `in`.melnorix.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Loads the content Uris of the images or videos in one MediaStore folder. Every load emits, even a
 * list equal to the last one, so the screen always hides its progress bar; the last list is
 * replayed to a collector that starts again.
 */
class GalleryViewModel : ViewModel() {

    private val _imageFlow = MutableSharedFlow<List<Uri>>(replay = 1)
    val imageFlow: SharedFlow<List<Uri>> = _imageFlow

    private val _videoFlow = MutableSharedFlow<List<Uri>>(replay = 1)
    val videoFlow: SharedFlow<List<Uri>> = _videoFlow

    /**
     * dirPath is a relative path with a trailing slash, e.g. "Pictures/MyApp/".
     */
    fun getImages(contentResolver: ContentResolver, dirPath: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            _imageFlow.emit(
                queryFolder(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dirPath)
            )
        }
    }

    fun getVideos(contentResolver: ContentResolver, dirPath: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            _videoFlow.emit(
                queryFolder(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dirPath)
            )
        }
    }

    private fun queryFolder(
        contentResolver: ContentResolver,
        collection: Uri,
        dirPath: String?
    ): List<Uri> {
        val uris = ArrayList<Uri>()
        contentResolver.query(
            collection,
            arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.RELATIVE_PATH} = ?",
            arrayOf(dirPath),
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)))
            }
        }
        return uris
    }
}
