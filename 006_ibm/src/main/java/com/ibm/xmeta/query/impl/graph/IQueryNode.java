/*
 * Contract shared by query tree nodes: rendering expression text, type checking, parent links,
 * and, presumably through those links, resolving the default package, type names, the enclosing
 * and root query graph, and a path's master path.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

public interface IQueryNode {
    public String getExpression();
    public void typeCheck() throws QueryException;
    public void setParent(IQueryNode node);
    public IQueryNode getParent();
    public boolean hasParent();
    public EPackage getDefaultPackage();
    public EClassifier getTypeOf(String name) throws QueryException;
    public QueryGraph getQueryGraph();
    public boolean isQueryGraph();
    public PathNode getMasterForPath(PathNode path);
    public QueryGraph getRootQueryGraph();
}
