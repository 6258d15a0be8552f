/*
 * Represents a function call in a query expression tree: it holds the function kind and its
 * argument nodes, renders them as name(arg1,arg2), and checks argument counts and types.
 * setArguments has to run before typeCheck, because it installs the argument list, makes this node
 * the parent of each argument, and starts a fresh argTypes_ list. typeCheck then fills argTypes_
 * in argument order by type-checking each child. After that, object-field functions and isEmpty
 * are checked inline, and the string and number functions go to typeCheckFunctions. Both paths end
 * by setting the inherited type_, and literal substr and locate positions are also bounded by the
 * maximum string length of the path attribute.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;
import com.ibm.xmeta.query.XMetaConstants.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

public class FunctionNode extends ExpressionNode {
    private XMetaConstants.Function function_;

    /**
     * Starts as an empty list, so getExpression renders name() and the argument count is zero
     * until setArguments is called.
     */
    private List arguments_ = Collections.emptyList();
    /**
     * Parallel to arguments_: index i holds the type of argument i. The indexes line up only
     * because setArguments creates an empty list and typeCheck then appends in iteration order.
     */
    private List argTypes_ = Collections.emptyList();

    /**
     * @param function - A value defined in XMetaConstants.Function.
     */
    public FunctionNode(int function) {
        super();
        // getByID maps the numeric id to its Function constant.
        this.function_ = XMetaConstants.Function.getByID(function);
    }

    /**
     * @param function - A value defined in XMetaConstants.Function.
     */
    public FunctionNode(XMetaConstants.Function function) {
        super();
        this.function_ = function;
    }

    /**
     * Returns the expression corresponding to the node (including the parameters)
     *
     * @return the expression
     */
    @Override
    public String getExpression() {
        // The argument part is left out when there are no arguments. For example, a function with
        // path arguments a and b renders as name(a,b).
        return getPrefix() + (arguments_.isEmpty() ? "" : getArgumentExpression()) + getSuffix();
    }

    /**
     * @return Returns the function.
     */
    public XMetaConstants.Function getFunction() {
        return function_;
    }

    public void setFunction(XMetaConstants.Function f) {
        this.function_ = f;
    }

    /**
     * @return Returns the functionName.
     */
    public String getFunctionName() {
        return function_.getName();
    }

    /**
     * Joins argument expressions with a bare comma and no spaces, and uses the empty result string
     * to detect the first argument.
     */
    private String getArgumentExpression() {
        String result = "";
        Iterator iter = this.getArgumentIterator();
        while (iter.hasNext()) {
            AbstractNode node = (AbstractNode)iter.next();
            if (result.equals("")) {
                result = node.getExpression();
            }
            else {
                result = result + "," + node.getExpression();
            }
        }
        return result;
    }

    public Iterator getArgumentIterator() {
        return (arguments_.iterator());
    }

    /**
     * Assumes there is at least one argument; on an empty list, get(0) throws
     * IndexOutOfBoundsException. It is used for the one-argument functions and, in error messages,
     * as the first argument.
     */
    public ExpressionNode getSingleArgument() {
        return (ExpressionNode) arguments_.get(0);
    }

    public int getArgumentCount() {
        return arguments_.size();
    }

    /**
     * Keeps the given list object itself as the argument list. Only ExpressionNode and LiteralNode
     * members get this node as their parent; other members are stored but not reparented.
     */
    public void setArguments(List args) {
        this.arguments_ = args;
        // Sized to the argument count but left empty; typeCheck appends one type per argument.
        this.argTypes_ = new ArrayList(args.size());

        Iterator iter = args.iterator();
        while (iter.hasNext()) {
            Object oNode = iter.next();
            if (oNode instanceof ExpressionNode) {
                ExpressionNode node = (ExpressionNode)oNode;
                node.setParent(this);
            }
            if (oNode instanceof LiteralNode) {
                LiteralNode node = (LiteralNode)oNode;
                node.setParent(this);
            }
        }
    }

    // check that functions are being called with appropriate arguments
    public void typeCheck() throws QueryException {
        Iterator iter = getArgumentIterator();
        while (iter.hasNext()) {
            TypedNode node = (TypedNode)iter.next();
            node.typeCheck();
            argTypes_.add(node.getType());
        }
        // These eleven string and numeric functions go to typeCheckFunctions. Every other function
        // must be an object-field function or isEmpty, or it is rejected as invalid.
        if ((function_ !=Function.UPPER && function_ != Function.LOWER && function_ != Function.LENGTH && function_ != Function.CONCAT &&
             function_ != Function.SUBSTR && function_ != Function.LOCATE && function_ != Function.RTRIM && function_ != Function.LTRIM &&
             function_ != Function.REPLACE && function_ != Function.COALESCE && function_ != Function.INDEX)) {
            if (this.isFieldOfObject() || this.isIsEmptyFunction()) {
                // RID, CLASS, PACKAGE, CONTAINER and ISEMPTY take exactly one argument.
                // throwInvalidNumFunctionArgsException always throws, so the checks below never
                // see a wrong count.
                if (getArgumentCount() != 1) {
                	throwInvalidNumFunctionArgsException();
                }
                // The argument's type must itself be an EClass, meaning its meta-class is named
                // EClass. So the argument must denote an object, not a datatype value such as a
                // string attribute.
                if (!((EClassifier)argTypes_.get(0)).eClass().getName().equals("EClass")) {
                    throw new QueryException("Invalid argument for function " + getFunctionName() + ": " + getSingleArgument().getExpression());
                }

                if (this.isIsEmptyFunction()) {
                    ExpressionNode node = getSingleArgument();
                    // isEmpty also needs a path node whose isMany is true; any other kind of
                    // expression is rejected.
                    if (!node.isPath() || !((PathNode)node).isMany()) {
                        throw new QueryException("Invalid argument for isEmpty: must be a path to a multiplicity-many reference");
                    }
                }
            } else {
                throw new QueryException("Invalid function: " + getFunctionName());
            }
            // isEmpty yields a boolean; the object-field functions all yield a string.
            if (isIsEmptyFunction()) {
                type_ = EcorePackage.eINSTANCE.getEBoolean();
            }
            else {
                type_ = EcorePackage.eINSTANCE.getEString();
            }
        } else {
            typeCheckFunctions();
        }
    }

    private void throwInvalidNumFunctionArgsException() throws QueryException {
    	throw new QueryException("Invalid number of arguments for function " + getFunctionName() + ": " + getArgumentCount());
    }


    // check that functions are being called with appropriate arguments
    private void typeCheckFunctions() throws QueryException {
		// For every function except COALESCE and INDEX, there must be at least one argument, and
		// the first must be typed as EString, matched by classifier name.
		if (!(function_ == Function.COALESCE ||
			  function_ == Function.INDEX)) {
			if (getArgumentCount() == 0) {
				throwInvalidNumFunctionArgsException();
			}
			String firstArgType = ((EClassifier)argTypes_.get(0)).getName();
			if (!firstArgType.equals(EcorePackage.eINSTANCE.getEString().getName())) {
				throw new QueryException("Invalid argument for function " + getFunctionName() + ": " + getSingleArgument().getExpression());
			}
		}

        // Each case enforces its own argument count before it reads argTypes_ or arguments_ at
        // fixed indexes, so those reads stay in range.
        switch (function_) {
            case CONCAT:{
                if (getArgumentCount() != 2) {
                	throwInvalidNumFunctionArgsException();
                }
                // CONCAT takes exactly two arguments, and the second must pass
                // PersistenceUtils.isStringType.
                checkForStringParam((EClassifier)argTypes_.get(1), getFunctionName(), ((TypedNode)arguments_.get(1)).getExpression());
                break;
            }
            case SUBSTR: {
                if (getArgumentCount() != 3) {
                	throwInvalidNumFunctionArgsException();
                }

                // SUBSTR start and length must be typed EInt or ELong.
                checkForLongParam((EClassifier)argTypes_.get(1), getFunctionName(), ((TypedNode)arguments_.get(1)).getExpression());
                checkForLongParam((EClassifier)argTypes_.get(2), getFunctionName(), ((TypedNode)arguments_.get(2)).getExpression());

                Object length = arguments_.get(2);
                Object startLiteral = arguments_.get(1);
                Object firstArgument = arguments_.get(0);
                // The value range is checked only when both start and length are literals and the
                // first argument is a path. For example, substr(name, 1, 300) is tested against
                // the maximum length of name.
                if (startLiteral instanceof LiteralNode && length instanceof LiteralNode && firstArgument instanceof PathNode) {
                    checkLongParamValue((LiteralNode)startLiteral, (PathNode)firstArgument, "start position");
                    checkLongParamValue((LiteralNode)length, (PathNode)firstArgument, "length");
                }
                break;
            }
            case LTRIM:
            case RTRIM:
            	if (getArgumentCount() != 1) {
        			throwInvalidNumFunctionArgsException();
            	}
            	checkForStringParam((EClassifier)argTypes_.get(0), getFunctionName(), ((TypedNode)arguments_.get(0)).getExpression());
            	break;
            case LOCATE:
                // LOCATE takes two or three arguments. The second must be a string, and an
                // optional third is a start position checked like SUBSTR's start.
                if (getArgumentCount() > 3 || getArgumentCount() < 2) {
                	throwInvalidNumFunctionArgsException();
                }

                checkForStringParam((EClassifier)argTypes_.get(1), getFunctionName(), ((TypedNode)arguments_.get(1)).getExpression());

                if (getArgumentCount() > 2) {
                    checkForLongParam((EClassifier)argTypes_.get(2), getFunctionName(), ((TypedNode)arguments_.get(2)).getExpression());

                    Object startLiteral = arguments_.get(2);
                    Object firstArgument = arguments_.get(0);
                    if (startLiteral instanceof LiteralNode && firstArgument instanceof PathNode) {
                    	checkLongParamValue((LiteralNode)startLiteral, (PathNode)firstArgument, "start position");
                    }
                }
                break;
            // REPLACE takes exactly three arguments; the first is already known to be a string,
            // and the second and third must also be strings.
            case REPLACE: {
                if (getArgumentCount() != 3) {
                	throwInvalidNumFunctionArgsException();
                }
                checkForStringParam((EClassifier)argTypes_.get(1), getFunctionName(), ((TypedNode)arguments_.get(1)).getExpression());
                checkForStringParam((EClassifier)argTypes_.get(2), getFunctionName(), ((TypedNode)arguments_.get(2)).getExpression());
                break;
            }
            case COALESCE: {
            	// COALESCE needs at least two arguments, and the first must not be a literal.
            	if (getArgumentCount() <= 1) {
            		throwInvalidNumFunctionArgsException();
            	}

				//The first argument must be an attribute
				Object firstArgument = this.arguments_.get(0);
				if (firstArgument instanceof LiteralNode) {
					throw new QueryException("First parameter must be an attribute for " + getFunctionName());
				}
				//Argument types must be the same
				EClassifier firstArgument_type = (EClassifier)argTypes_.get(0);
				// The loop starts at index 0, so the first argument is compared with itself, and
				// literals are skipped. Only string versus non-string is compared, so two
				// different non-string types pass.
				for (int i = 0; i < this.arguments_.size(); i++) {
					TypedNode arg = (TypedNode)arguments_.get(i);
					if (arg instanceof LiteralNode) {
						//Nothing to do for literal
						continue;
					}
					EClassifier type = arg.getType();
					if (PersistenceUtils.isStringType(firstArgument_type) != PersistenceUtils.isStringType(type)) {
						throw new QueryException("All the parameter types must be same for " + getFunctionName());
					}
				}
				break;
			}
			case INDEX: {
                if (getArgumentCount() != 1) {
                	throwInvalidNumFunctionArgsException();
                }
                ExpressionNode node = getSingleArgument();
            	// INDEX needs a path whose effective tail reference is both many-valued and
            	// ordered. A non-path argument, a null reference node or a null EReference all
            	// leave multRef false and lead to the exception.
            	boolean multRef = false;
            	if (node.isPath()) {
            		ReferenceNode refNode = ((PathNode)node).getEffectiveTailReferenceNode();
            		if (refNode != null) {
            			EReference ref = refNode.getEReference();
            			if (ref != null) {
            				//The reference must be an ordered reference
            				multRef = ref.isMany() && ref.isOrdered();
            			}
            		}
            	}
            	if (!multRef) {
            		throw new QueryException("Invalid argument for " + getFunctionName() + ": must be a path to an ordered multiplicity-many reference");
            	}
				break;
            }
            // This branch is reached by UPPER, LOWER and LENGTH, which take exactly one argument.
            default:
                if (getArgumentCount() != 1) {
                	throwInvalidNumFunctionArgsException();
                }
        }

        // LENGTH, LOCATE and INDEX yield long; every other function here yields string, including
        // COALESCE even when its arguments are not strings.
        if (function_ == Function.LENGTH || function_ == Function.LOCATE || function_ == Function.INDEX) {
            type_ = EcorePackage.eINSTANCE.getELong();
        }
        else {
            type_ = EcorePackage.eINSTANCE.getEString();

        }
    }

    @Override
	public boolean isFunction() {
        return true;
    }

    /**
     * These are the functions that take one object argument; typeCheck handles them together with
     * isEmpty.
     */
    public boolean isFieldOfObject() {
        return function_  == Function.RID || function_ == Function.CLASS ||
               function_ == Function.PACKAGE || function_ == Function.CONTAINER;
    }

    public boolean isIsEmptyFunction() {
        return function_ == Function.ISEMPTY;
    }

    public boolean isIndexFunction() {
        return function_ == Function.INDEX;
    }

    //This method is to distinguish the valid many reference
    //argument
    public boolean isAcceptManyReferenceArgument() {
    	return isIsEmptyFunction() || isIndexFunction() ;
    }

    @Override
	public String getPrefix() {
        return getFunctionName() + "(";
    }

    @Override
	public String getSuffix() {
        return ")";
    }

    @Override
	public List getSubExpressionList() {
        return arguments_;
    }

    /**
     * Descends through nested function nodes by their first argument and casts the innermost first
     * argument to PathNode. For example, upper(substr(name,1,3)) yields the path name. It requires
     * at least one argument at each level, and that innermost argument must be a path.
     */
    @Override
	public PathNode getPath() {
        PathNode pn = null;
        ExpressionNode node = getSingleArgument();
        if (node instanceof FunctionNode) {
            pn = ((FunctionNode)getSingleArgument()).getPath();
        }
        else {
            pn = (PathNode)getSingleArgument();
        }
        return pn;
    }

    //Check if aggregation has been used as an argument
    @Override
	public boolean hasAggregation() {
    	Iterator it = arguments_.iterator();
    	while (it.hasNext()) {
    		Object o = it.next();
    		if (o instanceof ExpressionNode) {
    			ExpressionNode en = (ExpressionNode)o;
    			if (en.hasAggregation()) {
    				return true;
    			}
    		}
    	}
    	return false;
    }

    /**
     * Delegates the string test to PersistenceUtils.isStringType. The message carries the function
     * name and the argument's expression.
     */
    private void checkForStringParam(EClassifier eClassifier, String functionName, String expression) throws QueryException {
        if (!PersistenceUtils.isStringType(eClassifier)) {
            throw new QueryException("Invalid argument for function " + functionName + ": " + expression + ". It should be of type String");
        }
    }

    /**
     * Compares classifier names with the names of EInt and ELong, so any classifier with one of
     * those names is accepted.
     */
    private void checkForLongParam(EClassifier eClassifier, String functionName, String expression) throws QueryException {
        if (!eClassifier.getName().equals(EcorePackage.eINSTANCE.getEInt().getName()) &&
            !eClassifier.getName().equals(EcorePackage.eINSTANCE.getELong().getName())) {
            throw new QueryException("Invalid argument for function " + functionName + ": " + expression + ". It should be of type integer/long");
        }
    }

    /**
     * Parses the literal text as a long and requires 1 <= value <= the maximum string length of
     * the path's attribute. For example, 300 against a maximum of 255 throws. The QueryExceptions
     * raised inside the try pass through, because only NumberFormatException is caught.
     */
    private void checkLongParamValue(LiteralNode lNode, PathNode path, String msg) throws QueryException {
        String strValue = lNode.getValue().toString();

        try {
            long longValue = Long.parseLong(strValue);

            if (longValue < 1) {
                throw new QueryException("Invalid " + msg + " (" + longValue + ") for function " + getFunctionName() + ". It should be a positive integer/long");
            }

            EAttribute attribute = path.getAttribute();
            int maxLen = XMetaUtils.getMaxStringLength(null, attribute);

            if (longValue > maxLen) {
                throw new QueryException("Invalid " + msg + " (" + longValue + ") for function " + getFunctionName() +
                                         ". The MAX string length for " + path.getExpression() + " is " + maxLen);
            }
        }
        catch (NumberFormatException e) {
            throw new QueryException("Invalid " + msg + " (" + strValue + ") for function " + getFunctionName() + ", failed to convert to integer/long.");
        }
    }
}
