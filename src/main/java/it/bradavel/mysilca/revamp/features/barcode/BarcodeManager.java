/*
 * Keeps the barcode order state that several screens share in one process-wide object: the
 * selected flow number, profile, barcode image string, web service response, address list and
 * chosen distributor. Getters and setters do no checks, so each value stays until it is
 * overwritten; flowSelected starts at 0.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import it.bradavel.mysilca.model.AddressBarcode;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.model.Barcli;
import it.bradavel.mysilca.model.ResponseFlowBarcode;

import java.util.ArrayList;

public class BarcodeManager {
	/**
	 * Created eagerly when the class loads; getInstance hands out this same object.
	 */
	private static BarcodeManager sInstance = new BarcodeManager();
	private Barcli barcliProfile;
	private String imageBarcode;
	private ResponseFlowBarcode responseFlowWs;
	private ArrayList<AddressBarcode> listBardes;
	/**
	 * Read by the screens to choose texts and flow records; this code compares it with 1 and 4.
	 */
	private int flowSelected;
	private AddressWholesaler addressDistributor;

	private BarcodeManager() {
	}

	public static BarcodeManager getInstance() {
		if (sInstance == null) {
			sInstance = new BarcodeManager();
		}
		return sInstance;
	}

	public AddressWholesaler getAddressDistributor() {
		return addressDistributor;
	}

	public void setAddressDistributor(AddressWholesaler addressDistributor) {
		this.addressDistributor = addressDistributor;
	}

	public Barcli getBarcliProfile() {
		return barcliProfile;
	}

	public int getFlowSelected() {
		return flowSelected;
	}

	public ArrayList<AddressBarcode> getListBardes() {
		return listBardes;
	}

	public ResponseFlowBarcode getResponseFlowWs() {
		return responseFlowWs;
	}

	public String getImageBarcode() {
		return imageBarcode;
	}

	public void setBarcliProfile(Barcli barcliProfile) {
		this.barcliProfile = barcliProfile;
	}

	public void setFlowSelected(int flowSelected) {
		this.flowSelected = flowSelected;
	}

	public void setListBardes(ArrayList<AddressBarcode> listBardes) {
		this.listBardes = listBardes;
	}

	public void setResponseFlowWs(ResponseFlowBarcode responseFlowWs) {
		this.responseFlowWs = responseFlowWs;
	}

	public void setImageBarcode(String imageBarcode) {
		this.imageBarcode = imageBarcode;
	}
}
