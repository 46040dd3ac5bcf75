package skt.contact.cropimage;

import android.net.Uri;

import java.util.HashMap;

/**
 * A list of IImage items addressed by position. getImageAt, getImageIndex and removeImageAt share
 * the same positions, and getCount and isEmpty describe the same list.
 */
public interface IImageList {
	/**
	 * @return the number of items in the image list
	 */
	public int getCount();

	/**
	 * Get the image for the given index.
	 * 
	 * @param position
	 *            index in the list
	 * @return the image represented by position
	 */
	public IImage getImageAt(int position);

	/**
	 * @param uri
	 *            the {@link android.net.Uri} of the image to be retrieved.
	 * @return the image for the given uri
	 */
	public IImage getImageForUri(Uri uri);

	/**
	 * @param image
	 * @return the index in the list of the image specified by image
	 */
	public int getImageIndex(IImage image);

	/**
	 * Removes the given image.
	 * 
	 * @param image
	 * @return <code>true</code> if successfully removed
	 */
	public boolean removeImage(IImage image);

	/**
	 * @return the bucket ids of the list
	 */
	public HashMap<String, String> getBucketIds();

	/**
	 * @param position
	 * @return <code>true</code> if successfully removed
	 */
	public boolean removeImageAt(int position);

	/**
	 * Close the list
	 */
	public void close();

	/**
	 * @return true if the list is empty, false otherwise
	 */
	public boolean isEmpty();
}
