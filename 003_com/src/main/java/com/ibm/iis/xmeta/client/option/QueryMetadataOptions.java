package com.ibm.iis.xmeta.client.option;

/**
 * Defines options that can be used to alter the way metadata is returned by
 * Model Service queries
 */
public class QueryMetadataOptions extends BaseOptions
{
	
	private static final long serialVersionUID = 174167059135945672L;
	/**
	 * Both flags start false, so BigInteger values stay BigInteger and base values are returned.
	 */
	private boolean retrieveBigIntAsTimestamp_ = false;
	private boolean literalOnly_ = false;
	
	/**
	 * Shared instance built with true for BaseOptions. Use the public constructor to change either
	 * flag.
	 */
	public final static QueryMetadataOptions DEFAULT = new QueryMetadataOptions(true);
	
	/**
	 * Private, so DEFAULT is the only instance created with immutable set to true.
	 */
	private QueryMetadataOptions(boolean immutable)
	{
		super(immutable);
	}
	
	/**
	 * Creates a new instance of the QueryMetadataOptions object.
	 */
	public QueryMetadataOptions()
	{
		super(false);
	}
	
	/**
	 * @return whether QueryMetadata objects should return BigInteger as Timestamp
	 */
	public boolean isRetrieveBigIntAsTimestamp()
	{
		return retrieveBigIntAsTimestamp_;
	}
	
	/**
	 * Sets whether QueryMetadata objects should return BigInteger as Timestamp
	 * @param retrieveBigIntAsTimestamp true: BigInteger values in result will be returned as Timestamp
	 * false: BigInteger values in result will be returned as BigInteger
	 */
	public void setRetrieveBigIntAsTimestamp(boolean retrieveBigIntAsTimestamp)
	{
		checkImmutable();
		retrieveBigIntAsTimestamp_ = retrieveBigIntAsTimestamp;
	}

	/**
	 * @return whether the query is literal only
	 */
	public boolean isLiteralOnly()
	{
		return literalOnly_;
	}

	/**
	 * Sets whether the query is literal only
	 * @param literalOnly true: returns only values which are literals, false: returns base value
	 */
	public void setLiteralOnly(boolean literalOnly)
	{
		checkImmutable();
		this.literalOnly_ = literalOnly;
	}
}
