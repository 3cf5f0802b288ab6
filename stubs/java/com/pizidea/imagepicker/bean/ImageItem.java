/* Stand-in for AndroidImagePicker's ImageItem (com.pizidea.imagepicker.bean): a picked image's path, name and time. */
package com.pizidea.imagepicker.bean;

public class ImageItem {
	public String path;
	public String name;
	public long time;

	public ImageItem(String path, String name, long time) {
		this.path = path;
		this.name = name;
		this.time = time;
	}
}
