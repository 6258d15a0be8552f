/*
 * Models an IN predicate whose right side is either a list of typed nodes or a nested QueryGraph
 * subquery, both held in inArg_. The constructor makes the right-side nodes children of this
 * criteria, and clone does the same for the copy, including the operand. typeCheck checks the
 * operand, then the list members or the subquery, then the type compatibility of both sides, and
 * finally literal lengths when the operand is substr. The last two steps are skipped while any
 * parameter marker is unbound.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClassifier;

/**
 * This is a criteria with a value list. e.g. Name IN ('operator1', 'job').
 */
public class InCriteria extends ValueCriteria {

    /**
     * Holds either a QueryGraph or a List of TypedNode. The constructor, typeCheck and clone treat
     * anything that is not a QueryGraph as such a List.
     */
    private Object inArg_;

    /**
     * Construct with an expression node, a value argument and a clause type.
     * @param exprNode - the operand expression node
     * @param value - an object list or a QueryGraph
     * @param clause - the clause type in the criteria
     */
    InCriteria (TypedNode exprNode, Object value, int clause) {
        super(exprNode, clause);
        inArg_ = value;

        //Set the parent for literal node in the list
        if (inArg_ instanceof QueryGraph) {
           ((QueryGraph)inArg_).setParent(this);
        } else {
            Iterator iter = ((List) inArg_).iterator();
            while (iter.hasNext()) {
                ((TypedNode)iter.next()).setParent(this);
            }
        }
    }

    @Override
	public int getType() {
        return IN_CRITERIA;
    }

    @Override
	public String getExpression () {
        if (inArg_ instanceof QueryGraph) {
            // The subquery form appends value_ rather than inArg_.
            return (negated_ ? "not " : "") + exprNode_.getExpression() + getClauseText() + value_;
        } else if (inArg_ instanceof List) {
            List v = (List) inArg_;
            StringBuilder sb = new StringBuilder();
            // The list form renders an optional "not ", the operand, the clause text, then the
            // members' toString text inside parentheses, joined by commas, for example (a,b).
            sb.append(negated_ ? "not " : "").append(exprNode_.getExpression()).append(getClauseText()).append("(");
            for (int i = 0; i < v.size(); ++i) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(v.get(i));
            }
            sb.append(")");
            return sb.toString();
        } else { // internal error
            return null;
        }
    }

    @Override
    public void typeCheck() throws QueryException {
        exprNode_.typeCheck();
        // The subquery receives the parent's default package before its own typeCheck, so a parent
        // must already be set.
        if (inArg_ instanceof QueryGraph) {
            ((QueryGraph)inArg_).setPackage(getParent().getDefaultPackage());
            ((QueryGraph)inArg_).typeCheck();
        } else {
            Iterator iter = ((List) inArg_).iterator();
            while (iter.hasNext()) {
                ((TypedNode)iter.next()).typeCheck();
            }
        }
        // Compatibility and the misc checks run only after the operand and every value have been
        // typed, because they read those types.
        checkTypeCompatibility();
        checkMiscForIN();
    }

    @Override
    public void checkTypeCompatibility() throws QueryException {

        if (hasUnboundParameter()) {
            return; // type check is deferred
        }
        EClassifier valueType = null;
        if (inArg_ instanceof List) {
            // the value list in IN clause should contain literals of the same type.
            java.util.Iterator iter = ((List) inArg_).iterator();
            EClassifier clazz = null;
            while (iter.hasNext()) {
                EClassifier nextClass = ((TypedNode)iter.next()).getType();
                // Compares classifier objects by identity. For example, a list with one member
                // typed EInt and another typed ELong is rejected. An empty list leaves valueType
                // null.
                if (clazz != null && (clazz != nextClass)) {
                    throw new QueryException("Literals in an IN clause collection must be of the same type.");
                }
                clazz = nextClass;
            }
            valueType = clazz;
        } else { // QueryGraph
            QueryGraph valueSubQ = (QueryGraph) inArg_;
            // A subquery must not be lazy-result and must report exactly one column; that column's
            // type is the value type.
            if (valueSubQ.isLazyResultRetrieval()) {
              throw new QueryException("Non report sub-queries not supported in comparison: " + valueSubQ);
            }
            List reportRowTypes = valueSubQ.getType();
            if (reportRowTypes.size() != 1) {
              throw new QueryException("Report sub-query with more than one column in result row is invalid in comparison: " + valueSubQ);
            }
            valueType = valueSubQ.getType().get(0);
       }

       checkTypeCompatibility(exprNode_.getType(), valueType);
    }

	protected void checkTypeCompatibility(EClassifier exprType, EClassifier valueType ) throws QueryException {
        // An XMetaText operand is rejected for both list and subquery forms. For a list, each
        // member is then checked against the operand type and the common value type by the
        // inherited three-argument check.
        if (exprType.getName().equals(BaseAttributes.XMETA_TEXT)) {
            throw new QueryException("Invalid comparison for attribute of type XMetaText");
        }
        if (inArg_ instanceof List) {
            Iterator iter = ((List) inArg_).iterator();
            while (iter.hasNext()) {
                TypedNode lNode = (TypedNode)iter.next();
                super.checkTypeCompatibility(exprType, valueType, lNode);
            }
        }
    }

    // return true if expression node has a parameter marker or value argument has parameter marker
	protected boolean hasUnboundParameter() {
        // An unbound parameter as the operand, or as any list member, defers type checking.
        if ((exprNode_ instanceof ParameterNode) && !((ParameterNode)exprNode_).isBound()) {
            return true;
        }
        if (inArg_ instanceof List) {
            Iterator it = ((List) inArg_).iterator();
            while (it.hasNext()) {
                TypedNode value = (TypedNode)it.next();
                if ((value instanceof ParameterNode) && !((ParameterNode)value).isBound()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
	public boolean isInCriteria() {
        return true;
    }

    @Override
	public boolean isValueCriteria() {
        return true;
    }

    // Returns argument of criteria predicate. If argument is a sub-query then the sub-query is returned.
	public Object getArg() {
        // Builds a new list of converted literal values on each call. Members for which
        // getLiteralNode returns null are dropped, so the result can be shorter than the IN list.
        // A subquery is returned as is.
        if (inArg_ instanceof List) {
            List literalValues = new ArrayList();
            Iterator it = ((List) inArg_).iterator();
            while (it.hasNext()) {
                LiteralNode node = getLiteralNode((TypedNode)it.next());
                if (node != null) {
                    literalValues.add(node.getConvertedValue());
                }
            }
            return literalValues;
        }
        return inArg_;
    }

    // Return the original IN argument if it is a QueryGraph or a List.
    public Object getInArg() {
        return inArg_;
    }

    @Override
	public Object clone() {
        // After super.clone, the operand and each IN argument are made children of the copy, so
        // walking up from them reaches the clone.
        Object result = super.clone();

        exprNode_.setParent((IQueryNode)result);
        if (inArg_ instanceof QueryGraph) {
           ((QueryGraph)inArg_).setParent((IQueryNode)result);
        } else {
            Iterator iter = ((List) inArg_).iterator();
            while (iter.hasNext()) {
                ((TypedNode)iter.next()).setParent((IQueryNode)result);
            }
        }

        return result;
    }

    //Check misc errors for in
    private void checkMiscForIN() throws QueryException {
    	if (this.hasUnboundParameter()) {
    		//Not possible yet
    		return;
    	}

        // Applies only to a substr operand compared with a literal list. Integer-typed literal
        // arguments are taken in order, the first as start and the second as length. For example,
        // substr(name, 1, 3) rejects any list literal whose toString text is longer than 3
        // characters.
        if (exprNode_ instanceof FunctionNode) {
            FunctionNode fn = (FunctionNode)exprNode_;
        	String functionName = fn.getFunctionName();
        	if (functionName.equals(XMetaConstants.Function.SUBSTR.getName())) {
        		if (inArg_ instanceof List) {
        			Integer start = null;
        			Integer length = null;
        			Iterator it = fn.getArgumentIterator();
        			while (it.hasNext()) {
        				TypedNode tn = (TypedNode)it.next();
        				if (TypedNode.isIntegerType(tn.getType()) && (tn instanceof LiteralNode)) {
        					if (start == null) {
        						// The literal's value is cast to Integer, so integer literals here
        						// are expected to hold Integer objects.
        						start = (Integer)((LiteralNode)tn).getValue();
        					} else {
        						length = (Integer)((LiteralNode)tn).getValue();
        					}
        				}
        			}

        			// the length is not a literal, so it cannot be checked here
        			if (length == null) {
        				// With fewer than two integer literals there is no literal length, and the
        				// check ends here.
        				return;
        			}

        			int subStrLength = length.intValue();
        			Iterator iter = ((List) inArg_).iterator();
        			while (iter.hasNext()) {
        				Object obj = iter.next();
        				if (obj instanceof LiteralNode) {
        					String str = ((LiteralNode)obj).toString();
        					if (str.length() > subStrLength) {
        						throw new QueryException("Literal '" + str + "' is too long to compare with substr() whose length is " + subStrLength);
        					}
        				}
        			}
        		}
        	}
        }
    }
}
