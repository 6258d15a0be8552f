/*
 * Gives DistinctQueryPlan a proxy source that returns three rows sharing their first column, with
 * the last two equal, and checks the number of rows it keeps.
 */
package com.ibm.xmeta.query.impl.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * DistinctQueryPlan over the rows of the plan it chains: each distinct row is returned once.
 */
public class DistinctQueryPlanTest {

    @Test
    public void returnsEachRowOnceWhenRowsShareTheFirstColumn() throws Exception {
        List<Object[]> rows = Arrays.asList(new Object[] {"a", 1}, new Object[] {"a", 2}, new Object[] {"a", 2});
        // Every method of the proxy returns the same row list.
        IRetrievalQueryPlan source = (IRetrievalQueryPlan) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IRetrievalQueryPlan.class }, (proxy, method, args) -> rows);
        List<Object[]> result = new DistinctQueryPlan(source).execute(null, 1, -1);
        // {"a",1}, {"a",2}, {"a",2}: comparing whole rows leaves two, whereas comparing only the
        // first column would leave one.
        assertEquals(2, result.size());
    }
}
