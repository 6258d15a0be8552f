/*
 * Holds a tree of boolean criteria. Each child is either a SelectionCriteria leaf, implicitly
 * joined with " and ", or a nested CriteriaNode group whose OR or AND operator is written as the
 * connector before it. addAndCriteria and addOrCriteria either nest the argument as a
 * parenthesized group or, when this node is empty, merge the argument's children in flat. Leaves
 * are cloned on insertion and reparented to this node, while groups are shared. negate swaps the
 * operators and recurses into the children. getDNF flattens the tree into a list of conjunction
 * nodes.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CriteriaNode extends AbstractNode {

    /**
     * OR and AND give the connector a child group writes before itself. NONE, the default, means
     * no connector, as for a top-level node or a node whose children were merged in flat.
     */
    public static final int OR = 0;

    public static final int AND = 1;

    public static final int NONE = 9;

    private List<IQueryNode> criteria_;

    private int operatorType_ = NONE;

    private boolean embraced_ = false;

    /**
     * Toggled only by negate and never read by getExpression; negation reaches the text through
     * swapped operators and negated leaves.
     */
    private boolean negated_ = false;

    public CriteriaNode() {
        criteria_ = new ArrayList<IQueryNode>();
    }

    /**
     * On a non-empty node, this node is bracketed and the argument is added as a bracketed AND
     * group. On an empty node, only the argument's children are copied in and this node's brackets
     * and operator are reset, so the argument object itself is not attached.
     */
    public void addAndCriteria(CriteriaNode andCritNode) {
        if (!criteria_.isEmpty()) {
            embraced_ = true;
            andCritNode.setEmbraced(true);
            andCritNode.setOperatorType(AND);
            addCriteria(andCritNode);
        } else {
            setEmbraced(false);
            setOperatorType(NONE);
            addCriteria(andCritNode.getCriteria());
        }
    }

    /**
     * The group is not cloned: the same instance is shared and its parent becomes this node.
     */
    public void addCriteria(CriteriaNode andCritNode) {
        andCritNode.setParent(this);
        criteria_.add(andCritNode);
    }

    public int getOperatorType() {
        return operatorType_;
    }

    public void setOperatorType(int operatorType) {
        operatorType_ = operatorType;
    }

    public void setEmbraced(boolean embraced) {
        embraced_ = embraced;
    }

    @Override
    public String getExpression() {
        StringBuilder sb = new StringBuilder();

        if (embraced_) {
            sb.append("(");
        }
        
        // first is cleared after every child, groups included. Only leaves use it, to skip the "
        // and " before the first child. A group always writes its own connector, even in first
        // position. Example: children [a, OR-group[b]], with the group bracketed, render as "a or
        // (b)".
        boolean first = true ;

        for (int i = 0; i < criteria_.size(); i++) {
            IQueryNode crit = criteria_.get(i);
            
            if (crit instanceof SelectionCriteria) {
              if (! first) {
                sb.append(" and ");
              }
              sb.append(((SelectionCriteria) crit).getExpression());
            }
            else if (crit instanceof CriteriaNode) {
              switch (((CriteriaNode) crit).getOperatorType()) {
                  case OR:
                      sb.append(" or ");
                      break;
                  case AND:
                      sb.append(" and ");
                      break;
              }
              sb.append(((CriteriaNode) crit).getExpression());
            }
            first = false ;
        }

        if (embraced_) {
            sb.append(')');
        }

        return sb.toString();
    }

    @Override
    public void typeCheck() throws QueryException {
        for (Iterator<IQueryNode> it = criteria_.iterator(); it.hasNext(); ) {
            IQueryNode node = it.next();
            node.typeCheck();
        }
    }

    public void addIsNull(TypedNode exprNode) {
        addSelectionCriteria(new ValueCriteria(exprNode, ValueCriteria.IS_NULL));
    }

    public void addNotNull(TypedNode exprNode) {
        addSelectionCriteria(new ValueCriteria(exprNode, ValueCriteria.NOT_IS_NULL));
    }

    public void addEqualTo(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.EQUAL));
    }

    public void addGreaterThan(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.GREATER));
    }

    public void addLessThan(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.LESS));
    }

    public void addNotEqualTo(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.NOT_EQUAL));
    }

    public void addLessOrEqualThan(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.NOT_GREATER));
    }

    public void addGreaterOrEqualThan(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.NOT_LESS));
    }

    public void addNotLike(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.NOT_LIKE));
    }

    public void addLike(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.LIKE));
    }

    public void addNotContains(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.NOT_CONTAINS));
    }

    public void addContains(TypedNode exprNode, TypedNode value) {
        addSelectionCriteria(new ValueCriteria(exprNode, value, ValueCriteria.CONTAINS));
    }

    /**
     * Unlike addAndCriteria, this does not mark the current node as bracketed when it already has
     * children.
     */
    public void addOrCriteria(CriteriaNode orCritNode) {
        if (!criteria_.isEmpty()) {
            orCritNode.setEmbraced(true);
            orCritNode.setOperatorType(OR);
            addCriteria(orCritNode);
        } else {
            setEmbraced(false);
            setOperatorType(NONE);
            addCriteria(orCritNode.getCriteria());
        }
    }

    public List getCriteria() {
        return criteria_;
    }

    /**
     * Only the clone is reparented, so the caller's instance keeps its own parent. getDNF relies
     * on this when the same leaf lands in several conjunctions.
     */
    public void addSelectionCriteria(SelectionCriteria selectionCrit) {
        SelectionCriteria clone = (SelectionCriteria) selectionCrit.clone();
        clone.setParent(this);
        criteria_.add(clone);
    }

    /**
     * Elements that are neither leaves nor groups are ignored. Leaves are cloned and groups are
     * shared.
     */
    public void addCriteria(List criteria) {
        for (int i = 0; i < criteria.size(); i++) {
            Object crit = criteria.get(i);
            if (crit instanceof SelectionCriteria) {
                addSelectionCriteria((SelectionCriteria) crit);
            } else if (crit instanceof CriteriaNode) {
                addCriteria((CriteriaNode) crit);
            }
        }
    }

    public boolean isNegated() {
        return negated_;
    }

    /**
     * Toggles the flag, swaps this node's own AND or OR connector (NONE stays NONE) and recurses
     * into every child. Example: NONE[a, AND-group[b, OR-group[c]]], rendered "a and (b or (c))",
     * becomes "not-a or (not-b and (not-c))".
     */
    public void negate() {
        negated_ = !negated_;

        switch (getOperatorType()) {
            case NONE:
                break;
            case OR:
                setOperatorType(AND);
                break;
            case AND:
                setOperatorType(OR);
                break;
        }

        for (int i = 0; i < criteria_.size(); i++) {
            Object crit = criteria_.get(i);
            if (crit instanceof SelectionCriteria) {
                ((SelectionCriteria) crit).negate();
            } else if (crit instanceof CriteriaNode) {
                ((CriteriaNode) crit).negate();
            }
        }
    }

    /**
     * The IN and NOT_IN codes come from ValueCriteria, but the criterion object built is an
     * InCriteria.
     */
    public void addIn(TypedNode exprNode, Object value) {
        addSelectionCriteria(new InCriteria(exprNode, value, ValueCriteria.IN));
    }

    public void addNotIn(TypedNode exprNode, Object value) {
        addSelectionCriteria(new InCriteria(exprNode, value, ValueCriteria.NOT_IN));
    }

    public void addExists(QueryGraph subQuery) {
        addSelectionCriteria(new ExistsCriteria(subQuery, false));
    }

    public void addNotExists(QueryGraph subQuery) {
        addSelectionCriteria(new ExistsCriteria(subQuery, true));
    }

    public void addFuncCrit(FunctionNode funcNode) {
        addSelectionCriteria(new FunctionCriteria(funcNode));
    }

    /**
     * Walks the children in order while keeping a list of conjunctions. An OR group's conjunctions
     * are appended as alternatives. An AND group is crossed with the current list. A leaf is
     * cloned and wrapped in a one-leaf node, which starts the list when it is empty and is crossed
     * with it otherwise. Groups with NONE contribute nothing. Example: [a, OR-group[b],
     * AND-group[c]] gives [{a}], then [{a},{b}], then [{a,c},{b,c}].
     */
    public static List<CriteriaNode> getDNF(CriteriaNode crit) {
        List<CriteriaNode> dnf = new ArrayList<CriteriaNode>();
        for (Iterator it = crit.getCriteria().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof CriteriaNode) {
                CriteriaNode pc = (CriteriaNode) o;
                switch (pc.getOperatorType()) {
                    case OR :
                        dnf.addAll(getDNF(pc));
                        break;
                    case AND :
                        dnf = getDnfAndDnf(dnf, getDNF(pc));
                        break;
                    default :
                        break;
                }
            } else {
                SelectionCriteria c = (SelectionCriteria) o;
            			c = (SelectionCriteria) c.clone();
                CriteriaNode andCriteria = new CriteriaNode();
                andCriteria.addSelectionCriteria(c);
                if(dnf.isEmpty()){
                    dnf.add(andCriteria);
                }else{
                	List<CriteriaNode> s = new ArrayList<CriteriaNode>(1);
                    s.add(andCriteria);
                    dnf = getDnfAndDnf(dnf, s);
                }
            }
        }
        return dnf;
    }

    /**
     * Builds every pairing, so the result size is the product of the two sizes, for example 2 × 3
     * = 6, and an empty side yields an empty list. Each pairing is a fresh node with both sides'
     * children copied in, and their leaves are cloned again.
     */
    private static List<CriteriaNode> getDnfAndDnf(List<CriteriaNode> dnf1, List<CriteriaNode> dnf2) {
    	List<CriteriaNode> dnf = new ArrayList<CriteriaNode>(dnf1.size() * dnf2.size());
        for (CriteriaNode crit1 : dnf1) {
            for (CriteriaNode crit2 : dnf2) {
                CriteriaNode crit = new CriteriaNode();
                crit.addCriteria(crit1.getCriteria());
                crit.addCriteria(crit2.getCriteria());
                dnf.add(crit);
            }
        }
        return dnf;
    }

    public boolean isEmbraced() {
        return embraced_;
    }

    /**
     * Recurses through nested groups and returns at the first leaf that reports an aggregate.
     */
    public boolean hasAggregate() {
        for (int i = 0; i < criteria_.size(); i++) {
            Object crit = criteria_.get(i);
            if (crit instanceof SelectionCriteria) {
                if (((SelectionCriteria) crit).hasAggregate()) {
                    return true;
                }
            } else if (crit instanceof CriteriaNode) {
                if (((CriteriaNode) crit).hasAggregate()) {
                    return true;
                }
            }
        }
        return false;
    }
}
