/*
 * Shows media Uris in a RecyclerView and diffs list updates through the supplied
 * AsyncDifferConfig. The MediaType fixed at construction decides the row layout for every item, so
 * one adapter never mixes image and video rows. Both holder kinds load a thumbnail with Glide and
 * report taps back through onItemClick with the holder's position.
 */
package `in`.melnorix.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import `in`.melnorix.MediaType
import `in`.melnorix.R
import `in`.melnorix.databinding.RowGalleryImageBinding
import `in`.melnorix.databinding.RowGalleryVideoBinding

class GalleryAdapter(private val mediaType: MediaType, differConfig: AsyncDifferConfig<Uri>, private val onItemClick: (Int) -> Unit) :
    ListAdapter<Uri, RecyclerView.ViewHolder>(differConfig) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored because the choice rests on the adapter-wide mediaType. IMAGE and
        // IMAGE_VIDEO both fall to image rows.
        return if (mediaType == MediaType.VIDEO) {
            VideoViewHolder(RowGalleryVideoBinding.inflate(LayoutInflater.from(parent.context)))
        } else {
            ImageViewHolder(RowGalleryImageBinding.inflate(LayoutInflater.from(parent.context)))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            // override requests a bitmap at the thumbnail view's width and height as they stand at
            // bind time. Gray shows while loading and also if loading fails.
            Glide.with(holder.binding.root)
                .load(getItem(position))
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(holder.binding.itemThumb.width, holder.binding.itemThumb.height)
                .error(R.color.color_gray)
                .placeholder(R.color.color_gray)
                .into(holder.binding.itemThumb)
        } else if (holder is VideoViewHolder) {
            Glide.with(holder.binding.root)
                .load(getItem(position))
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(holder.binding.itemThumb.width, holder.binding.itemThumb.height)
                .error(R.color.color_gray)
                .placeholder(R.color.color_gray)
                .into(holder.binding.itemThumb)
        }
    }

    inner class ImageViewHolder(val binding: RowGalleryImageBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read at click time rather than at bind time, so it matches the
            // item's current place after list changes. While the holder is being removed it can be
            // NO_POSITION, which is -1.
            binding.itemThumb.setOnClickListener { onItemClick(bindingAdapterPosition) }
        }
    }
    inner class VideoViewHolder(val binding: RowGalleryVideoBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.itemThumb.setOnClickListener { onItemClick(bindingAdapterPosition) }
        }
    }
}
