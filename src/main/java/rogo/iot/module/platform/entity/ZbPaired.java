/*
 * Holds one paired Zigbee device as Gson reads and writes it, with its address, product id and
 * data kept per endpoint. Every constructor starts with an empty endpoint map, so addZigbeeData
 * and getModels work before setZbDatas is called.
 */
package rogo.iot.module.platform.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ZbPaired {
	@SerializedName("mac")
	private String mac;
	@SerializedName("srcAddr")
	private int srcAddr;
	@SerializedName("productId")
	private String productId;
	@SerializedName("zbDatas")
	private HashMap<Integer, ZbData> zbDatas;

	public ZbPaired() {
		zbDatas = new HashMap<>();
	}
	public ZbPaired(int srcAddr, String productId) {
		this.srcAddr = srcAddr;
		this.productId = productId;
		zbDatas = new HashMap<>();
	}
	public ZbPaired(int srcAddr) {
		this.srcAddr = srcAddr;
		zbDatas = new HashMap<>();
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public int getSrcAddr() {
		return srcAddr;
	}
	public void setSrcAddr(int srcAddr) {
		this.srcAddr = srcAddr;
	}
	public void setZbDatas(HashMap<Integer, ZbData> zbDatas) {
		this.zbDatas = zbDatas;
	}
	/**
	 * Replaces any data already stored under this endpoint.
	 */
	public void addZigbeeData(int endpoint, ZbData zbData) {
		zbDatas.put(endpoint, zbData);
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * Collects the first model entry of each endpoint's data and skips repeats, in the map's
	 * iteration order; the list is empty when no endpoints are stored.
	 */
	public ArrayList<String> getModels() {
		ArrayList<String> models = new ArrayList<>();
		for (ZbData zd : zbDatas.values()) {
			if (!models.contains(zd.getModel()[0]))
				models.add(zd.getModel()[0]);
		}
		return models;
	}
	/**
	 * Returns the map itself, so changes a caller makes to it change this object.
	 */
	public HashMap<Integer, ZbData> getZbDatas() {
		return zbDatas;
	}
}
