/*
 * Wraps an SDK TTImage so that a missing image reads as width and height 0, an empty URL and not
 * valid, instead of throwing; when an image is present, each getter returns the TTImage value
 * directly.
 */
package app.mediation;

import com.bytedance.sdk.openadsdk.TTImage;

public class ImageInfo

{
	public TTImage image;

	public ImageInfo(TTImage image)
	{
		this.image = image;
	}

	/**
	 * 图片高度
	 * 
	 * @return 图片高度
	 */
	public int getHeight() {

		if(image == null) {
			return 0;
		} else {

			return image.getHeight();
		}
	}


	/**
	 * 图片宽度
	 * 
	 * @return 图片宽度
	 */
	public int getWidth() {
		if(image == null) {
			return 0;
		} else {
			return image.getWidth();
		}
	}

	/**
	 * 图片链接
	 * 
	 * @return 网络链接
	 */
	public String getImageUrl() {
		if(image == null) {
			return "";
		} else {
			return image.getImageUrl();
		}
	}


	/**
	 * 图片是否有效.true有效
	 * 
	 * @return true可用,false不可用
	 */
	public boolean isValid() {
		if(image == null) {
			return false;
		} else {
			return image.isValid();
		}
	}
}
