/*
 * Binds a fixed list of Uris to image rows, one row per element, and loads each with Glide into
 * itemImage. The list is taken once in the constructor and is never diffed. Showing changed
 * contents needs a new adapter or a notify call made from outside.
 */
package `in`.melnorix.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import `in`.melnorix.R
import `in`.melnorix.databinding.RowGalleryItemBinding

class GalleryAdapterOld(private val uris: List<Uri>, private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<GalleryAdapterOld.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAdapterOld.ViewHolder {
        // Passing parent with attachToRoot false applies the row's layout params without adding
        // the row to the RecyclerView, which does that itself.
        return ViewHolder(RowGalleryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: GalleryAdapterOld.ViewHolder, position: Int) {
        Glide.with(holder.binding.root)
            .load(uris[position])
            .transition(DrawableTransitionOptions.withCrossFade())
            .override(holder.binding.itemImage.width, holder.binding.itemImage.height)
            .error(R.color.color_gray)
            .placeholder(R.color.color_gray)
            .into(holder.binding.itemImage)
    }

    override fun getItemCount(): Int {
        return uris.size
    }

    inner class ViewHolder(val binding: RowGalleryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read at tap time, so the index passed to onItemClick reflects any
            // moves since binding.
            binding.itemImage.setOnClickListener { onItemClick(adapterPosition) }
        }
    }
}
