/*
 * Narrows the type of query paths whose rid(...) is pinned to known RIDs. It does this by setting
 * a derived EClass in the annotations of path nodes. analyze leaves the graph untouched when there
 * are no criteria or when any OR appears anywhere in the criteria tree. Otherwise it recursively
 * visits every ValueCriteria. Each one that equates rid(path) with a string literal, or tests
 * rid(path) IN literals that all resolve to one EClass, is narrowed. This happens only if no
 * enclosing criteria node is negated and the resolved class is the path's type or a subtype of it.
 * The graph object itself is returned as is; only annotations change.
 */
package com.ibm.xmeta.query.impl.analyzer;

import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;
import com.ibm.xmeta.query.impl.graph.CriteriaNode;
import com.ibm.xmeta.query.impl.graph.FunctionNode;
import com.ibm.xmeta.query.impl.graph.InCriteria;
import com.ibm.xmeta.query.impl.graph.LiteralNode;
import com.ibm.xmeta.query.impl.graph.ParameterNode;
import com.ibm.xmeta.query.impl.graph.PathNode;
import com.ibm.xmeta.query.impl.graph.QueryGraph;
import com.ibm.xmeta.query.impl.graph.ReferenceNode;
import com.ibm.xmeta.query.impl.graph.TypedNode;
import com.ibm.xmeta.query.impl.graph.ValueCriteria;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EcorePackage;

public class RidLiteralBasedViewReplacement implements
		XmqlOptimizationAnalyzer {

	/**
	 * Maps a RID string to its EClass; getEClassForRid turns any exception from it into null.
	 */
	private IRIDResolver ridResolver_;

	public RidLiteralBasedViewReplacement(IRIDResolver ridResolver) {
		this.ridResolver_ = ridResolver;
	}

	@Override
	public QueryGraph analyze(QueryGraph graph) throws QueryException {

		// With no criteria there is nothing that pins a RID.
		CriteriaNode criteriaNode = graph.getCriteriaNode();
		if (criteriaNode == null) {
			return graph;
		}
		
		/////////////////////////////////////////////////
		// Part 1: Exit if criteria contains ORs
		/////////////////////////////////////////////////
		if (isOROperation(criteriaNode)) {
			return graph;
		}
				

		/////////////////////////////////////////////////
		// Part 2: Evaluate RID optimization 1
		/////////////////////////////////////////////////
		processCriteraNodeForRidOptimization1(criteriaNode);
		
		// The same instance is returned; any narrowing lives in path node annotations.
		return graph;

	}
	
	/**
	 * Returns true if this node or any nested CriteriaNode uses operator OR. analyze then
	 * skips the whole graph, because a RID match inside an OR does not constrain every row.
	 */
	private boolean isOROperation(CriteriaNode criteriaNode) {
		if (criteriaNode.getOperatorType()==CriteriaNode.OR) {
			return true;
		}
		
		// Only nested CriteriaNode children are searched; other entries carry no operator to
		// check.
		List criterias= criteriaNode.getCriteria();
		int size = criterias.size();
		for (int i = 0; i < size; i++) {
			Object crit = criterias.get(i);
			if (crit instanceof CriteriaNode) {
				boolean isOR=isOROperation((CriteriaNode)crit);
				if(isOR){
					return true;
				}
			}
		}
		return false;

	}

	/////////////////////////////////////////////////////////////////////////
	// RID OPTIMIZATION 1
	/////////////////////////////////////////////////////////////////////////
	
	private void processCriteraNodeForRidOptimization1(CriteriaNode criteriaNode) throws QueryException {
		List criterias = criteriaNode.getCriteria();
		int criteriasSize = criterias.size();
		// Because analyze has already excluded ORs, every visited criterion constrains all result
		// rows.
		for (int i = 0; i < criteriasSize; i++) {
			Object obj = criterias.get(i);
			if (obj instanceof ValueCriteria) {
				applyRidOptimization1((ValueCriteria) obj);
			} else if (obj instanceof CriteriaNode) {					
				processCriteraNodeForRidOptimization1((CriteriaNode) obj);				
			}
		}
	}

	/**
	 * Handles equality (ValueCriteria.EQUAL) between rid(path) and a string literal in either operand order,
	 * and IN (ValueCriteria.IN) with rid(path) on the left. Parameter operands are replaced by their
	 * bound literal first.
	 */
	private void applyRidOptimization1(ValueCriteria valueCriteria) throws QueryException {
		// Starts true, and any failed check below clears it; each later stage tests it first.
		boolean needRidOptimization1 = true;
		EClass newEClass = null; 
		PathNode pathNode = null;
		TypedNode operand1 = valueCriteria.getExpressionNode();
		TypedNode operand2 = valueCriteria.getValue();
		if (valueCriteria.getClause() == ValueCriteria.EQUAL) {
			// Parameters are replaced by their bound LiteralNode, so rid(x) = ?p is treated like
			// rid(x) = 'literal'.
			if (operand1 instanceof ParameterNode) {
				operand1 = ((ParameterNode) operand1).getValue();
			}
			if (operand2 instanceof ParameterNode) {
				operand2 = ((ParameterNode) operand2).getValue();
			}

			if (isRidComparison(operand1, operand2)) {
				pathNode = ((FunctionNode) operand1).getPath();				
				newEClass = getEClassForRid((String) ((LiteralNode) operand2)
						.getValue());
				if(newEClass==null){
					needRidOptimization1=false;
				}
			} else if (isRidComparison(operand2,operand1)) {
				pathNode = ((FunctionNode) operand2).getPath();		
				newEClass = getEClassForRid((String) ((LiteralNode) operand1)
						.getValue());
				if(newEClass==null){
					needRidOptimization1=false;
				}
			} else {
				needRidOptimization1=false;
			}
		} else if (valueCriteria.getClause() == ValueCriteria.IN) {
			// Only rid(path) on the left is handled, and the IN argument must be a List.
			if (operand1 instanceof FunctionNode && ((FunctionNode) operand1).getFunction() == XMetaConstants.Function.RID) {
				pathNode = ((FunctionNode) operand1).getPath();	
				Object inArg = ((InCriteria) valueCriteria).getInArg();
				if (inArg instanceof List) {
					
					List elements = (List) inArg;					
					int size = elements.size();
					EClass tempEClass = null;
					// Every element must resolve to the same EClass instance. For example, if RIDs
					// one and two resolve to class A and RID three to B, the third element makes
					// tempEClass differ from newEClass and the optimization is dropped. A
					// non-literal element or an unresolvable RID gives a null tempEClass and also
					// drops it.
					for (int i = 0; i < size; i++) {
						Object element = elements.get(i);
						LiteralNode literal = null;
						if (element instanceof LiteralNode) {
							literal = (LiteralNode) element;
						} else if (element instanceof ParameterNode) {
							literal = ((ParameterNode) element).getValue();
						}
						String rid = null;
						tempEClass = null;
						if (literal != null) {
							// Unlike the EQUAL branch, this uses the converted value's string
							// form, so non-string literals are tried too.
							rid = literal.getConvertedValue().toString();
						}

						if (rid != null) {
							tempEClass = getEClassForRid(rid);
						}

						// The first resolved class becomes the reference that later elements are
						// compared against.
						if (newEClass == null) {
							newEClass = tempEClass;
						}

						if (tempEClass == null || tempEClass != newEClass) {
							needRidOptimization1=false;
							break;
						}

					}
				} else {
					needRidOptimization1=false;
				}
			} else {
				needRidOptimization1=false;
			}
		}else{
			needRidOptimization1=false;
		}
		
		if(needRidOptimization1){
			// Walks up through every enclosing CriteriaNode; under a negated ancestor the RID
			// match does not pin the path's class.
			Object parent=valueCriteria.getParent();
			while(parent instanceof CriteriaNode){
				if(((CriteriaNode)parent).isNegated()){
					needRidOptimization1=false;
					break;
				}
				parent=((CriteriaNode)parent).getParent();
			}
		}
		
		if (needRidOptimization1) {
			// The resolved class must be the path type or descend from it. When the path type is
			// not an EClass, this check is skipped.
			if (pathNode != null && newEClass!=null) {
				EClassifier pathType = pathNode.getType();
				if (pathType instanceof EClass) {
					if (!isSuperTypeOf((EClass) pathType, newEClass)) {
						needRidOptimization1=false;
					}
				}
			}
		}
		
		if(needRidOptimization1){
			// An empty IN list reaches here with newEClass still null, so nothing is annotated.
			if (pathNode != null && newEClass!=null) {
				processPathNodeForRidOptimization1(pathNode,newEClass);					
			}
		}
	}
	
	/**
	 * True only for rid(...) on the first operand and an EString-typed literal on the second;
	 * argument order matters.
	 */
	private boolean isRidComparison(TypedNode operand1, TypedNode operand2) {
		return operand1 instanceof FunctionNode
				&& ((FunctionNode) operand1).getFunction() == XMetaConstants.Function.RID
				&& operand2 instanceof LiteralNode
				&& ((LiteralNode) operand2).getType() == EcorePackage.eINSTANCE
						.getEString();
	}

	/**
	 * Any failure to resolve yields null, which callers treat as "do not optimize".
	 */
	private EClass getEClassForRid(String rid) {
		EClass result = null;
		try{
			result=ridResolver_.getEClassFromRid(rid);
		}catch(Exception e){
			result=null;
		}
		return result;
	}

	/**
	 * Matches classes by name and package namespace URI rather than by identity, then recurses up
	 * newEClass's supertypes. For example, with newEClass B extending A and type A, the first
	 * check fails on the name, and the recursive call on A matches.
	 */
	private boolean isSuperTypeOf(EClass type, EClass newEClass) {
		if (type.getName().equals(newEClass.getName()) &&	type.getEPackage().getNsURI().equals(newEClass.getEPackage().getNsURI())) {
			return true;
		}
		
		List superTypes = newEClass.getESuperTypes();
		Iterator it = superTypes.iterator();
		while (it.hasNext()) {
			EClass superType = (EClass) it.next();
			if (isSuperTypeOf(type, superType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the narrowed class to the path and, where present, to its last reference node.
	 */
	private void processPathNodeForRidOptimization1(PathNode pathNode, EClass subClassType) throws QueryException {
		TypedNodeAnnotations annotations;
		
		annotations=pathNode.getAnnotations(true);
		annotations.setDerivedType(subClassType);
		
		ReferenceNode lastRefNode=pathNode.getLastRef();
		if(lastRefNode!=null){
			annotations=lastRefNode.getAnnotations(true);
			annotations.setDerivedType(subClassType);
		}
		
		// A zero-length path also passes the narrowed class to its master path.
		if(pathNode.getLength()==0){
			PathNode masterPath=pathNode.getMasterPath();
			annotations=masterPath.getAnnotations(true);
			annotations.setDerivedType(subClassType);
		}

	}

	
}
