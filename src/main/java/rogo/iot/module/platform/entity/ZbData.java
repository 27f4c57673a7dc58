/*
 * Gson-mapped container with a string array under the JSON key model and an int array under zbd;
 * the no-argument constructor leaves both null.
 */
package rogo.iot.module.platform.entity;

import com.google.gson.annotations.SerializedName;

public class ZbData {
	@SerializedName("model")
	private String[] model;
	@SerializedName("zbd")
	private int[] zbd;
	public ZbData() {}
	public ZbData(String[] model, int[] zbd) {
		this.model = model;
		this.zbd = zbd;
	}
	public String[] getModel() {
		return model;
	}
	public void setModel(String[] model) {
		this.model = model;
	}
	public int[] getZbd() {
		return zbd;
	}
	public void setZbd(int[] zbd) {
		this.zbd = zbd;
	}
}
