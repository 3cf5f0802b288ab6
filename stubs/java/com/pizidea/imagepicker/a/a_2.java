/* Stand-in for AndroidImagePicker's bean.ImageItem under the obfuscated name com.pizidea.imagepicker.a.a_2: a picked image's path, name and time. */
package com.pizidea.imagepicker.a;

public class a_2 {
	public String path;
	public String name;
	public long time;

	public a_2(String path, String name, long time) {
		this.path = path;
		this.name = name;
		this.time = time;
	}
}
