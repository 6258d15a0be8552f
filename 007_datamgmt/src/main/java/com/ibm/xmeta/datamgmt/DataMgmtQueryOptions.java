package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.option.BaseOptions;
import com.ibm.iis.xmeta.importexport.MatchByCaseEnum;

/**
 * This class represents the options used to control the behavior of query related option of the data managment Service API.
 * 
 */
public class DataMgmtQueryOptions extends BaseOptions{
	/**
	 * Java serialization compares this value with the one in a serialized stream. Changing it
	 * makes earlier serialized instances of this class unreadable.
	 */
	private static final long serialVersionUID = 1092088627720786494L;
	/**
	 * This option class contains all the default value of the data management query options.
	 */
	public static final DataMgmtQueryOptions DEFAULT = new DataMgmtQueryOptions(false, MatchByCaseEnum.DEFAULT_MATCH);
	
	/**
	 * These initializers run before either constructor body, so the private constructor's
	 * assignments replace them.
	 */
	private boolean treatNullReferenceAsAsterisk_ = false;
	private MatchByCaseEnum matchByCase_ = MatchByCaseEnum.DEFAULT_MATCH;

	/**
	 * Specifies whether the string matching in the query is case sensitive.
	 * @return MatchByCaseEnum 
	 */
	public MatchByCaseEnum getMatchByCase() {
		return matchByCase_;
	}

	/**
	 * @param matchByCase ,control the case sensitive of query
	 * @see #getMatchByCase()
	 */
	public void setMatchByCase(MatchByCaseEnum matchByCase) {
		checkImmutable();
		matchByCase_ = matchByCase;
	}
	/**
	 * Specifies if the option treatNullReferenceAsAsterisk is true (the effect is that specifying a query 
	 * matchpoint value of null become equivalent to (McProperty = *, where McProperty is the property that has the null 
	 * specified in the matchpoint).
	 * @return is treatNullReferenceAsAsterisk's value true.
	 */
	public boolean isTreatNullReferenceAsAsterisk() {
		return treatNullReferenceAsAsterisk_;
	}

	/**
	 * @param treatNullReferenceAsAsterisk, if treatNullrefernceAsAsterisk value is true , it can search the null reference data in repository.  
	 * @see #isTreatNullReferenceAsAsterisk()
	 */
	public void setTreatNullReferenceAsAsterisk(boolean treatNullReferenceAsAsterisk) {
		checkImmutable();
		treatNullReferenceAsAsterisk_ = treatNullReferenceAsAsterisk;
	}
	/**
	 * Create an instance of DataMgmtQueryOptions, and make the instance changeable.
	 */
	public DataMgmtQueryOptions(){ super(false); }
	
	/**
	 * Used only to build DEFAULT. Passing true to BaseOptions makes it the non-mutable kind, while
	 * the public constructor passes false.
	 */
	private DataMgmtQueryOptions(boolean treatNullReferenceAsAsterisk,MatchByCaseEnum matchByCase){
	    super(true);
		treatNullReferenceAsAsterisk_ = treatNullReferenceAsAsterisk;
		matchByCase_ = matchByCase;
	}
}
