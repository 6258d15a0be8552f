/*
 * Static factory that returns a new DefaultRIDGenerator on each call, and a DefaultRIDResolver
 * wired to the caller's EClass lookup.
 */
package com.ibm.xmeta.util.id;

public final class RIDGeneratorFactory {


    private RIDGeneratorFactory() {}
    
    public static IRIDGenerator createRIDGenerator()
    {
        return new DefaultRIDGenerator();
    }
    
    public static IRIDResolver createRIDResolver(IRIDResolver.IEClassLookup classLookup)
    {
        IRIDResolver resolver = new DefaultRIDResolver();
        // The no-argument constructor leaves the lookup unset, so the resolver needs this call
        // before it can resolve any RID.
        resolver.setEClassLookup(classLookup);
        return resolver;
    }
    
}
