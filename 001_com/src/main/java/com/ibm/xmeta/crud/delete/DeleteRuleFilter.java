package com.ibm.xmeta.crud.delete;

import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.FilterException;

import org.eclipse.emf.ecore.EReference;

/**
 * A CollectionFilter for filtering on a given delete rule (for example, to extract
 * only those EReferences with Cascade delete rules). 
 */
public class DeleteRuleFilter implements CollectionFilter.IFilter<EReference>
{

    private IDeleteRuleProvider deleteRuleProvider_;

    private DeleteRule deleteRule_;

    private DeleteRuleType ruleType_;

    /**
     * Create a new instance of DeleteRuleFilter.
     * 
     * @param deleteRuleProvider The provider used to look up delete rules.
     * @param deleteRule The delete rule that accepted references must have.
     * @param ruleType The type of delete rule to look up.
     */
    public DeleteRuleFilter( IDeleteRuleProvider deleteRuleProvider, DeleteRule deleteRule,
        DeleteRuleType ruleType )
    {
        deleteRuleProvider_ = deleteRuleProvider;
        deleteRule_ = deleteRule;
        ruleType_ = ruleType;
    }

    /**
     * @see com.ibm.xmeta.util.collection.CollectionFilter.IFilter#accept
     */
    public boolean accept( EReference eRef ) throws FilterException
    {
        try {
            // DeleteRule values are compared by identity. With a null deleteRule_, this accepts
            // exactly the references for which the provider returns null.
            return getDeleteRule( eRef ) == deleteRule_;
        } catch (DeleteRuleProviderException e) {
            // The provider's checked exception is wrapped to fit IFilter's signature.
            throw new FilterException("Error when filtering on delete rule", e);
        }
    }

    private DeleteRule getDeleteRule( EReference eRef ) throws DeleteRuleProviderException
    {
        if ( ruleType_ == DeleteRuleType.DELETE )
        {
            return deleteRuleProvider_.getDeleteRule( eRef );
        }
        if ( ruleType_ == DeleteRuleType.DELETE_ON_INVERSE )
        {
            return deleteRuleProvider_.getDeleteOnInverseRule( eRef );
        }
        // An unknown rule type is not caught at construction. It fails here, on the first element
        // filtered.
        throw new DeleteRuleProviderException( "Unknown delete rule type: " + ruleType_ );
    }

}
