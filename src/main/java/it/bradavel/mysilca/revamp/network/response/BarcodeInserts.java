package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One barcode row to add, with the same fields as BarcodeDeletes. qt arrives as text and is
 * neither checked nor converted here.
 */
public class BarcodeInserts {

	@SerializedName("key")
	@Expose
	private String key;
	@SerializedName("article")
	@Expose
	private String article;
	@SerializedName("qt")
	@Expose
	private String qt;

	/**
	 * 
	 * @return
	 *     The key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 
	 * @param key
	 *     The key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 
	 * @return
	 *     The article
	 */
	public String getArticle() {
		return article;
	}

	/**
	 * 
	 * @param article
	 *     The article
	 */
	public void setArticle(String article) {
		this.article = article;
	}

	/**
	 * 
	 * @return
	 *     The qt
	 */
	public String getQt() {
		return qt;
	}

	/**
	 * 
	 * @param qt
	 *     The qt
	 */
	public void setQt(String qt) {
		this.qt = qt;
	}

}
