/*
 * Abstract grouping type with no members of its own, shared by the restrict-rule and lower-bound
 * delete violation exceptions.
 */
package com.ibm.iis.xmeta.client.exception.data;

/** 
 * @see DeleteViolatesRestrictRuleException
 * @see DeleteViolatesLowerBoundException
 *   
 */
public abstract class DeleteRulesConstraintViolationException extends ConstraintViolationException
{
	private static final long serialVersionUID = 6895828465426278636L;
}
