/*
 * Generic wrapper for a reply. It holds the payload of type T under the info key, an error object
 * under error2 and a success flag. T is chosen by the code that parses the reply, and the nested
 * GsonError holds the error text, code and verbose text.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    /**
     * Info
     */
    @SerializedName("info")
    @Expose
    protected T data;
    @SerializedName("error2")
    @Expose
    private GsonError mError;
    @SerializedName("success")
    @Expose
    private Boolean mIsSuccess;


    public BaseResponse() {
        super();
    }

    public T getData() {
	return data;
    }

    public GsonError getError() {
	return mError;
    }

    /**
     * Unboxes mIsSuccess into a primitive, so a reply without a success key makes this throw
     * NullPointerException; only call it when that key is known to be present.
     */
    public boolean isSuccess() {
        return mIsSuccess;
    }


    public void setData(T data) {
	this.data = data;
    }


    public class GsonError {

	@SerializedName("error")
	@Expose
	private String error;
	/**
	 * A primitive int, so a missing errorCode reads as 0 rather than null.
	 */
	@SerializedName("errorCode")
	@Expose
	private int errorCode;
	@SerializedName("verboseError")
	@Expose
	private String verboseError;

	/**
	 * 
	 * @return
	 *     The error
	 */
	public String getError() {
	    return error;
	}

	/**
	 * 
	 * @param error
	 *     The error
	 */
	public void setError(String error) {
	    this.error = error;
	}

	/**
	 * 
	 * @return
	 *     The errorCode
	 */
	public int getErrorCode() {
	    return errorCode;
	}

	/**
	 * 
	 * @param errorCode
	 *     The errorCode
	 */
	public void setErrorCode(int errorCode) {
	    this.errorCode = errorCode;
	}

	/**
	 * 
	 * @return
	 *     The verboseError
	 */
	public String getVerboseError() {
	    return verboseError;
	}

	/**
	 * 
	 * @param verboseError
	 *     The verboseError
	 */
	public void setVerboseError(String verboseError) {
	    this.verboseError = verboseError;
	}
    }
}
