package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarcodeFlows {

	/**
	 * The single-letter keys "i" and "d" map to the indirect and direct flow objects. Each is null
	 * if its key is absent.
	 */
	@SerializedName("i")
	@Expose
	private BarcodeIndirectFlow i;
	@SerializedName("d")
	@Expose
	private BarcodeDirectFlow d;

	/**
	 * 
	 * @return
	 *     The i
	 */
	public BarcodeIndirectFlow getI() {
		return i;
	}

	/**
	 * 
	 * @param i
	 *     The i
	 */
	public void setI(BarcodeIndirectFlow i) {
		this.i = i;
	}

	/**
	 * 
	 * @return
	 *     The d
	 */
	public BarcodeDirectFlow getD() {
		return d;
	}

	/**
	 * 
	 * @param d
	 *     The d
	 */
	public void setD(BarcodeDirectFlow d) {
		this.d = d;
	}

}
