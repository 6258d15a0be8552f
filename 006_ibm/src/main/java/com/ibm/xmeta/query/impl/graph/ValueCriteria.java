/*
 * Models one comparison predicate of a query: a left expression node, an optional right value node
 * and a clause code, rendered back as text by getExpression. typeCheck checks both children, then
 * checkSyntax rejects reference and boolean-function operands, and checkTypeCompatibility
 * validates operand types for the clause. Along the way it rewrites the converted values of
 * literal operands in place, turning enum names, date strings, one-character strings and class()
 * names into numeric or pattern values.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.sql.Timestamp;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EcorePackage;

public class ValueCriteria extends SelectionCriteria
{
	private static final Logger logger_ = Logger.getLogger(ValueCriteria.class.getName());

	/**
	 * Clause codes run from 0 to 14, and each NOT_ code is its positive partner plus one, for
	 * example EQUAL 1 and NOT_EQUAL 2.
	 */
	public static final int NONE            =  0;// 00-0000000000000000
	public static final int EQUAL           =  1;// 00-0000000000000001
	public static final int NOT_EQUAL       =  2;// 00-0000000000000010
	public static final int GREATER         =  3;// 00-0000000000000011
	public static final int NOT_GREATER     =  4;// 00-0000000000000100
	public static final int LESS            =  5;// 00-0000000000000101
	public static final int NOT_LESS        =  6;// 00-0000000000000110
	public static final int LIKE            =  7;// 00-0000000000000111
	public static final int NOT_LIKE        =  8;// 00-0000000000001000
	public static final int IS_NULL         =  9;// 00-0000000000001001
	public static final int NOT_IS_NULL     = 10;// 00-0000000000001010
	public static final int IN              = 11;// 00-0000000000001011
	public static final int NOT_IN          = 12;// 00-0000000000001100
	public static final int CONTAINS        = 13;// 00-0000000000001101
	public static final int NOT_CONTAINS    = 14;// 00-0000000000001110

	protected TypedNode exprNode_ = null;
	/**
	 * Right operand; stays null when built with the two-argument constructor, as for null tests
	 * whose clause text already ends in null.
	 */
	protected TypedNode value_ = null;
	protected int clause_ = 0;

	public ValueCriteria(TypedNode exprNode, TypedNode value, int clause)
	{
		this(exprNode, clause);
		value_ = value;
		value_.setParent(this);
	}
	
	public ValueCriteria(TypedNode exprNode, int clause)
	{
		exprNode_ = exprNode;
		exprNode_.setParent(this);
		clause_ = clause;
	}
	
	public int getClause()
	{
		return clause_;
	}
	
	public int getType()
	{
		return VALUE_CRITERIA;
	}
	
	
	public boolean isValueCriteria()
	{
		return true;
	}
	
	public TypedNode getValue()
	{
		return value_;
	}

	public String getExpression()
	{
		// Null tests skip value_ since it may be null; a negated IS_NULL on an operand rendering
		// as x gives "not x = null".
		if (clause_ == IS_NULL || clause_ == NOT_IS_NULL)
		{
			return (negated_ ? "not " : "") + exprNode_.getExpression() + 
				getClauseText(); 
		}
		else
		{
			// Other clauses render operand, spaced operator, operand: EQUAL with operands a and 5
			// gives "a = 5".
			return (negated_ ? "not " : "") + exprNode_.getExpression() + 
			getClauseText() +
			value_.getExpression();			
		}
	}

	/**
	 * Maps the code to operator text with surrounding spaces; complements print as their opposite
	 * operator, so NOT_GREATER is <=, and a code with no case, such as NONE, yields null.
	 */
	public String getClauseText()
	{
		String result = null;
		switch(clause_)
		{
		case EQUAL:
			result = " = ";
			break;
		case NOT_EQUAL:
			result = " != ";
			break;
		case GREATER:
			result = " > ";
			break;
		case NOT_GREATER:
			result = " <= ";
			break;
		case LESS:
			result = " < ";
			break;
		case NOT_LESS:
			result = " >= ";
			break;
		case LIKE:
			result = " like ";
			break;
		case NOT_LIKE:
			result = " not like ";
			break;
		case IS_NULL:
			result = " = null";
			break;
		case NOT_IS_NULL:
			result = " != null";
			break;
		case IN:
			result = " in ";
			break;
		case NOT_IN:
			result = " not in ";
			break;
		case CONTAINS:
			result = " contains ";
			break;
		case NOT_CONTAINS:
			result = " not contains ";
			break;
		}
		return result;
		
	}
	
	public TypedNode getExpressionNode()
	{
		return exprNode_;
	}
	
	@Override
    public void typeCheck() throws QueryException
	{
		// Children are checked first so their type_ fields are set before the syntax and
		// compatibility checks read getType.
		exprNode_.typeCheck();
		if(value_ != null)
		{
			value_.typeCheck();
		}
		checkSyntax();
		checkTypeCompatibility();
	}
	
	/**
	 * A path operand that stops at a reference rather than an attribute is allowed only on the
	 * left, single-valued, with IS_NULL or NOT_IS_NULL; on the right it always fails.
	 * Boolean-valued function operands fail on either side.
	 */
	private void checkSyntax() throws QueryException
	{
		if ((exprNode_ instanceof PathNode && !((PathNode)exprNode_).hasAttributeAccessed() &&
			  (((PathNode)exprNode_).isMany() || (getClause() != IS_NULL && getClause() != NOT_IS_NULL))) || 
			  (value_ instanceof PathNode && !((PathNode)value_).hasAttributeAccessed()))
		{
			throw new QueryException("Invalid comparison: References may not be " + 
					 "compared except for comparisons of multiplicity-one references to null");
		}
		else if ((isBooleanFunc(exprNode_) || isBooleanFunc(value_)))
		{
			throw new QueryException("Boolean functions cannot be used in comparisons");
		}
			
	}
	
	private boolean isBooleanFunc(Object node)
	{
		// Non-function nodes, including null, are never boolean functions; the type is compared by
		// identity with the Ecore EBoolean classifier.
		if (!(node instanceof FunctionNode))
		{
			return false;
		}
		FunctionNode fn = (FunctionNode) node;
		return (fn.getType() == EcorePackage.eINSTANCE.getEBoolean());
	}

	/**
	 * Guards the detailed check: an unbound parameter on either side skips it entirely, and a
	 * parameter bound to null passes only with =, !=, contains or not contains.
	 */
	public void checkTypeCompatibility() throws QueryException
	{
		// Abort this test if the node refers to a
		// parameter which has not yet been bound
		if((exprNode_ instanceof ParameterNode &&
			!((ParameterNode)exprNode_).isBound()) ||
			(value_ instanceof ParameterNode &&
			!((ParameterNode)value_).isBound()))
		{
			return;
		}
		
		// A parameter bound to the null value has a null "type"
		if((exprNode_ instanceof ParameterNode && exprNode_.getType() == null) ||
				(value_ instanceof ParameterNode && value_.getType() == null))
		{
			if(clause_ == EQUAL || clause_ == NOT_EQUAL || 
					clause_ == NOT_CONTAINS || clause_ == CONTAINS)
			{
				return;
			}
			else
			{
				throw new QueryException("Unsupported '" + getClauseText() + "' operator for null value bound.");
			}
		}

		EClassifier valueType = null;
		if(value_ != null)
		{
			valueType = value_.getType();
		}
		checkTypeCompatibility(exprNode_.getType(), valueType, value_);
	}
	
	/**
	 * Handles class() and package() on either side first, then validates by clause. Literal
	 * conversions run before the type tests, so a literal may already hold a converted value when
	 * a later test throws.
	 */
	protected void checkTypeCompatibility(EClassifier exprType, EClassifier valueType, 
			TypedNode value) throws QueryException
	{
		if(exprNode_ instanceof FunctionNode)
		{
			XMetaConstants.Function function = ((FunctionNode)exprNode_).getFunction();
			
			if (function == XMetaConstants.Function.CLASS ||
				function == XMetaConstants.Function.PACKAGE)
			{
				testClassOrPackageComparison(value, function);
			}
		}

		if(value instanceof FunctionNode)
		{
			XMetaConstants.Function function = ((FunctionNode)value).getFunction();
			
			if (function == XMetaConstants.Function.CLASS ||
				function == XMetaConstants.Function.PACKAGE)
			{
				testClassOrPackageComparison(exprNode_, function);
			}
		}

		// IS_NULL, NOT_IS_NULL and NONE have no case, so they pass with no type test and a null
		// valueType is never read for them.
		switch(clause_)
		{
		case EQUAL:
		case NOT_EQUAL:
		case GREATER:
		case NOT_GREATER:
		case LESS:
		case NOT_LESS:
		case IN:
		case NOT_IN:
		case CONTAINS:
		case NOT_CONTAINS:
			// Special test for use of "contains" operator.
			if(clause_ == CONTAINS || clause_ == NOT_CONTAINS)
			{
				checkTypesForContains(value);
			}
			// With an enum on one side and a literal on the other, the literal's converted value
			// becomes the int value of the matching enum literal.
			if(exprType.eClass().getName().equals("EEnum") && getLiteralNode(value)!= null)
			{
				//convert the literal to the integer value of the matching enum literal
				convertLitToEEnumValue(exprType, valueType.getName(), getLiteralNode(value));
			}
			if(valueType.eClass().getName().equals("EEnum" ) && getLiteralNode(exprNode_)!= null)
			{
				//the same as above but we will need to change the expr
				convertLitToEEnumValue(valueType, exprType.getName(), getLiteralNode(exprNode_));
			}
			// The date string is parsed by Timestamp.valueOf, so it must use the yyyy-mm-dd
			// hh:mm:ss form, read in the default time zone; any other form throws
			// IllegalArgumentException.
			if(exprType.getName().equals("EDate") && 
					valueType.getName().equals("EString") &&
					getLiteralNode(value) != null)
			{
				// the value to be converted is always a String literal
				LiteralNode valueLit = getLiteralNode(value);
				valueLit.setConvertedValue(getLongDateFromString(
						(String)(valueLit.getValue())));
			}
			if(valueType.getName().equals("EDate") &&
					exprType.getName().equals("EString") &&
					getLiteralNode(exprNode_) != null)
			{
				// the value to be converted is always a String literal
				LiteralNode exprLit = getLiteralNode(exprNode_);
				exprLit.setConvertedValue(getLongDateFromString(
						(String)(exprLit.getValue())));
			}
			if (exprType.getName().equals(BaseAttributes.XMETA_TEXT) ||
					valueType.getName().equals(BaseAttributes.XMETA_TEXT))
			{
				throw new QueryException(
						"Invalid comparison for attribute of type XMetaText");
			}
			// Booleans compare only with booleans and only through = or !=; the break skips the
			// remaining type tests.
			if(isBooleanType(exprType))
			{
				if(!isBooleanType(valueType) ||
						((clause_!=EQUAL) && (clause_!=NOT_EQUAL)))
				{
					throw typeMisMatchException(exprType, valueType);
				}
				else
				{
					break;
				}
			}
			// Char against a string literal: "A" becomes the int 65 and is re-type-checked, a
			// longer string throws, and an empty string stays unconverted yet is accepted.
			if(isCharType(exprType))
			{
				if(!isCharType(valueType))
				{
					if(getLiteralNode(value) != null && isStringType(valueType))
					{
						// We convert the string to a char if the string
						// length is exactly 1
						
						// Well for some reason it seems that Java will permit
						// comparison of char to strings. This does not seem
						// to make sense, but if the string is a single character
						// then lets pretend that we are comparing a char. (But
						// note that with a multi-byte decomposed unicode character
						// this will not work.
						LiteralNode ln = getLiteralNode(value);
						String str = (String)ln.getConvertedValue();
						if(str.length() > 1)
						{
							throw typeMisMatchException(exprType, valueType);
						}
						else if(str.length() == 1)
						{
							char theChar = str.charAt(0);
							int ascii = (int)theChar;
							ln.setConvertedValue(ascii);
							ln.typeCheck();
						}
						break;
					}
					else
					{
						throw typeMisMatchException(exprType, valueType);
					}
				}
				else
				{
					break;
				}
			}
			else if(isNumericType(exprType))
			{
				if(!isNumericType(valueType))
				{
					//if the comparison involves an EDate type, we allow 
					//integral types to be used as long as they represent a constant (not an attribute)
					if(valueType.getName().equals("EDate"))
					{
						if(getLiteralNode(exprNode_) != null 
								&& 
								(exprType.getName().equals("ELong") || exprType.getName().equals("ELongObject") ||
								exprType.getName().equals("EInt") || exprType.getName().equals("EIntegerObject"))	
						
						)
						{
							break;
						}
						else
						{
							throw typeMisMatchException(exprType, valueType);
						}
					}
					//if the comparison involves an enumerated type, we allow 
					//integral types to be used
					else if(valueType.eClass().getName().equals("EEnum"))
					{
						if(exprType.getName().equals("EInt") || exprType.getName().equals("EIntegerObject"))
							break;
						else
							throw typeMisMatchException(exprType, valueType);
					}
					
					else throw typeMisMatchException(exprType, valueType);
				}
				else
				{
					break;
				}
			}
			else if(exprType.getName().equals("EDate"))
			{
				if(!valueType.getName().equals("EDate") && 
						(getLiteralNode(value) == null || (!valueType.getName().equals("EString") && 
								!valueType.getName().equals("ELong") && 
								!valueType.getName().equals("EInt"))))
				{
					throw typeMisMatchException(exprType, valueType);
				}
				else
				{
					break;
				}
			}
			else if(isStringType(exprType))
			{
				if(isStringType(valueType) || valueType.eClass().getName().equals("EEnum"))
				{
					break;
				}
				else if(!(getLiteralNode(exprNode_) != null
						&& (isCharType(valueType) || valueType.getName().equals("EDate"))))
				{ 
					throw typeMisMatchException(exprType, valueType);
				}
				else if(getLiteralNode(exprNode_) != null
						&& isCharType(valueType))
				{
					// We convert the string to a char if the string
					// length is exactly 1
					
					// Well for some reason it seems that Java will permit
					// comparison of char to strings. This does not seem
					// to make sense, but if the string is a single character
					// then lets pretend that we are comparing a char. (But
					// note that with a multi-byte decomposed unicode character
					// this will not work.
					LiteralNode ln = getLiteralNode(exprNode_);
					String str = (String)ln.getConvertedValue();
					if(str.length() > 1)
					{
						throw typeMisMatchException(exprType, valueType);
					}
					else if(str.length() == 1)
					{
						char theChar = str.charAt(0);
						int ascii = (int)theChar;
						ln.setConvertedValue(ascii);
						ln.typeCheck();
					}
					break;
				}
			}
			// Types not covered above, such as an enum or class type on the left, leave the switch
			// without further tests.
			break;
		case LIKE:
		case NOT_LIKE:
			// Like needs an EString or XMetaText left side and an EString right side; an integer
			// attribute with like throws.
			if(!(exprType.getName().equals("EString") || 
					exprType.getName().equals(BaseAttributes.XMETA_TEXT)) ||
					!valueType.getName().equals("EString"))
			{
				throw new QueryException(
						"Invalid argument for 'like' operator.");
			}
			break;
			
		}
	}
	
	/**
	 * Contains needs a literal right side, directly or through a parameter, and a multi-valued
	 * path on the left; a non-path left side is only logged.
	 */
	private void checkTypesForContains(TypedNode value) throws QueryException
	{
		// For "contains" operator, the second argument must be a literal.
		if(getLiteralNode(value) == null)
		{
			throw new QueryException("Invalid argument for 'contains' operator - " +
			  "second argument must be a literal.");
		}
		if(exprNode_ instanceof PathNode)
		{
			if(!((PathNode)exprNode_).isMany())
			{
				throw new QueryException("Invalid attribute for 'contains' operator - " +
						"attribute must be multi-valued");
			}
		}
		else
		{
			logger_.severe("Internal error: unexpected expression node " 
					+ exprNode_);
		}
	}
	
	/**
	 * Returns rather than throws, so callers write throw around it; the message names both types
	 * and the rendered predicate.
	 */
	protected QueryException typeMisMatchException(
			EClassifier type1, EClassifier type2)
	{
		return new QueryException("Invalid comparison of type "
				+ type1.getName() + " with type " + type2.getName()
				+ ". (" + getExpression() + ")");
	}
	
	/**
	 * Only = or != against a literal are allowed, and package() is then refused. For class(), the
	 * literal names a classifier in the default package; an EClass supplies its prefix, otherwise
	 * the prefix stays "0". The converted value becomes prefix plus ".%", so an unknown name gives
	 * "0.%".
	 */
	private void testClassOrPackageComparison(TypedNode val,
			XMetaConstants.Function functionCode) throws QueryException
	{
		if(!((clause_ == EQUAL || clause_ == NOT_EQUAL) &&
				getLiteralNode(val) != null))
		{
			throw new QueryException("Unsupported combined use of " +
				"comparison operator and function in expression: " 
				+ getExpression());
		}
		LiteralNode lNode = getLiteralNode(val);
		if(functionCode == XMetaConstants.Function.PACKAGE)
		{
			throw new QueryException(
					"Package() function not currently supported in XMQL predicates");
		}
		String ridPrefix = "0";
		EClassifier clazz = getDefaultPackage().getEClassifier((lNode.getValue()).toString()); 
		if(clazz != null && clazz instanceof EClass)
		{
			try
			{
				ridPrefix =	AnnotationUtils.getPrefixForClass((EClass)clazz);
			}
			catch(ModelComplianceException e)
			{
				throw new QueryException(
						"Non-compliant model encountered when translating class() function");
			}
		}
		String value = ridPrefix + ".%";
		lNode.setConvertedValue(value);
	}
	
	/**
	 * Yields the node itself for a literal, the held value for a parameter, and null for any other
	 * node, which callers read as not a constant.
	 */
	protected LiteralNode getLiteralNode(TypedNode tNode)
	{
		if(tNode instanceof LiteralNode)
		{
		   return (LiteralNode)tNode;
		}
		else if(tNode instanceof ParameterNode)
		{
			return ((ParameterNode)tNode).getValue();
		}
		return null;
	}
	
	
	// Converts the literal to the integer value of the matching enum literal
	private void convertLitToEEnumValue(EClassifier exprType, String valueClass, LiteralNode valueLit) throws QueryException
	{
		if (valueClass.equals("EString"))
		{
			// the literal will be an EEnumLiteral
			EEnumLiteral literal = ((EEnum)exprType).getEEnumLiteral((String)(valueLit.getValue()));
			if (literal == null)
			{
				throw new QueryException(
						"Invalid enumeration type value used in comparison: " + valueLit);
			}
			valueLit.setConvertedValue(literal.getValue());
		}
		else
		{
			// the literal will be an EEnumLiteral
			EEnumLiteral literal = ((EEnum)exprType).getEEnumLiteral(Integer.parseInt(valueLit.toString()));
			if (literal == null)
			{
				throw new QueryException(
						"Invalid enumeration type value used in comparison: " + valueLit);
			}
			valueLit.setConvertedValue(literal.getValue());
		}
	}
	
	/**
	 * Milliseconds since the epoch for a timestamp string read in the default time zone.
	 */
	protected Long getLongDateFromString(String value)
	{
		return Timestamp.valueOf(value).getTime(); 
	}

    public boolean hasAggregate()
    {
  		if(exprNode_.hasAggregation() ||
  			(value_ != null && value_.hasAggregation()))
  		{
  			return true;
  		}
  		return false;
    }
    
    /**
     * After cloning, exprNode_ and value_ have the copy as their parent, not this instance.
     */
    public Object clone()
    {
    	Object result = super.clone();
        exprNode_.setParent((IQueryNode)result);
        if(value_ != null)
        {
           value_.setParent((IQueryNode)result);
        }
 	    return result;
    }
    
    private boolean isStringType(EClassifier eType)
	{
    	return isStringType(eType.getName());
	}

	private boolean isStringType(String typeName)
	{
		boolean stringType = false;
		if(typeName.equals("EString"))
		{
			stringType = true;
		}
		return stringType;
	}
	
	private boolean isCharType(EClassifier eType)
	{
		return isCharType(eType.getName());
	}
	
	private boolean isCharType(String typeName)
	{
		boolean charType = false;
		if(typeName.equals("EChar") || 
				typeName.equals("ECharacterObject"))
		{
			charType = true;
		}
		return charType;
	}
	
	private boolean isBooleanType(EClassifier eType)
	{
		return isBooleanType(eType.getName());
	}
	
	private boolean isBooleanType(String typeName)
	{
		boolean booleanType = false;
		if(typeName.equals("EBoolean") ||
				typeName.equals("EBooleanObject"))
		{
			booleanType = true;
		}
		return booleanType;
	}
	
	private boolean isNumericType(EClassifier eType)
	{
		return isNumericType(eType.getName());		
	}
	
	/**
	 * Unlike TypedNode.isIntegerType this also accepts float and double types; EDate and EChar are
	 * not numeric.
	 */
	private boolean isNumericType(String typeName)
	{
		if (typeName.equals("EByte") || 
			typeName.equals("EByteObject") || 
			typeName.equals("EFloat") || 
			typeName.equals("EFloatObject") || 
			typeName.equals("ELong") || 
			typeName.equals("ELongObject") ||
			typeName.equals("EDouble") || 
			typeName.equals("EDoubleObject") || 
			typeName.equals("EInt") || 
			typeName.equals("EIntegerObject") ||
			typeName.equals("EShort") || 
			typeName.equals("EShortObject"))
		{
			return true;
		}
		return false;
	}
}
