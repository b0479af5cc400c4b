/*
 * Media kinds; GalleryAdapter gives video rows only to VIDEO and image rows to the rest.
 */
package `in`.melnorix

enum class MediaType {
    IMAGE,
    VIDEO,
    IMAGE_VIDEO
}
