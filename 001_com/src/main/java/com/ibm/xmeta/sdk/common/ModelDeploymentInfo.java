package com.ibm.xmeta.sdk.common;

import java.io.Serializable;
import java.util.Date;

/**
 * The class to represent history of deployed model.
 * 
 */
public class ModelDeploymentInfo implements Serializable {

	private static final long serialVersionUID = -3153219844785482326L;
	private String rid_;
	private String nsUri_;
	private String modelName_;
	private String userName_;
	private long date_;
	private int deploymentStatus_;
	private Boolean convertedDeployment_;
	private long primeKeyHolder_;

	private ModelDeploymentInfo() {
	}

	/**
	 * Constructor to create a new record.
	 * 
	 * @param rid
	 *            the rid of the deployment record
	 * @param nsUri
	 *            the namespace URI of the model
	 * @param modelName
	 *            the name of the model
	 * @param userName
	 *            the user name
	 * @param status
	 *            the status of the deployment
	 * @param convertedDeployment
	 *            indication if the model is a converted deployment
	 */
	public ModelDeploymentInfo(String rid, String nsUri, String modelName,
			String userName, ModelDeploymentStatus status,
			boolean convertedDeployment) {
		rid_ = rid;
		nsUri_ = nsUri;
		modelName_ = modelName;
		userName_ = userName;
		// Creation time in milliseconds since the epoch. getDate wraps it in a new Date each time,
		// so callers cannot change the stored value.
		date_ = new Date().getTime();
		// Only the int code of the status is kept; getDeploymentStatus builds a new
		// ModelDeploymentStatus from it on each call.
		deploymentStatus_ = status.getStatus();
		convertedDeployment_ = new Boolean(convertedDeployment);
		// Derived from the time, the status code and the rid hash: date 1000, status 2 and hash 5
		// give 1003. A null rid throws here, and setStatus never recomputes this value.
		primeKeyHolder_ = date_ - deploymentStatus_ + rid.hashCode();
	}

	/**
	 * Constructor to create a new record.
	 * 
	 * @param rid
	 *            the rid of the deployment record
	 * @param nsUri
	 *            the namespace URI of the model
	 * @param modelName
	 *            the name of the model
	 * @param userName
	 *            the user name
	 * @param status
	 *            the status of the deployment
	 */
	public ModelDeploymentInfo(String rid, String nsUri, String modelName,
			String userName, ModelDeploymentStatus status) {
		this(rid, nsUri, modelName, userName, status, false);
	}

	/**
	 * Returns the namespace URI of the model.
	 * 
	 * @return the namespace URI of the model
	 */
	public String getNsUri() {
		return nsUri_;
	}

	/**
	 * Returns the model name.
	 * 
	 * @return the model name
	 */
	public String getModelName() {
		return modelName_;
	}

	/**
	 * Returns the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName() {
		return userName_;
	}

	/**
	 * Returns the date.
	 * 
	 * @return the date.
	 */
	public Date getDate() {
		return new Date(date_);
	}

	/**
	 * Returns the RID component.
	 * 
	 * @return the RID component.
	 */
	public String getRidPart() {
		return rid_;
	}

	/**
	 * Returns the deployment status.
	 * 
	 * @return the deployment status.
	 */
	public ModelDeploymentStatus getDeploymentStatus() {
		return new ModelDeploymentStatus(deploymentStatus_);
	}

	/**
	 * Set status of deployment.
	 * 
	 * @param status
	 *            Status of deployment
	 */
	public void setStatus(ModelDeploymentStatus status) {
		deploymentStatus_ = status.getStatus();
		// Each status change also resets the date, so getDate reports the time of the last change,
		// not of creation.
		date_ = new Date().getTime();
	}

	/**
	 * Indicates if the model is a converted deployment.
	 * 
	 * @return true if it is a converted deployment.
	 */
	public boolean isConvertedDeployment() {
		return convertedDeployment_;
	}
}
